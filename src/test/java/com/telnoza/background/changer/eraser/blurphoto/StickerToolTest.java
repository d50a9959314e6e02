/*
 * Exercises image stickers on the editor screen through its view hierarchy: the sticker panel and
 * its tabs, adding a sticker, selecting by touch, the alpha and hue bars, dragging, touches
 * falling through transparent pixels, and two-finger rotation. Before each test, open grants
 * permissions, puts a blank 300 x 300 picture in Imageselection.cachedBitmap and builds a visible
 * WorkActivity. Touches are sent to the window's decor view, so normal hit-testing chooses the
 * view that receives them. Every helper idles the main looper afterwards, so posted work has run
 * before any check. add places a sticker directly and returns it as the last child of
 * stickerLayer.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.StickerImageView;
import com.telnoza.background.changer.eraser.blurphoto.sticker.list.StickerItem;
import com.telnoza.background.changer.eraser.blurphoto.sticker.list.ThumbnailAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image stickers in the editor, driven by taps and touches on the real views. */
@RunWith(RobolectricTestRunner.class)
public class StickerToolTest {

    /**
     * The editor under test, built fresh before each test by open.
     */
    private WorkActivity activity;

    @Before
    public void open() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The editor reads its picture from this static field when it is built, so the field is
        // set first.
        Imageselection.cachedBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        // Runs anything posted to the main looper during start-up before a test begins.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Window position of a point in v, given as fractions of its size. */
    private static float[] at(View v, float fx, float fy) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // The fractions pick the point: (.5, .5) is the centre and (.05, .05) is near the top-left
        // corner, in the window coordinates the decor view expects.
        return new float[]{loc[0] + v.getWidth() * fx, loc[1] + v.getHeight() * fy};
    }

    /** Sends one finger event to the window, as the screen would. */
    private void touch(int action, float[] p) {
        // A single-pointer event at window position p with both times 0; it is recycled back to
        // the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, p[0], p[1], 0);
        // Dispatching at the decor view rather than at a sticker lets the layout decide which view
        // the point falls on, as a real screen touch would.
        activity.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /** A finger down and up on the centre of v. */
    private void tap(View v) {
        float[] c = at(v, .5f, .5f);
        touch(MotionEvent.ACTION_DOWN, c);
        touch(MotionEvent.ACTION_UP, c);
    }

    /** Two fingers 80 px apart around c, their line turned deg degrees clockwise. */
    private void twoFingers(int action, float[] c, double deg) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits at angle deg and pointer 1 opposite it at deg + 180. With deg 0 they
            // are at (c.x + 40, c.y) and (c.x - 40, c.y), 80 px apart.
            double a = Math.toRadians(deg) + i * Math.PI;
            coords[i].x = (float) (c[0] + 40 * Math.cos(a));
            coords[i].y = (float) (c[1] + 40 * Math.sin(a));
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Two pointers from the touchscreen source, so the views see a genuine multi-touch event.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    private StickerImageView add(int resId) {
        activity.addSticker(resId);
        idle();
        // The newest sticker is added as the last child, so this returns the one just created.
        return (StickerImageView) activity.stickerLayer.getChildAt(activity.stickerLayer.getChildCount() - 1);
    }

    /** The sticker's centre pixel as drawn. */
    private static int centrePixel(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Drawing the view into a bitmap of its own size shows what the sticker actually paints,
        // with its alpha and hue applied.
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void stickerToolShowsTenTabsAndATapAddsThatStickerCentredAndSelected() {
        activity.findViewById(R.id.lay_sticker).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sticker_container).getVisibility());
        // The tab host's first child holds the tab views themselves.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabhostsd)).getChildAt(0);
        assertEquals(10, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(4).performClick();
        idle();
        assertTrue(tabs.getChildAt(4).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // Switching to the fifth tab fills the sticker list with that tab's 12 items.
        assertEquals(12, activity.stickerRecycler.getAdapter().getItemCount());

        // Clicking a thumbnail's image adds that sticker and closes the panel.
        activity.stickerRecycler.getChildAt(0).findViewById(R.id.imageView1).performClick();
        idle();
        assertEquals(1, activity.stickerLayer.getChildCount());
        StickerImageView sticker = (StickerImageView) activity.stickerLayer.getChildAt(0);
        assertTrue(sticker.getBorderVisibility());
        float[] c = at(sticker, .5f, .5f);
        float[] m = at(activity.mainLayout, .5f, .5f);
        // The sticker is centred on the main layout to within one pixel, measured in window
        // coordinates.
        assertEquals(m[0], c[0], 1);
        assertEquals(m[1], c[1], 1);
        assertEquals(View.GONE, activity.stickerContainer.getVisibility());
        // Alpha 255 at the centre shows the sticker picture is drawn fully opaque.
        assertEquals(255, Color.alpha(centrePixel(sticker)));
    }

    @Test
    public void thumbnailAdapterTakesTheScreensContext() {
        // The adapter accepts the activity as its context; adding one item gives a count of one.
        ThumbnailAdapter adapter = new ThumbnailAdapter(activity) {};
        adapter.add(new StickerItem());
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void touchingAStickerSelectsItAndTheBarsChangeOnlyIt() {
        StickerImageView first = add(R.drawable.heart_s1);
        // Shifting the first sticker 80 px left keeps a tap on its centre off the second sticker,
        // which is added later, centred and on top.
        first.setTranslationX(-80);
        StickerImageView second = add(R.drawable.loves_1);
        // Adding the second sticker takes the selection away from the first.
        assertFalse(first.getBorderVisibility());

        tap(first);
        assertTrue(first.getBorderVisibility());
        assertFalse(second.getBorderVisibility());
        assertEquals(View.VISIBLE, activity.seekbarContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.hueColorLayout.getVisibility());

        // Captured before the bars move, to show later that the unselected sticker is unchanged.
        int before = centrePixel(second);
        ((SeekBar) activity.findViewById(R.id.alpha_seekBar)).setProgress(100);
        ((SeekBar) activity.findViewById(R.id.hue_seekBar)).setProgress(120);
        // The bar values are stored on the selected sticker only.
        assertEquals(100, first.getAlphaProg());
        assertEquals(120, first.getHueProg());
        int turned = centrePixel(first);
        // Alpha 100 of 255 shows up in the drawn pixel, allowing 2 for rounding.
        assertEquals(100, Color.alpha(turned), 2);
        // The red picture turned a third of the way round the wheel comes out green.
        assertTrue(Color.green(turned) > Color.red(turned));
        // The second sticker's picture is mostly red, and below it still draws exactly as before.
        assertTrue(Color.red(before) > Color.green(before));
        assertEquals(before, centrePixel(second));
        // The untouched sticker keeps the defaults, alpha 255 and hue 0.
        assertEquals(255, second.getAlphaProg());
        assertEquals(0, second.getHueProg());

        // Going back to the other sticker loads its own values into the bars.
        tap(second);
        assertEquals(255, ((SeekBar) activity.findViewById(R.id.alpha_seekBar)).getProgress());
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.hue_seekBar)).getProgress());
        // Loading the second sticker's values into the bars did not write them back to the first.
        assertEquals(100, first.getAlphaProg());

        // A sticker added after first was touched loses its border when first is touched again.
        tap(first);
        // The third sticker arrives selected while first is also bordered, so the next tap must
        // clear it.
        StickerImageView third = add(R.drawable.starss_2);
        tap(first);
        assertFalse(third.getBorderVisibility());
        assertTrue(first.getBorderVisibility());
    }

    @Test
    public void dragMovesTheSticker() {
        StickerImageView sticker = add(R.drawable.starss_1);
        float[] start = at(sticker, .5f, .5f);
        touch(MotionEvent.ACTION_DOWN, start);
        // A finger moved 50 px right and 30 px down moves the sticker's centre by the same amount.
        touch(MotionEvent.ACTION_MOVE, new float[]{start[0] + 50, start[1] + 30});
        touch(MotionEvent.ACTION_UP, new float[]{start[0] + 50, start[1] + 30});
        float[] end = at(sticker, .5f, .5f);
        assertEquals(start[0] + 50, end[0], 1);
        assertEquals(start[1] + 30, end[1], 1);
        // Dragging also leaves the sticker selected.
        assertTrue(sticker.getBorderVisibility());
    }

    @Test
    public void touchingTheEmptyLayerClearsTheSelectionAndHidesTheBars() {
        StickerImageView sticker = add(R.drawable.flowera_1);
        assertEquals(View.VISIBLE, activity.seekbarContainer.getVisibility());
        // A spot near the layer's top-left corner, away from the centred sticker.
        float[] corner = at(activity.stickerLayer, .05f, .05f);
        touch(MotionEvent.ACTION_DOWN, corner);
        touch(MotionEvent.ACTION_UP, corner);
        assertFalse(sticker.getBorderVisibility());
        assertEquals(View.GONE, activity.seekbarContainer.getVisibility());
    }

    @Test
    public void aTransparentSpotOfAnUnselectedStickerFallsThroughButItsImageDoesNot() {
        StickerImageView sticker = add(R.drawable.deco_s1);
        float[] corner = at(activity.stickerLayer, .05f, .05f);
        // This first deselects the new sticker, so the next touch meets an unselected one.
        touch(MotionEvent.ACTION_DOWN, corner);
        touch(MotionEvent.ACTION_UP, corner);

        // The sticker's own corner is outside the drawn picture.
        float[] clear = at(sticker, .03f, .03f);
        touch(MotionEvent.ACTION_DOWN, clear);
        touch(MotionEvent.ACTION_MOVE, new float[]{clear[0] + 40, clear[1]});
        touch(MotionEvent.ACTION_UP, new float[]{clear[0] + 40, clear[1]});
        // The touch fell through: the sticker was neither selected nor moved by the 40 px drag.
        assertFalse(sticker.getBorderVisibility());
        assertEquals(0f, sticker.getTranslationX(), 0);

        // A press on the drawn centre does select it.
        touch(MotionEvent.ACTION_DOWN, at(sticker, .5f, .5f));
        assertTrue(sticker.getBorderVisibility());
    }

    @Test
    public void twoFingersTurnTheStickerAndANearRightAngleSnaps() {
        StickerImageView sticker = add(R.drawable.lines_1);
        float[] c = at(sticker, .5f, .5f);
        // The first finger lands where pointer 0 of twoFingers sits at angle 0, 40 px right of the
        // centre, so adding pointer 1 does not move it.
        touch(MotionEvent.ACTION_DOWN, new float[]{c[0] + 40, c[1]});
        // The pointer index shifted into the action marks pointer 1 as the finger going down.
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, 0);
        twoFingers(MotionEvent.ACTION_MOVE, c, 40);
        // The sticker turns with the line between the fingers, from 0 to 40 degrees.
        assertEquals(40f, sticker.getRotation(), 0.5f);
        twoFingers(MotionEvent.ACTION_MOVE, c, 87);
        assertEquals(87f, sticker.getRotation(), 0.5f);
        // Pointer 1 lifts at 87 degrees; before the last finger lifts, the turn is still 87.
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, 87);
        double a = Math.toRadians(87);
        // The last finger lifts where pointer 0 was, and 87 degrees becomes exactly 90: a turn 3
        // degrees short of a right angle snaps to it.
        touch(MotionEvent.ACTION_UP, new float[]{(float) (c[0] + 40 * Math.cos(a)), (float) (c[1] + 40 * Math.sin(a))});
        assertEquals(90f, sticker.getRotation(), 0);
        // The finger that went down first did not drag the sticker while turning it.
        assertEquals(0f, sticker.getTranslationX(), 0);
        assertEquals(0f, sticker.getTranslationY(), 0);
    }
}
