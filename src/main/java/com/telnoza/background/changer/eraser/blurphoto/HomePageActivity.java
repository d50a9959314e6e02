/*
 * Home screen that gets a photo from the gallery or camera, scales it to fit the display above a
 * 50dp strip, stores it in the static photo field and opens PreviewActivity. Each button in
 * onClick acts only when PermissionHelper reports permissions; otherwise it just requests them, so
 * the user must tap again. Request codes 1 and 1111 tie openGallery and openCamera to their
 * branches in onActivityResult. The back button opens a dialog built with c, wired to
 * RateAppClickListener and HomePageCloseClickListener.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import b.c.a.c;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.background.changer.eraser.blurphoto.common.PermissionActivity;
import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HomePageActivity extends PermissionActivity implements View.OnClickListener{

    ArrayList<Object> items = new ArrayList<Object>();
    ImageView galleryButton,cameraButton,myWorkButton,shareButton,moreAppButton,rateButton;
    GridView appGridView;
    /**
     * Static so other screens can read it. It holds the scaled picture when PreviewActivity
     * starts, and the gallery branch sets it to null when a picture cannot be decoded.
     */
    public  static Bitmap photo;
    RequestQueue requestQueue;
    boolean initialized = false;

    // Lets listeners in this package run the back action that onBackPressed replaces
    void superBackPressed() {
        super.onBackPressed();
    }

    public void openCamera() {

        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Code 1111 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 1111);
    }

    public void openGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Code 1 routes the picked image URI to the gallery branch of onActivityResult.
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns a code other than RESULT_OK and is ignored, leaving
        // photo unchanged.
        if (resultCode == RESULT_OK) {


            if (requestCode == 1) {

                InputStream imageStream = null;
                try {
                    // If the URI cannot be opened, imageStream stays null, decoding yields null,
                    // and the null check below keeps the user on this screen.
                    imageStream = getContentResolver().openInputStream(data.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                photo = BitmapFactory.decodeStream(imageStream);
                try {
                    if (imageStream != null) imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A picture that cannot be opened or decoded stays on this screen.
                if (photo == null) {
                    Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
                    return;
                }

                DisplayMetrics metrics = getResources().getDisplayMetrics();

               // Fits the picture within the screen width and the screen height minus 50dp in
               // pixels; a 1080x1920 screen at density 3 gives a 1080x1770 box.
               photo = scaleBitmap(photo, metrics.widthPixels,
                        metrics.heightPixels - (int) (50 * getResources().getDisplayMetrics().density));

                // No extras are passed, so the picture reaches the next screen only through the
                // static photo field, which must be set first.
                startActivity(new Intent(HomePageActivity.this, PreviewActivity.class));


            }

            if(requestCode == 1111){
                // The camera was started without an output file, so the result carries only a
                // small bitmap under the "data" extra.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                DisplayMetrics metrics = getResources().getDisplayMetrics();

                // Uses the same fitting box as the gallery branch.
                photo = scaleBitmap(bitmap, metrics.widthPixels,
                        metrics.heightPixels - (int) (50 * getResources().getDisplayMetrics().density));

                startActivity(new Intent(HomePageActivity.this, PreviewActivity.class));

            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        requestQueue = Volley.newRequestQueue(HomePageActivity.this);
        galleryButton = (ImageView) findViewById(R.id.galleryH);
        cameraButton = (ImageView) findViewById(R.id.cameraH);
        myWorkButton = (ImageView) findViewById(R.id.myworkH);
        shareButton = (ImageView) findViewById(R.id.shareH);
        moreAppButton = (ImageView) findViewById(R.id.moreApp);
        rateButton = (ImageView) findViewById(R.id.rateH);
        appGridView = (GridView) findViewById(R.id.add_app_gridview);
            // When PermissionHelper reports missing permissions at startup it requests them, and
            // the base class request below runs as well, with request code 20.
            if(!PermissionHelper.hasPermissions(HomePageActivity.this)){
                PermissionHelper.requestPermissions(HomePageActivity.this);
            }
            super.requestAppPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS}, R.string.permission, 20);

        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        myWorkButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // The ads SDK is initialized before the banner request is built and loaded.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to PermissionHelper's request code; an interrupted request delivers an empty
        // array and is skipped.
        if (requestCode == PermissionHelper.REQUEST_CODE && grantResults.length > 0) {
            int permissionResult = grantResults[0];



        }
    }
/**
 * Returns a copy that fits inside maxWidth by maxHeight with the aspect ratio kept, using the
 * smaller of the two ratios for both sides, so small pictures are enlarged as well as large ones
 * reduced.
 */
public Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
    int width = bm.getWidth();
    int height = bm.getHeight();

    // ScaleReqired(Y/N)?
    if (height == maxHeight &&

            width == maxWidth) {

        // Only an exact match on both sides skips the ratio math; matching just one side still
        // goes through it.
        maxHeight = height;
        maxWidth = width;

    } else {
        // Example: 2000x1000 into 1080x1770 gives ratios 0.54 and 1.77; the smaller, 0.54, is used
        // for both sides, giving 1080x540.
        float scaleWidth = ((float) maxWidth) / width;
        float scaleHeight = ((float) maxHeight) / height;
        // Adjust scaleWidth and scaleHeight

        if (scaleWidth < scaleHeight) {

            scaleHeight = scaleWidth;


        } else {

            scaleWidth = scaleHeight;


        }

        // The int casts truncate, so a side can end up a pixel short of the box.
        maxWidth = (int) (width * scaleWidth);
        maxHeight = (int) (height * scaleHeight);

    }

    return Bitmap.createScaledBitmap(
            bm, maxWidth, maxHeight, true);
}
    @Override
    public void onBackPressed()
    {
        // Back does not call super.onBackPressed here, so the screen stays open after this method
        // returns unless a button's listener acts.
        c builder = new c(
                this,
                c.a_2.HORIZONTAL);
        builder.f(
                R.color.white);
        builder.c(
                R.color.white);
        builder.k(
                R.color.darkDeepOrange);
        builder.h(
                R.color.black);
        builder.g(R.string.rate_title);
        builder.d(R.string.rate_message);
        builder.m(R.color.darkDeepOrange);
        builder.q(R.color.darkGreen);
        builder.o(R.color.colorPrimaryDark);
        builder.c(R.string.rate_us, new RateAppClickListener(HomePageActivity.this));
        builder.a(R.string.cancel, null);
        builder.b(R.string.later, new HomePageCloseClickListener(HomePageActivity.this));
        builder.d();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.galleryH:


                if (PermissionHelper.hasPermissions(HomePageActivity.this)) {

                  openGallery();
                } else {
                    PermissionHelper.requestPermissions(HomePageActivity.this);
                }


                break;

            case R.id.cameraH:


                if (PermissionHelper.hasPermissions(HomePageActivity.this)) {

                    openCamera();
                } else {
                    PermissionHelper.requestPermissions(HomePageActivity.this);
                }
                break;

            case R.id.myworkH:


                if (PermissionHelper.hasPermissions(HomePageActivity.this)) {

                    Intent intent = new Intent(HomePageActivity.this, MyWorkActivity.class);
                    // Without FLAG_ACTIVITY_NEW_TASK, CLEAR_TASK has no effect, so the task stays
                    // and back from My Work returns here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    PermissionHelper.requestPermissions(HomePageActivity.this);
                }
                break;

            case R.id.shareH:


                if (PermissionHelper.hasPermissions(HomePageActivity.this)) {

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The shared text is the app name plus a store link built from getPackageName,
                    // so it follows the installed package id.
                    i.putExtra(Intent.EXTRA_TEXT, (getString(R.string.app_name) + ", Download: https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(Intent.createChooser(i,"Share Vie"));


                } else {
                    PermissionHelper.requestPermissions(HomePageActivity.this);
                }

                break;

            case R.id.rateH:


                if (PermissionHelper.hasPermissions(HomePageActivity.this)) {

                    // Opens this app's own store page through ACTION_VIEW, handled by whichever
                    // app resolves the link.
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    PermissionHelper.requestPermissions(HomePageActivity.this);
                }
                break;

            case R.id.moreApp:


                if (PermissionHelper.hasPermissions(HomePageActivity.this)) {

                    // Points at a fixed developer page rather than one derived from the package.
                    String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    PermissionHelper.requestPermissions(HomePageActivity.this);
                }
                break;

        }
    }
}
