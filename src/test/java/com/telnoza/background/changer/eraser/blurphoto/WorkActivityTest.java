/*
 * Covers the editor screen end to end under Robolectric: the adjust bars and their cancel buttons,
 * the background picker and frames, layout on a landscape screen, flip, moving the photo by touch,
 * saving, and the back-press sequence. setUp starts an AppsBackend over files under stubs and
 * routes http traffic to it through the proxy properties. It also points PermissionHelper.savePath
 * at a temporary folder and puts a two-coloured 200 x 100 picture in Imageselection.cachedBitmap;
 * tearDown stops the backend and clears the properties. Several results are produced off the main
 * thread, so tests use waitFor, which polls while idling the looper, and release, which waits
 * until the shown bitmap is replaced. PickProvider answers the picker's query with a chosen file
 * path.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import example.apps.backend.AppsBackend;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {
    /**
     * Holds the save folder and the picker's file; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppsBackend backend;
    private WorkActivity activity;

    /** The gallery: answers with this file in the MediaStore DATA column. */
    public static class PickProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before registering the provider.
         */
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Every query, whatever its arguments, returns one row whose _data column, the
            // MediaStore column for a file path, holds path.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Frames and the app list are served from files under stubs.
        backend = new AppsBackend(new File("stubs/example/apps/backend/frames"),
                new File("stubs/example/apps/backend/apps.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // start(0) returns the free port it bound, which becomes the http proxy port.
        System.setProperty("http.proxyPort", "" + backend.start(0));
        // Saved pictures go to a fresh folder, so one test's files never meet another's.
        PermissionHelper.savePath = tmp.newFolder("saved").getPath();
        // The eraser's picture: left half brownish, right half bluish.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Columns 0..99 are (120, 100, 80) and columns 100..199 are (60, 140, 200), so checks on
        // the left half are unaffected by the right.
        picture.eraseColor(Color.rgb(120, 100, 80));
        for (int y = 0; y < 100; y++)
            for (int x = 100; x < 200; x++) picture.setPixel(x, y, Color.rgb(60, 140, 200));
        Imageselection.cachedBitmap = picture;
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void open(boolean permitted) {
        if (permitted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Moves the main looper's clock 20 ms forward and runs whatever falls due, so short delays
        // posted by the screen also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep plus a looper idle, about ten seconds of real time,
        // for work done on other threads. The final assertion fails the test if the condition
        // never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private Bitmap shown() {
        // Tests compare these bitmaps by identity to detect that the screen built a new picture.
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    private static int[] rgb(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        return new int[]{Color.red(c), Color.green(c), Color.blue(c)};
    }

    /** A finger set down at one end of the bar, slid to progress and lifted; waits for the picture. */
    private void release(int barId, int progress) throws InterruptedException {
        SeekBar bar = activity.findViewById(barId);
        Bitmap before = shown();
        // The finger starts at the far end of the bar so the slide always changes the progress: at
        // max when aiming for 0, at 0 otherwise.
        touch(bar, MotionEvent.ACTION_DOWN, progress == 0 ? bar.getMax() : 0);
        touch(bar, MotionEvent.ACTION_MOVE, progress);
        touch(bar, MotionEvent.ACTION_UP, progress);
        assertEquals(progress, bar.getProgress());
        // The picture is rebuilt off the main thread after the lift, so this waits until the shown
        // bitmap is a new object.
        waitFor(() -> shown() != before);
    }

    private static void touch(SeekBar bar, int action, int progress) {
        // Progress maps linearly onto the track between the paddings: 0 lands at paddingLeft, max
        // at width minus paddingRight, and half of max halfway between.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft()
                - bar.getPaddingRight()) * progress / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void adjustBarsChangeThePictureAndCancelRebuildsIt() throws Exception {
        open(true);
        click(R.id.lay_adjust);
        // Every colour check reads pixel (20, 20), which lies in the brownish left half.
        int[] a = rgb(shown(), 20, 20);
        click(R.id.btn_warmth);
        release(R.id.seek_warmth, 45);
        int[] b = rgb(shown(), 20, 20);
        // Warmth widens red's lead over blue.
        assertTrue(b[0] - b[2] > a[0] - a[2]);
        Bitmap warmOnly = shown();
        click(R.id.btn_brightness);
        release(R.id.seek_bright, 45);
        int[] c = rgb(shown(), 20, 20);
        // Brightness raises green.
        assertTrue(c[1] > b[1]);
        click(R.id.btn_contrast);
        release(R.id.seek_contrast, 45);
        int[] d = rgb(shown(), 20, 20);
        // Contrast pushes green further from the midpoint 127.
        assertTrue(Math.abs(d[1] - 127) > Math.abs(c[1] - 127));
        click(R.id.btn_satu);
        release(R.id.seek_sat, 45);
        int[] e = rgb(shown(), 20, 20);
        // Saturation widens the gap between red and blue again.
        assertTrue(e[0] - e[2] > d[0] - d[2]);
        click(R.id.btn_blur);
        Bitmap sharp = shown();
        release(R.id.seek_blur, 30);
        // Blur changes a pixel close to the edge between the two colours, where the halves mix.
        assertNotEquals(sharp.getPixel(156, 80), shown().getPixel(156, 80));

        // Cancel all but warmth: the original with warmth alone comes back.
        int[][] pages = {{R.id.btn_brightness, R.id.btn_cancel1, R.id.seek_bright, 25},
                {R.id.btn_contrast, R.id.btn_cancel2, R.id.seek_contrast, 25},
                {R.id.btn_satu, R.id.btn_cancel3, R.id.seek_sat, 25},
                {R.id.btn_blur, R.id.btn_cancel5, R.id.seek_blur, 0}};
        // Each row holds the page button, its cancel button, its bar, and the neutral value the
        // bar returns to.
        for (int[] page : pages) {
            click(page[0]);
            Bitmap before = shown();
            click(page[1]);
            // Cancelling a setting that was applied rebuilds the picture, so a new bitmap appears.
            waitFor(() -> shown() != before);
            assertEquals(page[3], ((SeekBar) activity.findViewById(page[2])).getProgress());
        }
        // With the other four undone, the picture matches the one that had warmth alone, so each
        // cancel rebuilds from the original with the remaining settings.
        assertTrue(shown().sameAs(warmOnly));
    }

    @Test
    public void neutralBarsLeaveThePictureAndUnappliedCancelKeepsIt() throws Exception {
        open(true);
        click(R.id.lay_adjust);
        Bitmap original = shown();
        int[][] bars = {{R.id.btn_brightness, R.id.seek_bright, 25}, {R.id.btn_contrast, R.id.seek_contrast, 25},
                {R.id.btn_satu, R.id.seek_sat, 25}, {R.id.btn_warmth, R.id.seek_warmth, 25},
                {R.id.btn_blur, R.id.seek_blur, 0}};
        for (int[] bar : bars) {
            click(bar[0]);
            // Blur's target is 0, so its finger starts at max; the other bars slide up from 0 to
            // 25.
            release(bar[1], bar[2]);
            // Neutral values still trigger a rebuild, and the rebuilt picture is equal in pixels
            // to the original.
            assertTrue(shown().sameAs(original));
        }
        Bitmap before = shown();
        click(R.id.btn_cancel4);   // warmth was never applied: nothing is rebuilt
        // The same object, not just the same pixels: no rebuild ran.
        assertSame(before, shown());
    }

    @Test
    public void backgroundToolPicksGalleryPictureAndFrames() throws Exception {
        open(true);
        // A 120 x 160 blue PNG in the temp folder, whose path the provider hands back.
        Bitmap back = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        back.eraseColor(Color.BLUE);
        File file = tmp.newFile("back.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            back.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PickProvider.path = file.getPath();
        Robolectric.setupContentProvider(PickProvider.class, "picks");

        click(R.id.lay_frame);
        // Confirming the background dialog with its first choice opens the gallery picker.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked Uri is delivered as a successful result of the pick request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picks/images/1")));
        Bitmap shownBack = ((BitmapDrawable) activity.backImage.getDrawable()).getBitmap();
        assertEquals(30, shownBack.getWidth());   // decoded at a quarter of its size
        assertEquals(Color.BLUE, shownBack.getPixel(5, 5));

        click(R.id.lay_frame);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing list item 1 before confirming switches the dialog to frames.
        dialog.getListView().performItemClick(null, 1, 1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.penLayout.getVisibility());
        RecyclerView frames = activity.frameRecycler;
        // The frame list comes from the backend, and three thumbnails appear.
        waitFor(() -> frames.getChildCount() == 3);
        // Tapping the second thumbnail loads that frame into imageFrame, again in the background.
        frames.getChildAt(1).findViewById(R.id.FRAME).performClick();
        ImageView frameView = activity.findViewById(R.id.imageFrame);
        waitFor(() -> frameView.getDrawable() != null);
        Bitmap frame = ((BitmapDrawable) frameView.getDrawable()).getBitmap();
        assertArrayEquals(new int[]{56, 142, 60}, rgb(frame, 1, 1));   // frame_2.png's green

        ((SeekBar) activity.findViewById(R.id.seek_pen)).setProgress(51);
        // Pen progress 51 sets the frame's alpha to 51 / 255 = 0.2.
        assertEquals(0.2f, frameView.getAlpha(), 0.01f);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void squarePictureFitsALandscapeScreen() {
        Imageselection.cachedBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        open(true);
        // In landscape the height is the smaller side, and it limits the picture area.
        int room = (int) activity.screenHeight;
        assertTrue(room < activity.screenWidth);
        // A square picture gets a square layout as large as the height allows.
        assertEquals(room, activity.mainLayout.getLayoutParams().height);
        assertEquals(room, activity.mainLayout.getLayoutParams().width);
    }

    @Test
    public void flipMirrorsThePicture() {
        open(true);
        Bitmap before = shown();
        click(R.id.flip_frame);
        // Column 0 and column 319 of the 320-wide shown picture trade places.
        assertEquals(before.getPixel(319, 10), shown().getPixel(0, 10));
        assertEquals(before.getPixel(0, 10), shown().getPixel(319, 10));
    }

    @Test
    public void dragPinchAndTurnMoveThePhoto() {
        open(true);
        View area = activity.findViewById(R.id.lay_main);
        long t = SystemClock.uptimeMillis();
        // One finger goes down at (50, 50) and moves by (30, 20).
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 70, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 70, 0));
        float[] v = new float[9];
        activity.imageView.getImageMatrix().getValues(v);
        // The image matrix's translation equals the finger's movement, starting from zero.
        assertEquals(30f, v[Matrix.MTRANS_X], 0.5f);
        assertEquals(20f, v[Matrix.MTRANS_Y], 0.5f);

        float[] unit = {1, 0};
        // The first finger stays at (100, 80) while the second moves from (200, 80) to (250, 80),
        // so their distance grows from 100 to 150.
        twoFingers(area, 100, 80, 200, 80, 250, 80);   // fingers spread from 100 to 150 apart
        activity.imageView.getImageMatrix().mapVectors(unit);
        // The unit vector measures the matrix: a length of 1.5 is the pinch ratio 150 / 100.
        assertArrayEquals(new float[]{1.5f, 0f}, unit, 0.01f);

        float[] turned = {1, 0};
        // The vector from the first finger to the second turns from (100, 0) to (0, 100) at the
        // same length, a quarter turn clockwise on screen with no change of scale.
        twoFingers(area, 100, 100, 200, 100, 100, 200); // second finger turns a quarter round
        activity.imageView.getImageMatrix().mapVectors(turned);
        // The earlier 1.5 scale and the quarter turn combine, sending (1, 0) to (0, 1.5).
        assertArrayEquals(new float[]{0f, 1.5f}, turned, 0.01f);
    }

    private static void twoFingers(View v, float x0, float y0, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties()};
        p[0].id = 0;
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = x0; c[0].y = y0; c[1].x = x1; c[1].y = y1;
        // Pointer index 1 shifted into the action makes the pointer-down and pointer-up events
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger lands alone with a plain down event at (x0, y0) and stays there
        // throughout.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int action : new int[]{MotionEvent.ACTION_POINTER_DOWN | second,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
            // After the first event the second finger moves to (x2, y2), so pointer-down uses (x1,
            // y1) while the move and pointer-up use (x2, y2).
            c[1].x = x2; c[1].y = y2;
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x0, y0, 0));
    }

    @Test
    public void saveWritesTheComposedJpegAndOpensSaveAs() throws Exception {
        open(true);
        click(R.id.lay_sticker);
        RecyclerView stickers = activity.findViewById(R.id.sticker_recyclerview);
        waitFor(() -> stickers.getChildCount() > 0);
        // Clicking the first thumbnail adds that sticker centred on the picture.
        stickers.getChildAt(0).findViewById(R.id.imageView1).performClick();   // a red square
        idle();
        click(R.id.Save);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAsActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("picture");
        // The file is written straight into the save folder.
        assertEquals(PermissionHelper.savePath, new File(path).getParent());
        assertTrue(path.endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved image has the shown picture's size, 320 x 160, not the 200 x 100 source's.
        assertEquals(320, saved.getWidth());
        assertEquals(160, saved.getHeight());
        int[] photo = rgb(saved, 310, 5), sticker = rgb(saved, 160, 80);
        // Wide bounds on the blue-half pixel and the sticker's centre pixel allow for JPEG loss.
        assertTrue(photo[0] < 75 && photo[2] > 185);
        assertTrue(sticker[0] > 180 && sticker[1] < 120);

        PermissionHelper.savePath = tmp.newFile("full").getPath();   // not a folder: writing fails
        click(R.id.Save);
        // A failed write starts no screen and shows a toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // The drawing cache is turned off again even when saving fails.
        assertFalse(activity.mainLayout.isDrawingCacheEnabled());
    }

    @Test
    public void withoutStoragePermissionSaveOnlyAsks() {
        open(false);
        click(R.id.Save);
        // The loop drains every started activity, and each one must be a permission request.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", i.getAction());
        // Nothing was written into the save folder.
        assertEquals(0, new File(PermissionHelper.savePath).list().length);
    }

    @Test
    public void backClosesPanelThenArmsThenAsksToLeave() {
        open(true);
        click(R.id.lay_adjust);
        activity.onBackPressed();
        // With a panel open, back only closes it.
        assertEquals(View.GONE, activity.adjustLayout.getVisibility());
        View adjustTool = activity.findViewById(R.id.lay_adjust);   // its highlight goes too
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) adjustTool.getBackground()).getColor());
        // No toast appears: that press did not count toward leaving.
        assertNull(ShadowToast.getLatestToast());

        activity.onBackPressed();
        assertEquals("Please click back again to back", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.onBackPressed();   // over a second later: arms again, no dialog
        assertNull(ShadowDialog.getLatestDialog());

        // A press within a second of arming shows the leave dialog.
        activity.onBackPressed();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Still within the second, a single further press shows the dialog again.
        activity.onBackPressed();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
