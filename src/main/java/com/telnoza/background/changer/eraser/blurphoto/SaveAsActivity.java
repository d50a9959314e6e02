/*
 * Final screen: decodes the image file named by the "picture" extra, previews it, and wires the
 * share, messaging, social and more-apps buttons to their listeners. onCreate also starts a Volley
 * GET whose JSON response AppListResponseListener handles for redirectItems. Back needs two
 * presses within one second and then asks for confirmation, and the menu item goes home only once
 * permissions are granted.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;
import com.telnoza.background.changer.eraser.blurphoto.model.ImageInfo;

import java.util.ArrayList;

public class SaveAsActivity extends AppCompatActivity {
    Bitmap bitmap;
    String redirectUrl;
    ImageView previewView;
    String picturePath;
    /**
     * Created once in onCreate; Volley runs added requests off the main thread and delivers their
     * responses back on it.
     */
    RequestQueue requestQueue;
    /**
     * Emptied at the start of each fetch; AppListResponseListener receives this activity when the
     * request is built.
     */
    ArrayList<ImageInfo> redirectItems;
    boolean backPressedOnce;

    /**
     * The list exists before onCreate calls fetchAppRedirects, which clears it first.
     */
    public SaveAsActivity() {
        this.redirectItems = new ArrayList<>();
        this.backPressedOnce = false;
    }

    /**
     * checkPermission runs each time, before the dialog is built; YES is handled by
     * GoHomeDialogListener and NO by DismissDialogListener.
     */
    private void showLeaveConfirmDialog() {
        PermissionHelper.checkPermission(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to leave this page?");
        builder.setIcon(R.drawable.save);
        builder.setPositiveButton("YES", new GoHomeDialogListener(this));
        builder.setNegativeButton("NO", new DismissDialogListener(this));
        builder.show();
    }

    private void fetchAppRedirects() {
        redirectItems.clear();
        // With a null error listener, a failed request leaves the list empty without notice.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, "http://www.apps.example/whatsappsv/getAppRedirect.php", new AppListResponseListener(this), null);
        requestQueue.add(jsonRequest);
    }

    @Override
    public void onBackPressed() {
        // On a second press within the window the leave dialog opens instead of going back, and
        // the activity stays until a dialog button acts.
        if (this.backPressedOnce) {
            showLeaveConfirmDialog();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click back again to back", Toast.LENGTH_SHORT).show();
        // ClearFlagRunnable resets backPressedOnce after 1000 ms, so presses further apart than
        // that each count as a first press.
        new Handler().postDelayed(new ClearFlagRunnable(this), 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_as);
        // The caller must put the file path under "picture"; decodeFile returns null for a path it
        // cannot read, which leaves the preview empty.
        String path = getIntent().getExtras().getString("picture");
        this.bitmap = BitmapFactory.decodeFile(path);
        this.requestQueue = Volley.newRequestQueue(this);
        // The request starts before the views are set up, and its response arrives later on the
        // main thread.
        fetchAppRedirects();
        this.previewView = findViewById(R.id.imageSpriview);
        this.previewView.setImageBitmap(this.bitmap);
        this.picturePath = path;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // Caps the preview at the display height plus 5 pixels, for example 1925 on a screen 1920
        // pixels tall.
        this.previewView.setMaxHeight(screenHeight + 5);
        ImageView shareView = findViewById(R.id.shareImg);
        ImageView whatsappView = findViewById(R.id.whatsappImg);
        ImageView facebookView = findViewById(R.id.FaceImg);
        ImageView instagramView = findViewById(R.id.instagramImg);
        ImageView otherAppsView = findViewById(R.id.moreImg);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        // Each share listener gets this activity, which is how it can reach picturePath and
        // bitmap.
        whatsappView.setOnClickListener(new WhatsAppShareListener(this));
        shareView.setOnClickListener(new ShareImageListener(this));
        facebookView.setOnClickListener(new SaveAsFacebookShareListener(this));
        otherAppsView.setOnClickListener(new OpenUrlClickListener(this));
        instagramView.setOnClickListener(new ShareImageClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_s, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_c is handled, but every item returns true and so counts as consumed.
        if (item.getItemId() == R.id.menu_c) {
            if (PermissionHelper.hasPermissions(this)) {
                Intent called = new Intent(this, HomePageActivity.class);
                called.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(called);
                finish();
            } else {
                PermissionHelper.requestPermissions(this);
            }
        }
        return true;
    }
}
