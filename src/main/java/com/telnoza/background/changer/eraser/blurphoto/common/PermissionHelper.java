package com.telnoza.background.changer.eraser.blurphoto.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telnoza.background.changer.eraser.blurphoto.R;

/**
 * The app's runtime permissions (camera, read and write storage), the save folder and the backend
 * address, shared by every screen.
 */
public class PermissionHelper {

    /**
     * Request code of every permission request made here; HomePageActivity looks for it.
     */
    public static final int REQUEST_CODE = 123;

    /**
     * Asked for together, and hasPermissions needs all three, so refusing any one counts as not
     * granted.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Folder the editor saves into and My Work lists.
     */
    public static String savePath = Environment.getExternalStorageDirectory() + "/BackgroundChanger";

    /**
     * The frames list the editor's background tool loads.
     */
    public static String appListUrl = "http://www.apps.example/whatsappsv/getBackground.php";

    /**
     * True when every permission in PERMISSIONS is granted.
     */
    public static boolean hasPermissions(Activity activity) {
        // Returns at the first permission not granted.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for all of PERMISSIONS; the answer arrives in onRequestPermissionsResult with code 123.
     */
    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }

    /**
     * When a permission is missing, explains why in a dialog and asks for them.
     */
    public static void checkPermission(Activity activity) {
        // The dialog and the system request are started together; the request does not wait for
        // OK.
        if (!hasPermissions(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.permission);
            builder.setPositiveButton("OK", new EmptyDialogClickListener());
            builder.show();
            requestPermissions(activity);
        }
    }

    /**
     * Loads an interstitial ad, which InterstitialCloseListener shows once it has loaded.
     */
    public static void prepareDialog(Activity activity) {
        // Each call builds and loads a new ad.
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new InterstitialCloseListener(interstitialAd));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
