/*
 * Drives the eraser screen under Robolectric with synthetic touch events, then checks the alpha of
 * the edited bitmap pixel by pixel. open hands the picture over through the static
 * PreviewActivity.sharedBitmap, builds the activity and runs the tasks already due on the main
 * looper. Touch positions are given in bitmap pixels and mapped to view coordinates through the
 * view's own matrix, so the tests hold at whatever scale fits the picture to the view. Modes are
 * switched by clicking the tool buttons, and sliders are moved with setProgress. Matrix values are
 * read back to check zoom, pan and the animated snap back, with the looper clock advanced so the
 * animations can finish.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The eraser screen as a user drives it: touches, tool buttons, sliders, save and back. */
@RunWith(RobolectricTestRunner.class)
public class ImageselectionTest {

    /**
     * Opaque colour that fills every solid test picture.
     */
    private static final int GREY = 0xFF808080;

    private static Imageselection open(Bitmap b) {
        // The picture reaches the screen through this static field, so it is set before the
        // activity is built.
        PreviewActivity.sharedBitmap = b;
        Imageselection a = Robolectric.buildActivity(Imageselection.class).setup().get();
        // A zero duration runs only the tasks already due, without moving the clock.
        idle(0);
        return a;
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** View point of the centre of bitmap pixel (x, y). */
    private static float[] at(EraserView v, float x, float y) {
        // Half a pixel is added to aim at the pixel's centre, and mapPoints converts it in place
        // to view coordinates; at scale 3 with no translation, pixel 10 maps to 31.5.
        float[] p = {x + 0.5f, y + 0.5f};
        v.matrix.mapPoints(p);
        return p;
    }

    private static void touch(View v, int action, float[] p, float dy) {
        // dy shifts the finger below the target point, which the erase offset tests rely on;
        // recycle returns the event to the pool once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, p[0], p[1] + dy, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void touch2(View v, int action, float x0, float y0, float x1, float y1) {
        // Pointer 0 keeps id 0 and the second pointer gets id 1, so the view can tell the two
        // fingers apart from one event to the next.
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pc[0].x = x0;
        pc[0].y = y0;
        pc[1].x = x1;
        pc[1].y = y1;
        // Two pointers; meta and button state 0, x and y precision 1, and device, edge flags,
        // source and flags all 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A horizontal stroke along bitmap row y from x0 to x1, the finger dy view pixels lower. */
    private static void stroke(EraserView v, int x0, int x1, int y, float dy) {
        // Down, one move at the midpoint, a move to the end, then up, all on the same bitmap row.
        touch(v, MotionEvent.ACTION_DOWN, at(v, x0, y), dy);
        touch(v, MotionEvent.ACTION_MOVE, at(v, (x0 + x1) / 2, y), dy);
        touch(v, MotionEvent.ACTION_MOVE, at(v, x1, y), dy);
        touch(v, MotionEvent.ACTION_UP, at(v, x1, y), dy);
    }

    private static void tap(EraserView v, int x, int y) {
        touch(v, MotionEvent.ACTION_DOWN, at(v, x, y), 0);
        touch(v, MotionEvent.ACTION_UP, at(v, x, y), 0);
    }

    private static int alpha(Imageselection a, int x, int y) {
        // Reads the view's current bitmap on every call, so it sees the latest edit.
        return Color.alpha(a.editorView.getBitmap().getPixel(x, y));
    }

    private static float[] values(EraserView v) {
        float[] f = new float[9];
        // getValues fills the nine entries row by row: index 0 is the x scale, 2 the x translation
        // and 5 the y translation.
        v.matrix.getValues(f);
        return f;
    }

    @Test
    public void eraseClearsUnderTheBrushAtTheOffset() {
        Imageselection a = open(solid(100, 100, GREY));
        EraserView v = a.editorView;
        // After the zoom button the view reports mode 2, and one-finger strokes then erase.
        a.findViewById(R.id.zoom).performClick();
        assertEquals(2, v.getMode());
        ((SeekBar) a.findViewById(R.id.seek_distance)).setProgress(0);
        // The brush slider works in view pixels, so 20 times the fit scale gives a brush 20 bitmap
        // pixels wide, with the offset slider at 0.
        float scale = values(v)[0];
        ((SeekBar) a.findViewById(R.id.seek)).setProgress(Math.round(20 * scale));

        // The finger runs 50 view pixels below row 50, yet the erased band must be centred on row
        // 50.
        stroke(v, 20, 80, 50, 50);

        // 20 bitmap pixels wide, centred on row 50, the finger 50 view pixels below it.
        assertEquals(0, alpha(a, 50, 50));
        // Rows 43 and 57 lie within the brush's 10-pixel radius; rows 36 and 64 lie outside it.
        assertEquals(0, alpha(a, 50, 43));
        assertEquals(0, alpha(a, 50, 57));
        assertEquals(255, alpha(a, 50, 64));
        assertEquals(255, alpha(a, 50, 36));
        // Column 95 lies past the stroke's end at 80 plus the radius.
        assertEquals(255, alpha(a, 95, 50));
        // The row under the finger itself, 50 view pixels being 50 / scale bitmap pixels, stays
        // opaque.
        assertEquals(255, alpha(a, 50, 50 + Math.round(50 / scale)));

        ((SeekBar) a.findViewById(R.id.seek)).setProgress(Math.round(4 * scale));
        ((SeekBar) a.findViewById(R.id.seek_distance)).setProgress(100);
        // A 4-pixel brush with the offset slider at 100 and the finger 150 view pixels low still
        // clears row 15, while row 20, beyond the 2-pixel radius, stays.
        stroke(v, 20, 80, 15, 150);
        assertEquals(0, alpha(a, 50, 15));
        assertEquals(255, alpha(a, 50, 20));
    }

    @Test
    public void autoEraseClearsTheRegionWithinTheThreshold() {
        // Each half: grey | grey + 30 | black, split by a white row.
        Bitmap b = solid(90, 41, Color.WHITE);
        // Row 20 stays white and parts the top half from the bottom half; the bands change at
        // columns 30 and 60.
        for (int y = 0; y < 41; y++) {
            if (y == 20) {
                continue;
            }
            for (int x = 0; x < 90; x++) {
                b.setPixel(x, y, x < 30 ? GREY : x < 60 ? 0xFF9E9E9E : Color.BLACK);
            }
        }
        Imageselection a = open(b);
        EraserView v = a.editorView;
        // Auto erase reports mode 3 and shows the threshold slider.
        a.findViewById(R.id.auto_erase).performClick();
        assertEquals(3, v.getMode());
        assertEquals(View.VISIBLE, a.findViewById(R.id.Threshold_layout).getVisibility());

        // At the default threshold, a tap in the top grey band clears that band down to row 19 and
        // stops at the next band and at the white row.
        tap(v, 10, 10);
        assertEquals(0, alpha(a, 0, 0));
        assertEquals(0, alpha(a, 29, 19));
        assertEquals(255, alpha(a, 30, 10));
        assertEquals(255, alpha(a, 10, 30));

        ((SeekBar) a.findViewById(R.id.seek_thresold)).setProgress(40);
        // At threshold 40 the next band also counts, so columns 0 to 59 of the bottom half clear;
        // black, the white row and the top half stay.
        tap(v, 10, 30);
        assertEquals(0, alpha(a, 10, 30));
        assertEquals(0, alpha(a, 59, 40));
        assertEquals(255, alpha(a, 60, 30));
        assertEquals(255, alpha(a, 45, 10));
        assertEquals(255, alpha(a, 45, 20));
    }

    @Test
    public void zoomPanAndSnapBack() {
        Imageselection a = open(solid(100, 100, GREY));
        EraserView v = a.editorView;
        // The view starts in mode 1, where fingers move the picture.
        assertEquals(1, v.getMode());
        // The fit matrix set after layout, kept to compare the end state against.
        float[] fit = values(v);
        float cx = v.getWidth() / 2f;
        float cy = v.getHeight() / 2f;

        // Pinch out to twice the size about the fingers' midpoint.
        touch(v, MotionEvent.ACTION_DOWN, new float[] {cx - 20, cy}, 0);
        // Second finger down; its pointer index 1 goes into the action's upper bits.
        touch2(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy);
        // The fingers go from 40 apart to 80 apart, which doubles the scale.
        touch2(v, MotionEvent.ACTION_MOVE, cx - 40, cy, cx + 40, cy);
        assertEquals(2 * fit[0], values(v)[0], 0.01f);
        // The fingers' midpoint stays fixed, so the left edge ends up at twice its old distance
        // from cx; cx 240 with fit x 40 gives 240 - 400 = -160.
        assertEquals(cx - 2 * (cx - fit[2]), values(v)[2], 0.5f);

        // One finger pans; the picture then lies off the view and comes back to its edge.
        touch2(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 40, cy, cx + 40, cy);
        // The second finger lifts, and the first one then pans.
        float x0 = values(v)[2];
        // The remaining finger moves from cx - 40 to cx - 10, shifting the picture 30 pixels to
        // the right.
        touch(v, MotionEvent.ACTION_MOVE, new float[] {cx - 10, cy}, 0);
        assertEquals(x0 + 30, values(v)[2], 0.01f);
        // A drag far to the right opens a gap on the left.
        touch(v, MotionEvent.ACTION_MOVE, new float[] {cx + 200, cy}, 0);
        touch(v, MotionEvent.ACTION_UP, new float[] {cx + 200, cy}, 0);
        // After release and three seconds, the x translation has animated back to 0 while the
        // scale is kept.
        idle(3000);
        assertEquals(0, values(v)[2], 0.01f);
        assertEquals(2 * fit[0], values(v)[0], 0.01f);

        // Pinched below the fit, it grows back to the fit and returns to the centre.
        touch(v, MotionEvent.ACTION_DOWN, new float[] {cx - 40, cy}, 0);
        touch2(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 40, cy, cx + 40, cy);
        // The fingers go from 80 apart to 10 apart, an eighth of the scale, below the fit.
        touch2(v, MotionEvent.ACTION_MOVE, cx - 5, cy, cx + 5, cy);
        touch2(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 5, cy, cx + 5, cy);
        touch(v, MotionEvent.ACTION_UP, new float[] {cx - 5, cy}, 0);
        // Right after release the scale is still below the fit; the snap back needs looper time.
        assertTrue(values(v)[0] < fit[0]);
        // After five seconds, scale and both translations equal the fit, and the animating flag is
        // off.
        idle(5000);
        float[] end = values(v);
        assertEquals(fit[0], end[0], 0.001f);
        assertEquals(fit[2], end[2], 0.01f);
        assertEquals(fit[5], end[5], 0.01f);
        assertFalse(v.animating);
    }

    @Test
    public void undoAndRedoEraseAndAutoEraseSteps() {
        Imageselection a = open(solid(100, 100, GREY));
        EraserView v = a.editorView;
        View undo = a.findViewById(R.id.undo);
        View redo = a.findViewById(R.id.redo);
        a.findViewById(R.id.zoom).performClick();
        // Erases row 50 from column 10 to 90 in zoom mode; the finger is 150 view pixels low.
        stroke(v, 10, 90, 50, 150);
        a.findViewById(R.id.auto_erase).performClick();
        // The flood from (5, 5) goes around the left end of the erased row, so (5, 95) clears as
        // well.
        tap(v, 5, 5);
        assertEquals(0, alpha(a, 5, 95));

        // The first undo reverts only the auto erase; the stroke stays.
        undo.performClick();
        assertEquals(255, alpha(a, 5, 5));
        assertEquals(0, alpha(a, 50, 50));
        // The second undo restores the untouched grey.
        undo.performClick();
        assertEquals(GREY, v.getBitmap().getPixel(50, 50));
        // Redo replays the steps in order: the stroke first, then the auto erase.
        redo.performClick();
        assertEquals(0, alpha(a, 50, 50));
        assertEquals(255, alpha(a, 5, 5));
        redo.performClick();
        assertEquals(0, alpha(a, 5, 5));

        // A new edit after an undo drops the redo step.
        undo.performClick();
        // After undoing the auto erase, a new stroke on row 85 must drop it from the redo history,
        // so the redo below leaves (5, 5) opaque.
        a.findViewById(R.id.zoom).performClick();
        stroke(v, 10, 90, 85, 150);
        assertEquals(255, alpha(a, 5, 5));
        redo.performClick();
        assertEquals(255, alpha(a, 5, 5));
    }

    @Test
    public void saveOpensWorkWithTheEditedPicture() throws Exception {
        // A plain file named Temp that the save must remove.
        File temp = new File(Environment.getExternalStorageDirectory(), "Temp");   // a plain file
        assertTrue(temp.createNewFile());
        Imageselection a = open(solid(100, 100, GREY));
        // The permissions are granted after the activity is built but before the save.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.zoom).performClick();
        // A down with no up leaves an edit pending; index 3 of the top bar is then clicked to
        // save, and the save must apply that edit.
        touch(a.editorView, MotionEvent.ACTION_DOWN, at(a.editorView, 50, 50), 150);
        ((ViewGroup) a.findViewById(R.id.eraser_top_bar)).getChildAt(3).performClick();
        // The clock moves a second before the started activity is read.
        idle(1000);

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(a.editorView.hasPendingEdit());
        assertFalse(temp.exists());
        // The Work screen is built from the very Intent the save started.
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, started).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) work.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The centre lay under the pending touch and is transparent; a pixel near the corner keeps
        // the grey.
        assertEquals(0, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        assertEquals(GREY, shown.getPixel(shown.getWidth() / 20, shown.getHeight() / 20));
    }

    @Test
    public void saveWithoutPermissionAsksForItAndStays() {
        Imageselection a = open(solid(100, 100, GREY));
        // Cleared so the test can tell whether the denied save stored anything.
        Imageselection.cachedBitmap = null;
        ((ViewGroup) a.findViewById(R.id.eraser_top_bar)).getChildAt(3).performClick();
        // Without permissions, the save leaves the static bitmap unset and asks for them instead.
        idle(1000);
        assertNull(Imageselection.cachedBitmap);
        assertTrue(shadowOf(a).getLastRequestedPermission().requestedPermissions.length > 0);
    }

    @Test
    public void backTwiceAsksToLeave() {
        Imageselection a = open(solid(100, 100, GREY));
        // The first press only shows a toast.
        a.onBackPressed();
        assertEquals("Please click back again to back", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Positive goes back to the home screen and finishes this one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(a.isFinishing());

        Imageselection b = open(solid(100, 100, GREY));
        b.onBackPressed();
        b.onBackPressed();
        // On a second screen, the negative button closes the dialog and keeps the screen open.
        Dialog no = ShadowDialog.getLatestDialog();
        ((AlertDialog) no).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(no.isShowing());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.isFinishing());
    }

    @Test
    public void slowSecondBackShowsNoDialog() {
        Imageselection a = open(solid(100, 100, GREY));
        a.onBackPressed();
        // A second press 1.1 s later counts as a first press again, so no dialog appears.
        idle(1100);
        a.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
