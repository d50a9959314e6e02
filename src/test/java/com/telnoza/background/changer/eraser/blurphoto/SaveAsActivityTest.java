/*
 * Checks the Save As screen under Robolectric: the preview of the saved picture, the share intents
 * its buttons send, the app list it loads over HTTP, the home menu item and the two-press leave
 * dialog. Before each test, startBackend writes a one-entry JSON app list, starts an AppsBackend
 * serving it on a free local port and points the http proxy properties at it; stopBackend undoes
 * all of this afterwards. open saves a 300 x 200 picture through MyWorkActivityTest helpers and
 * launches the screen with that picture's path in the picture extra. click returns the intent a
 * button sent, unwrapped from its chooser if it has one.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import example.apps.backend.AppsBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Save As: the saved picture, its share buttons, the home item and back. */
@RunWith(RobolectricTestRunner.class)
public class SaveAsActivityTest {

    /**
     * The app_path of the single entry in the served list; the more-apps button must open exactly
     * this address.
     */
    private static final String PATH = "https://play.google.com/store/apps/details?id=com.example.other";
    private SaveAsActivity saveAs;
    private AppsBackend backend;

    /** Every test reaches the backend stand-in on 127.0.0.1 through the proxy settings. */
    @Before
    public void startBackend() throws Exception {
        File apps = File.createTempFile("apps", ".json");
        // The list holds one entry with id 1 and name Other, the values the more-apps test reads
        // back.
        Files.write(apps.toPath(), ("{\"result\":[{\"id\":\"1\",\"app_name\":\"Other\",\"app_path\":\""
                + PATH + "\"}]}").getBytes());
        backend = new AppsBackend(apps.getParentFile(), apps);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // start(0) lets the system choose a free port and returns it; the proxy properties then
        // send the screen's plain-HTTP requests to the backend on this machine.
        System.setProperty("http.proxyPort", String.valueOf(backend.start(0)));
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The proxy properties are system-wide, so they are cleared to keep later tests from going
        // through a stopped backend.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void open(boolean grant) throws Exception {
        // savePicture returns the path of a newly written 300 x 200 picture, which the screen
        // receives in the picture extra.
        String picture = MyWorkActivityTest.savePicture("saved.png", 300, 200);
        if (grant) {
            MyWorkActivityTest.grant();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAsActivity.class)
                .putExtra("picture", picture);
        saveAs = Robolectric.buildActivity(SaveAsActivity.class, intent).setup().get();
    }

    /** Clicks the view and returns the sent Intent, taken out of its chooser if any. */
    private Intent click(int id) {
        saveAs.findViewById(id).performClick();
        Intent sent = shadowOf(saveAs).getNextStartedActivity();
        // A share button may wrap its intent in a chooser; the real intent then sits in
        // EXTRA_INTENT.
        return Intent.ACTION_CHOOSER.equals(sent.getAction())
                ? (Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
    }

    @Test
    public void showsPictureAndSharesItToInstalledApps() throws Exception {
        MyWorkActivityTest.install("com.facebook.katana");
        MyWorkActivityTest.install("com.instagram.android");
        open(true);
        ImageView preview = saveAs.findViewById(R.id.imageSpriview);
        // A width of 300 shows that the preview holds the saved picture at full size.
        assertEquals(300, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        Uri stream = click(R.id.shareImg).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the app's provider authority rather than a file path,
        // and it still names the saved file.
        assertTrue(stream.toString().startsWith("content://com.telnoza.background.changer.eraser.blurphoto.provider/"));
        assertTrue(stream.getPath().endsWith("/saved.png"));
        // Each share button targets its own package; two of those packages are installed above,
        // and this one is checked without being installed.
        assertEquals("com.whatsapp", click(R.id.whatsappImg).getPackage());
        assertEquals("com.facebook.katana", click(R.id.FaceImg).getPackage());
        assertEquals("com.instagram.android", click(R.id.instagramImg).getPackage());
    }

    @Test
    public void otherAppsOpensTheAppPathFromTheBackendList() throws Exception {
        open(true);
        // The app list arrives in the background, so this polls up to 200 times, 50 ms apart, for
        // about ten seconds. It idles the main looper each time so that any result posted there is
        // handled.
        for (int i = 0; i < 200 && saveAs.redirectUrl == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Uri.parse(PATH), click(R.id.moreImg).getData());
        // The list entry was parsed into redirectItems, keeping its id and its app name.
        assertEquals("1", saveAs.redirectItems.get(0).id);
        assertEquals("Other", saveAs.redirectItems.get(0).appName);
    }

    @Test
    public void homeItemOpensHome() throws Exception {
        open(true);
        shadowOf(saveAs).clickMenuItem(R.id.menu_c);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(saveAs).getNextStartedActivity().getComponent().getClassName());
        // The home item also finishes Save As, so the screen is not left under the home screen.
        assertTrue(saveAs.isFinishing());
    }

    /** Presses back twice and clicks the given button of the dialog shown last. */
    private void backTwiceAndClick(int button) {
        saveAs.onBackPressed();
        saveAs.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets any work the button posted to the main looper run before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backTwiceAsksToLeaveYesGoesHomeNoStays() throws Exception {
        open(true);
        backTwiceAndClick(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(saveAs.isFinishing());
        assertNull(shadowOf(saveAs).getNextStartedActivity());
        backTwiceAndClick(DialogInterface.BUTTON_POSITIVE);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(saveAs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(saveAs.isFinishing());
    }

    @Test
    public void withoutPermissionsLeaveDialogComesWithTheirRequest() throws Exception {
        open(false);
        saveAs.onBackPressed();
        saveAs.onBackPressed();
        // Two back presses without permissions end with exactly two dialogs shown and a permission
        // request carrying request code 123.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(123, shadowOf(saveAs).getLastRequestedPermission().requestCode);
        shadowOf(saveAs).clickMenuItem(R.id.menu_c);
        // Without permissions, the home item leaves the screen open.
        assertFalse(saveAs.isFinishing());
    }
}
