/*
 * Drives the home screen under Robolectric by clicking its buttons and reading back the Intents
 * the shadow activity recorded; no real screen is ever started. Each test builds a fresh activity
 * through open, which can grant the three permissions first and then clears whatever onCreate
 * itself started. That way next() returns only what the test's own clicks started. The picture
 * tests answer the pick or capture request through receiveResult, then read the static
 * HomePageActivity.photo that the screen filled before starting Preview. The back test takes the
 * latest dialog Robolectric recorded and clicks its three standard buttons in turn.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The home screen's buttons and its back dialog, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /**
     * Prefix of the store page; the app's own package name is appended to build the expected share
     * text and rate link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private HomePageActivity home;

    /**
     * Permissions must be granted before the activity is built, so its setup already sees them;
     * open(false) leaves them denied.
     */
    private void open(boolean grant) {
        if (grant) {
            MyWorkActivityTest.grant();
        }
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // onCreate's own permission requests show up as started activities.
        shadowOf(home).clearNextStartedActivities();
    }

    /** Clicks the button, answers the Intent it started for a result and expects Preview. */
    private void pickAndAnswer(int button, String action, Intent data) {
        home.findViewById(button).performClick();
        // The click must have started an activity for a result; its own Intent is handed to
        // receiveResult so the answer goes back to the request that asked for it.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // Once the answer arrives, the screen must start Preview.
        assertEquals(PreviewActivity.class.getName(), next().getComponent().getClassName());
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void galleryPictureIsScaledToTheScreenLess50dpAndOpensPreview() throws Exception {
        open(true);
        // The helper also resets the static save folder and the provider cache before writing the
        // 400 x 2000 file.
        File file = new File(MyWorkActivityTest.savePicture("tall.png", 400, 2000));
        pickAndAnswer(R.id.galleryH, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(file)));
        DisplayMetrics m = home.getResources().getDisplayMetrics();
        // The limit is the screen height less 50 dp in pixels; the picture is five times taller
        // than wide, so it is scaled down to exactly this height.
        int maxHeight = m.heightPixels - (int) (50 * m.density);
        assertEquals(maxHeight, HomePageActivity.photo.getHeight());
        // The width keeps the 1:5 ratio, with one pixel of slack for rounding; if maxHeight were
        // 750, the width would be 400 * 750 / 2000 = 150.
        assertEquals(400 * maxHeight / 2000, HomePageActivity.photo.getWidth(), 1);
    }

    @Test
    public void galleryPictureThatCannotBeOpenedStaysHome() {
        open(true);
        home.findViewById(R.id.galleryH).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/no/such/picture.png"))));
        // Drains every started Intent; the pick request is the only one allowed, so no Preview was
        // started for the unreadable file.
        for (Intent i; (i = next()) != null; ) assertEquals(Intent.ACTION_PICK, i.getAction());
        assertEquals("Could not open the picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraThumbnailIsScaledToTheScreenWidthAndOpensPreview() {
        open(true);
        // The camera answer carries its thumbnail as the data extra, here a 4:1 picture.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(160, 40, Bitmap.Config.ARGB_8888));
        pickAndAnswer(R.id.cameraH, MediaStore.ACTION_IMAGE_CAPTURE, data);
        int width = home.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, HomePageActivity.photo.getWidth());
        // Scaled to the screen width, its height is a quarter of that width, within one pixel.
        assertEquals(width / 4, HomePageActivity.photo.getHeight(), 1);
    }

    @Test
    public void myWorkShareRateAndMoreAppsStartTheirScreens() {
        open(true);
        home.findViewById(R.id.myworkH).performClick();
        assertEquals(MyWorkActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.shareH).performClick();
        // Share starts a chooser; the text to share rides in the Intent wrapped inside it.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Background Changer, Download: " + STORE + home.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        home.findViewById(R.id.rateH).performClick();
        assertEquals(STORE + home.getPackageName(), next().getDataString());
        home.findViewById(R.id.moreApp).performClick();
        Intent more = next();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the prefix of the developer page link is checked.
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void withoutPermissionsEveryButtonOnlyAsksForThem() {
        open(false);
        for (int id : new int[]{R.id.galleryH, R.id.cameraH, R.id.myworkH, R.id.shareH,
                R.id.rateH, R.id.moreApp}) {
            home.findViewById(id).performClick();
            // Each button asks for the permissions with request code 123 and starts nothing.
            assertEquals(123, shadowOf(home).getLastRequestedPermission().requestCode);
            assertNull(next());
        }
    }

    /** Presses back and clicks the rate dialog's button with the given id. */
    private Dialog backAndClick(int buttonId) {
        home.onBackPressed();
        // Taken after back was pressed, so this is the dialog that back just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        return dialog;
    }

    @Test
    public void backShowsRateDialogWhoseButtonsRateCancelOrLeave() {
        open(true);
        // button1 is the positive button; it opens this app's store page.
        backAndClick(android.R.id.button1);
        assertEquals(STORE + home.getPackageName(), next().getDataString());
        // The negative button only dismisses the dialog: the activity keeps running and starts
        // nothing.
        assertFalse(backAndClick(android.R.id.button2).isShowing());
        assertFalse(home.isFinishing());
        assertNull(next());
        // The neutral button finishes the home screen.
        backAndClick(android.R.id.button3);
        assertTrue(home.isFinishing());
    }
}
