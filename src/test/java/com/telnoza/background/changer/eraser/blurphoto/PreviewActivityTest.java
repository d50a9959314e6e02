/*
 * Drives the crop screen through its real buttons under Robolectric and checks the bitmap that
 * Done leaves in PreviewActivity.sharedBitmap, the screen started next, and how back presses are
 * handled. Each test first calls open, which sets the static input HomePageActivity.photo, clears
 * the static output and builds a visible activity. click and done then act on that one activity,
 * so a test can chain several mode and rotation taps and read each result in turn. The pictures
 * come from picture, whose red and blue halves let pixel checks show where a crop or turn came
 * from.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The crop screen as a user drives it: mode buttons, rotation, Done and back. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * The screen under test, rebuilt by each call of open and used by click and done.
     */
    private PreviewActivity activity;

    /** A w x h picture, red on its left half and blue on its right half. */
    private static Bitmap picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        // Clipping to the right half makes the blue fill cover only x from w/2 to w, so in a
        // 400-wide picture x 0..199 stay red and x 200..399 turn blue.
        c.clipRect(w / 2, 0, w, h);
        c.drawColor(Color.BLUE);
        return b;
    }

    private void open(Bitmap photo, boolean grant) {
        if (grant) {
            // Permissions are granted before the activity is built; without them its buttons only
            // request permissions, as the last test shows.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The screen reads its picture from this static field, so the field is set before the
        // activity is built.
        HomePageActivity.photo = photo;
        // Clearing the static output keeps a bitmap left by an earlier test from passing for this
        // one, and lets a test check that Done produced nothing.
        PreviewActivity.sharedBitmap = null;
        // setup runs the activity through its start-up callbacks and makes it visible, so its
        // buttons exist and can be clicked.
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Presses Done and returns what it handed to the eraser screen. */
    private Bitmap done() {
        click(R.id.buttonDone);
        // Read right after the click, so the value is what this press stored, or whatever the
        // field held before if the press did nothing.
        return PreviewActivity.sharedBitmap;
    }

    @Test
    public void eachModeButtonSetsTheFrameThatDoneCrops() {
        open(picture(400, 300), true);
        // Each row is a button followed by the expected width and height for the 400 x 300
        // picture. 1:1 is bounded by the height, giving 300 x 300. 3:4 is 300 * 3 / 4 = 225 wide,
        // and 9:16 is 300 * 9 / 16 = 168.75 wide, which comes out as 169. 16:9 is bounded by the
        // width, giving 400 * 9 / 16 = 225 high. Free and fit-image keep the whole picture.
        int[][] cases = {
                {R.id.button1_1, 300, 300}, {R.id.button3_4, 225, 300},
                {R.id.button4_3, 400, 300}, {R.id.button9_16, 169, 300},
                {R.id.button16_9, 400, 225}, {R.id.buttonCustom, 400, 286},
                {R.id.buttonFree, 400, 300}, {R.id.buttonFitImage, 400, 300},
                {R.id.buttonCircle, 300, 300}, {R.id.buttonShowCircleButCropAsSquare, 300, 300},
        };
        // The same activity serves every row, so each mode button must replace the frame set by
        // the row before it.
        for (int[] c : cases) {
            click(c[0]);
            Bitmap out = done();
            String name = activity.getResources().getResourceEntryName(c[0]);
            assertEquals(name, c[1], out.getWidth());
            assertEquals(name, c[2], out.getHeight());
        }
        // The square is centred: x 50..350 of the picture, whose colours change at x 200.
        click(R.id.button1_1);
        Bitmap square = done();
        // Crop x 149 is picture x 199, the last red column, and crop x 151 is picture x 201,
        // already blue.
        assertEquals(Color.RED, square.getPixel(149, 150));
        assertEquals(Color.BLUE, square.getPixel(151, 150));
        // Circle keeps only the disc; circle-but-square keeps the corners.
        click(R.id.buttonCircle);
        Bitmap disc = done();
        // The crop's corner lies outside the disc and stays transparent; crop x 100 is picture x
        // 150, inside the disc and on the red half.
        assertEquals(Color.TRANSPARENT, disc.getPixel(0, 0));
        assertEquals(Color.RED, disc.getPixel(100, 150));
        click(R.id.buttonShowCircleButCropAsSquare);
        // The square-cropped variant keeps its corner pixel, picture x 50, which is red.
        assertEquals(Color.RED, done().getPixel(0, 0));
    }

    @Test
    public void rotateButtonsTurnThePictureBeforeCropping() {
        open(picture(200, 100), true);
        // With the default whole-picture frame, the output is just the turned picture, so its size
        // and colours show the turn alone.
        click(R.id.buttonRotateRight);
        Bitmap right = done();
        // Clockwise: the red left half is now on top.
        assertEquals(100, right.getWidth());
        assertEquals(200, right.getHeight());
        assertEquals(Color.RED, right.getPixel(50, 20));
        assertEquals(Color.BLUE, right.getPixel(50, 180));
        // Turns add up: after one right turn, two left turns leave the picture a quarter turn
        // counterclockwise from the start.
        click(R.id.buttonRotateLeft);
        click(R.id.buttonRotateLeft);
        Bitmap left = done();
        // Counterclockwise from the start: red at the bottom.
        assertEquals(100, left.getWidth());
        assertEquals(Color.BLUE, left.getPixel(50, 20));
        assertEquals(Color.RED, left.getPixel(50, 180));
    }

    @Test
    public void frameFitsTheTurnedPictureAndIsDrawnOverIt() {
        Bitmap white = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        open(white, true);
        // The 400 x 300 picture becomes 300 x 400, so a 4:3 frame is bounded by the new width: 300
        // wide and 300 * 3 / 4 = 225 high.
        click(R.id.buttonRotateRight);
        click(R.id.button4_3);
        Bitmap out = done();
        assertEquals(300, out.getWidth());
        assertEquals(225, out.getHeight());
        // On screen the turned picture is dimmed left of the 9:16 band, not inside it.
        click(R.id.button9_16);
        ImageView view = activity.findViewById(R.id.cropImageView);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Two points in the turned picture's coordinates, its centre (150, 200) and (10, 200). A
        // centred 9:16 frame on the 300 x 400 picture is 400 * 9 / 16 = 225 wide and spans x 37.5
        // to 262.5, so the first point is inside the band and the second is left of it.
        float[] p = {150, 200, 10, 200};
        // The image matrix converts the points from picture pixels to the view's own pixels, which
        // is where shot was drawn.
        view.getImageMatrix().mapPoints(p);
        assertEquals(Color.WHITE, shot.getPixel((int) p[0], (int) p[1]));
        // White has red 255, so red below 128 shows that the spot outside the band is drawn
        // darkened.
        assertTrue(Color.red(shot.getPixel((int) p[2], (int) p[3])) < 128);
    }

    @Test
    public void doneOpensTheEraserWithTheCroppedBitmap() {
        Bitmap photo = picture(400, 300);
        open(photo, true);
        Bitmap out = done();
        // With no mode tap, Done keeps the whole picture pixel for pixel.
        assertTrue(out.sameAs(photo));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Imageselection.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinASecondLeaves() {
        open(picture(40, 30), true);
        // The first press only warns with a toast; a second press within the window finishes the
        // screen.
        activity.onBackPressed();
        assertEquals("Please click back again to back", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressesMoreThanASecondApartEachOnlyWarn() {
        open(picture(40, 30), true);
        activity.onBackPressed();
        // idleFor moves the looper's clock 1001 ms forward, just past the one-second window, so
        // the second press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutPermissionButtonsOnlyAskForThem() {
        open(picture(400, 300), false);
        click(R.id.button1_1);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        click(R.id.buttonRotateRight);
        click(R.id.buttonDone);
        // Still null, as open left it, so neither Rotate nor Done produced a bitmap.
        assertNull(PreviewActivity.sharedBitmap);
        // Once granted, Done crops the untouched picture: the earlier taps did nothing.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The output is the full, unturned 400 x 300 picture, so the 1:1 and rotate taps made
        // before the grant left no state behind.
        Bitmap out = done();
        assertEquals(400, out.getWidth());
        assertEquals(300, out.getHeight());
    }
}
