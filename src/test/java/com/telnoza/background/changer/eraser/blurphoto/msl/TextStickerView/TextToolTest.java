/*
 * Robolectric tests drive the photo editor (WorkActivity) and the text editor (TextActivity) the
 * way a user would. A click on the text button starts the editor for a result, and the test builds
 * that activity from the captured intent. It then taps OK and feeds the editor's result code and
 * intent back to the photo editor, whose text layer then holds the sticker. The fields work and
 * request carry the photo editor and the last editor intent between helpers, so editor() must run
 * before ok(). Touch helpers turn fractions of a view's size into rotated window coordinates and
 * dispatch at the decor view, so the app's own hit testing decides what is touched.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.telnoza.background.changer.eraser.blurphoto.Imageselection;
import com.telnoza.background.changer.eraser.blurphoto.R;
import com.telnoza.background.changer.eraser.blurphoto.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The text tool: the editor screen, and text stickers in the photo editor. */
@RunWith(RobolectricTestRunner.class)
public class TextToolTest {

    private WorkActivity work;
    private Intent request;

    @Before
    public void open() {
        // Granted on the shadow application before the activity is built, so any permission check
        // made during setup finds them already given.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test puts a fresh blank 300 by 300 bitmap into this static field before
        // WorkActivity is built, so no test sees an image left by another.
        Imageselection.cachedBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs only main-looper tasks due within 20 ms of fake time; anything posted with a longer
        // delay stays queued, which is why the delete check idles a whole second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Starts the editor with the intent the photo editor sent. */
    private TextActivity editor(Intent sent) {
        // Kept so ok() can hand the editor's result back against the same intent that started it.
        request = sent;
        // Fails early if the click started some activity other than the editor.
        assertEquals(TextActivity.class.getName(), sent.getComponent().getClassName());
        TextActivity text = Robolectric.buildActivity(TextActivity.class, sent).setup().get();
        idle();
        return text;
    }

    private TextActivity openNewText() {
        work.findViewById(R.id.lay_text).performClick();
        // Takes the newest startActivityForResult call off the shadow's record; if the click
        // started nothing it is null and editor() throws on it.
        return editor(shadowOf(work).getNextStartedActivityForResult().intent);
    }

    /** Taps OK in the editor and hands its answer back to the photo editor. */
    private void ok(TextActivity text) {
        text.findViewById(R.id.btn_ok).performClick();
        // A refused OK, as with blank text, leaves the editor open, so this check separates
        // accepted from refused input.
        assertTrue(text.isFinishing());
        // Delivers the editor's result code and data to the photo editor's onActivityResult, as
        // the framework would after the editor closes.
        shadowOf(work).receiveResult(request, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        idle();
    }

    private ViewGroup layer() {
        return work.findViewById(R.id.txt_stkr_rel);
    }

    private StickerView sticker() {
        // The newest sticker is the last child of the text layer; with several stickers this picks
        // the one added most recently.
        return (StickerView) layer().getChildAt(layer().getChildCount() - 1);
    }

    private static AutoFitTextView textOf(StickerView s) {
        // Child 1 of the content view holds the text; child 0 holds the background image, as the
        // style test reads it.
        return (AutoFitTextView) s.contentView.getChildAt(1);
    }

    private static void tapItem(int listId, Activity a, int position) {
        // The list's first child is taken as the row of items, so the list must already be laid
        // out, and position indexes within that row.
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(listId)).getChildAt(0);
        row.getChildAt(position).performClick();
    }

    /** Window position of a point of v given as fractions of its size, after its rotation. */
    private static float[] at(View v, float fx, float fy) {
        // Example: for fractions 0.5 and 0.5 on a 200 by 100 view, p starts at (100, 50); the
        // matrix then applies rotation and scale about the pivot.
        float[] p = {v.getWidth() * fx, v.getHeight() * fy};
        v.getMatrix().mapPoints(p);
        int[] parent = new int[2];
        ((View) v.getParent()).getLocationInWindow(parent);
        // Parent window offset plus the view's left and top turn the view-local point into window
        // coordinates.
        return new float[]{parent[0] + v.getLeft() + p[0], parent[1] + v.getTop() + p[1]};
    }

    private void touch(int action, View v, float fx, float fy, long time) {
        touch(action, at(v, fx, fy), time);
    }

    /** One finger event sent to the window, as the screen would. */
    private void touch(int action, float[] p, long time) {
        // Down time equals event time; callers pass their own clock values so the gaps between
        // events, which gestures depend on, are fixed.
        MotionEvent e = MotionEvent.obtain(time, time, action, p[0], p[1], 0);
        work.getWindow().getDecorView().dispatchTouchEvent(e);
        // The event goes back to the shared pool once dispatch has finished with it.
        e.recycle();
        idle();
    }

    @Test
    public void typedTextComesBackAsStickerEmptyOkRefusedDoneAndBackAnswer() {
        TextActivity text = openNewText();
        assertEquals(View.VISIBLE, text.hintText.getVisibility());
        // Blank text made only of spaces must be refused, so the editor stays open.
        text.editText.setText("   ");
        text.findViewById(R.id.btn_ok).performClick();
        assertFalse(text.isFinishing());
        text.editText.setText(" Hello\nworld ");
        assertEquals(View.GONE, text.hintText.getVisibility());
        ok(text);
        assertEquals(1, layer().getChildCount());
        // The newline becomes a space and the outer spaces are trimmed: " Hello\nworld " shows as
        // "Hello world".
        assertEquals("Hello world", textOf(sticker()).getText().toString());
        assertTrue(sticker().getBorderVisibility());

        TextActivity empty = openNewText();
        // Unlike the OK button, the menu's done item answers RESULT_OK even with empty text,
        // carrying "" as the text extra.
        shadowOf(empty).clickMenuItem(R.id.menu_done);
        assertEquals(Activity.RESULT_OK, shadowOf(empty).getResultCode());
        assertEquals("", shadowOf(empty).getResultIntent().getStringExtra("text"));

        TextActivity back = openNewText();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
    }

    @Test
    public void chosenStyleComesBackWithTheTextAndShowsOnSticker() {
        TextActivity text = openNewText();
        text.editText.setText("Styled");
        text.findViewById(R.id.lay_txtfont).performClick();
        GridView fonts = text.findViewById(R.id.font_gridview);
        idle();
        // Position 1 is chosen, so the sticker's font name must equal entry 1 of fonts_array.
        fonts.performItemClick(fonts.getChildAt(1), 1, 0);
        tapItem(R.id.color_listview1, text, 4);
        tapItem(R.id.color_listview2, text, 3);
        ((SeekBar) text.findViewById(R.id.seekBar2)).setProgress(9);
        tapItem(R.id.listview, text, 3);
        ((SeekBar) text.findViewById(R.id.seekBar3)).setProgress(128);
        ok(text);

        AutoFitTextView shown = textOf(sticker());
        String[] fontList = work.getResources().getStringArray(R.array.fonts_array);
        assertNotEquals(Typeface.DEFAULT, shown.getTypeface());
        assertEquals(fontList[1], sticker().getTextInfo().getFontName());
        assertEquals(Color.parseColor("#c54657"), shown.getCurrentTextColor());
        assertEquals(Color.parseColor("#b741a7"), shown.getShadowColor());
        assertEquals(9f, shown.getShadowRadius(), 0.01);
        ImageView back = (ImageView) sticker().contentView.getChildAt(0);
        assertEquals("btxts3", sticker().bgDrawable);
        assertTrue(back.getDrawable() instanceof BitmapDrawable);
        assertEquals(128 / 255f, back.getAlpha(), 0.01);
    }

    @Test
    public void backgroundColourReplacesTileAndNoneClearsBoth() {
        TextActivity text = openNewText();
        text.editText.setText("Bg");
        tapItem(R.id.listview, text, 2);
        assertTrue(text.backgroundImage.getDrawable() instanceof BitmapDrawable);
        // A colour from the third list replaces the tile: bgDrawable becomes "0", the image is
        // cleared and the colour is shown as background instead.
        tapItem(R.id.color_listview3, text, 0);
        assertEquals("0", text.bgDrawable);
        assertNull(text.backgroundImage.getDrawable());
        assertEquals(Color.parseColor("#4182b6"),
                ((ColorDrawable) text.backgroundImage.getBackground()).getColor());
        text.findViewById(R.id.txt_bg_none).performClick();
        assertEquals(View.GONE, text.backgroundImage.getVisibility());
        text.findViewById(R.id.btn_ok).performClick();
        Intent result = shadowOf(text).getResultIntent();
        assertEquals("0", result.getStringExtra("bgDrawable"));
        // The default of -1 shows the extra is present; choosing none sends colour 0.
        assertEquals(0, result.getIntExtra("bgColor", -1));
    }

    @Test
    public void longTextShrinksToFitTheEditorField() {
        TextActivity text = openNewText();
        text.editText.setText("one two three four five six seven eight nine ten eleven twelve");
        idle();
        AutoFitEditText field = text.editText;
        // The field must shrink below 40sp in pixels; the layout check then confirms the text fits
        // between the compound paddings.
        assertTrue(field.getTextSize() < 40 * field.getResources().getDisplayMetrics().scaledDensity);
        int room = field.getHeight() - field.getCompoundPaddingTop() - field.getCompoundPaddingBottom();
        assertTrue(field.getLayout().getHeight() <= room);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void singleArgumentTextSizeIsInScaledPixels() {
        AutoFitTextView view = new AutoFitTextView(work);
        view.setText("A");
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        view.layout(0, 0, 1000, 1000);
        view.setTextSize(20f);
        assertEquals(39f, view.getTextSize(), 1f);   // up to 20sp, 40px at density 2
    }

    @Test
    public void doubleTapReopensEditorWithSettingsAndOkUpdatesThatSticker() {
        TextActivity first = openNewText();
        first.editText.setText("First");
        tapItem(R.id.listview, first, 5);
        ok(first);
        // Saved to prove the edited sticker keeps its place rather than being replaced by a new
        // one.
        int left = ((ViewGroup.MarginLayoutParams) sticker().getLayoutParams()).leftMargin;

        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, sticker(), 0.5f, 0.5f, t);
        touch(MotionEvent.ACTION_UP, sticker(), 0.5f, 0.5f, t + 50);
        // Two taps, each 50 ms long and 150 ms apart, fall within the standard 300 ms double-tap
        // timeout.
        touch(MotionEvent.ACTION_DOWN, sticker(), 0.5f, 0.5f, t + 150);
        touch(MotionEvent.ACTION_UP, sticker(), 0.5f, 0.5f, t + 200);
        TextActivity again = editor(shadowOf(work).getNextStartedActivityForResult().intent);
        assertEquals("First", again.editText.getText().toString());
        assertEquals("btxts5", again.bgDrawable);
        assertTrue(again.backgroundImage.getDrawable() instanceof BitmapDrawable);

        again.editText.setText("Second");
        ok(again);
        // Still one child: OK after a double tap updates that sticker instead of adding another.
        assertEquals(1, layer().getChildCount());
        assertEquals("Second", textOf(sticker()).getText().toString());
        assertEquals(left, ((ViewGroup.MarginLayoutParams) sticker().getLayoutParams()).leftMargin);
    }

    @Test
    public void stripAndDialogRecolourSelectedTextAndAlphaBarFadesIt() {
        TextActivity text = openNewText();
        text.editText.setText("Colour");
        ok(text);
        AutoFitTextView shown = textOf(sticker());

        View strip = work.findViewById(R.id.picker);
        // A touch 30% across the strip picks a colour, which must be applied to the sticker text
        // and differ from white.
        touch(MotionEvent.ACTION_DOWN, strip, 0.3f, 0.5f, SystemClock.uptimeMillis());
        int picked = ((uz.shift.colorpicker.LineColorPicker) strip).getColor();
        assertEquals(picked, shown.getCurrentTextColor());
        assertNotEquals(Color.WHITE, picked);

        work.findViewById(R.id.btn_txtColor).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLACK, shown.getCurrentTextColor());

        ((SeekBar) work.findViewById(R.id.alpha_seekBar)).setProgress(51);
        assertEquals(0.2f, shown.getAlpha(), 0.01);
    }

    @Test
    public void dragAndHandlesMoveResizeTurnAndDeleteTheSticker() {
        TextActivity text = openNewText();
        text.editText.setText("Handles");
        ok(text);
        StickerView s = sticker();
        int width = s.getWidth();
        int left = s.getLeft();
        long t = SystemClock.uptimeMillis();
        float[] middle = at(s, 0.5f, 0.5f);
        // Timed before t so this drag ends before the later gestures begin.
        touch(MotionEvent.ACTION_DOWN, middle, t - 100);
        touch(MotionEvent.ACTION_MOVE, new float[]{middle[0] + 20, middle[1]}, t - 90);
        touch(MotionEvent.ACTION_UP, new float[]{middle[0] + 20, middle[1]}, t - 80);
        assertEquals(left + 20, s.getLeft());

        float[] corner = at(s, 0.97f, 0.97f);
        touch(MotionEvent.ACTION_DOWN, corner, t);
        touch(MotionEvent.ACTION_MOVE, new float[]{corner[0] + 30, corner[1] + 30}, t + 10);
        touch(MotionEvent.ACTION_UP, new float[]{corner[0] + 30, corner[1] + 30}, t + 20);
        // A 30 px drag on the corner grows both sides by 60, twice the drag.
        assertEquals(width + 60, s.getWidth());
        assertEquals(width + 60, s.getHeight());

        float[] handle = at(s, 0.97f, 0.03f), below = at(s, 0.97f, 0.97f);
        touch(MotionEvent.ACTION_DOWN, handle, t + 100);
        touch(MotionEvent.ACTION_MOVE, below, t + 110);
        // The rotation is normalised into 0 to 360, so -270 counts as 90; the 2 degree tolerance
        // allows for the handle sitting slightly off the corner.
        assertEquals(90f, ((s.getRotation() % 360) + 360) % 360, 2f);   // turns while moving
        touch(MotionEvent.ACTION_UP, below, t + 120);

        // Turned a quarter, the sticker's own width runs down the screen. It is lifted first, so
        // its resize handle is clear of the bars' panel.
        float[] body = at(s, 0.5f, 0.5f), lifted = {body[0], body[1] - 40};
        touch(MotionEvent.ACTION_DOWN, body, t + 122);
        touch(MotionEvent.ACTION_MOVE, lifted, t + 124);
        touch(MotionEvent.ACTION_UP, lifted, t + 126);
        // Sizes are read after the lift so the expected changes below start from the turned
        // sticker.
        int turnedWidth = s.getWidth(), turnedHeight = s.getHeight();
        float[] knob = at(s, 0.97f, 0.97f);
        float[] dragged = {knob[0] - 10, knob[1] - 30};
        touch(MotionEvent.ACTION_DOWN, knob, t + 130);
        touch(MotionEvent.ACTION_MOVE, dragged, t + 140);
        touch(MotionEvent.ACTION_UP, dragged, t + 150);
        // Turned a quarter, the sticker's width runs along screen y: the -30 px drag gives -60
        // width, and the -10 px along screen x gives +20 height, each doubled with 3 px tolerance.
        assertEquals(turnedWidth - 60, s.getLayoutParams().width, 3);
        assertEquals(turnedHeight + 20, s.getLayoutParams().height, 3);

        touch(MotionEvent.ACTION_DOWN, s, 0.03f, 0.03f, t + 200);
        touch(MotionEvent.ACTION_UP, s, 0.03f, 0.03f, t + 210);
        // A tap on the top-left corner deletes the sticker; a full second of idling lets delayed
        // removal finish before the layer is checked empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, layer().getChildCount());
        assertEquals(View.GONE, work.findViewById(R.id.seekbar_container).getVisibility());
    }
}
