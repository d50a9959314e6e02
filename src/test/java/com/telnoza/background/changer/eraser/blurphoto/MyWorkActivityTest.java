/*
 * Tests My Work, which lists the pictures in the save folder as a grid and opens a dialog for one
 * when it is tapped. setUp writes two PNGs into a fresh save folder and grants the three
 * permissions, and only then builds the activity, so the grid finds both files. The helpers
 * savePicture, install and grant are static and package-visible; the home screen test calls
 * savePicture and grant as well. Started Intents are read back from the shadow activity, with a
 * chooser unwrapped when one was used. The shadow package manager either refuses unresolved
 * activities or installs fake apps that accept any SEND.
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
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** My Work: the grid of saved pictures, the share dialog of one, and back. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {

    private Application app;
    private MyWorkActivity work;

    /** Saves a w x h picture under the name into the save folder; returns its path. */
    static String savePicture(String name, int w, int h) throws Exception {
        // Each test has its own external storage, but the static save folder and FileProvider's
        // root cache outlive a test in the shared sandbox: start them afresh, as a new process.
        PermissionHelper.savePath = Environment.getExternalStorageDirectory() + "/BackgroundChanger";
        // sCache is a private static field, so it is reached by reflection, and get(null) reads
        // it; clearing the map in place empties the provider's cache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File file = new File(PermissionHelper.savePath, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An empty ARGB bitmap of the asked size, written as PNG at quality 100.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Installs an app whose activity accepts every SEND. */
    static void install(String pkg) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package, then one activity named pkg.Share inside it.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName name = new ComponentName(pkg, pkg + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        // SEND with any MIME type matches, so a SEND aimed at this package resolves to that
        // activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    static void grant() {
        // Grants the camera and both storage permissions to the application.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Two pictures of different sizes, written before the activity is built so the grid sees
        // them.
        savePicture("a.png", 300, 200);
        savePicture("b.png", 100, 100);
        grant();
        work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
    }

    /** Taps the n-th thumbnail of the grid and returns the share dialog it opens. */
    private Dialog tap(int n) {
        GridView grid = work.findViewById(R.id.workgrid);
        // The click goes to the cell's thumbImage view.
        grid.getChildAt(n).findViewById(R.id.thumbImage).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the dialog's view and returns the sent Intent, taken out of its chooser if any. */
    private Intent click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Intent sent = shadowOf(work).getNextStartedActivity();
        // A chooser is opened to return the Intent it wraps; a null result, when nothing started,
        // passes through unchanged.
        return sent != null && Intent.ACTION_CHOOSER.equals(sent.getAction())
                ? (Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
    }

    @Test
    public void gridShowsSavedPicturesWhoseDialogSharesOpensOtherAppsAndCloses() {
        // Both saved pictures become grid cells.
        assertEquals(2, ((GridView) work.findViewById(R.id.workgrid)).getChildCount());
        Dialog dialog = tap(0);
        assertNotNull(((ImageView) dialog.findViewById(R.id.image_s)).getDrawable());
        // The shared stream is a content Uri under the app's own provider authority.
        Uri stream = click(dialog, R.id.share).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telnoza.background.changer.eraser.blurphoto.provider", stream.getAuthority());
        // The other-apps button opens the developer page.
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio",
                click(dialog, R.id.otherApp).getDataString());
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appButtonsSendOnlyToInstalledApps() throws Exception {
        // With activity checking on, an Intent that no installed activity handles cannot start, so
        // with none of the three apps installed each button starts nothing.
        shadowOf(app).checkActivities(true);
        Dialog dialog = tap(1);
        for (int id : new int[]{R.id.watsapp, R.id.fb, R.id.insta}) {
            assertNull(click(dialog, id));
        }
        // Idling lets the message show; exactly one view in the dialog carries the text for the
        // first button.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> snackbar = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(snackbar,
                "Whatsapp have not been installed.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, snackbar.size());
        // Checking goes off again, and each app is installed just before its button is clicked.
        shadowOf(app).checkActivities(false);
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        int[] buttons = {R.id.watsapp, R.id.fb, R.id.insta};
        for (int i = 0; i < 3; i++) {
            // The sent Intent must target that package and carry the picture as a stream.
            install(apps[i]);
            Intent sent = click(dialog, buttons[i]);
            assertEquals(apps[i], sent.getPackage());
            assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void backTwiceWithinASecondLeavesButNotSlower() {
        work.onBackPressed();
        assertEquals("Please click back again to back", ShadowToast.getTextOfLatestToast());
        // 1001 ms is just past the one-second window, so that press counts as a first press; the
        // press after it falls within the window and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        work.onBackPressed();
        assertFalse(work.isFinishing());
        work.onBackPressed();
        assertTrue(work.isFinishing());
    }
}
