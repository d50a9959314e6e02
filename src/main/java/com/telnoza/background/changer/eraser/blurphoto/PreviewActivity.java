/*
 * Crop screen: shows HomePageActivity.photo in a CropImageView and routes every ratio, rotate,
 * shape and done button to one shared CropModeClickListener. openImageSelection passes the chosen
 * bitmap to Imageselection through the static sharedBitmap field rather than through the intent.
 * Leaving by back needs two presses within one second, with PreviewFlagResetRunnable clearing the
 * flag in between. An ad banner is loaded at the end of onCreate.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class PreviewActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity and acts as the hand-off point to the next screen; it
     * holds the whole bitmap until it is overwritten.
     */
    public static Bitmap sharedBitmap;
    Button circleButton,fitImageButton;
    Button cropAsSquareButton;
    ImageButton rotateLeftButton;
    ImageButton rotateRightButton;
    ImageButton doneButton;
    Bitmap bitmap;
    CropImageView cropImageView;
    Button ratio1x1Button;
    Button ratio3x4Button;
    Button ratio4x3Button;
    Button ratio9x16Button;
    Button ratio16x9Button;
    Button freeButton;
    Button customButton;
    /**
     * The same listener object is registered on every button, so the pressed button can only be
     * told apart by the clicked view.
     */
    private final View.OnClickListener clickListener = new CropModeClickListener(this);
    /**
     * Set by the first back press and cleared one second later by PreviewFlagResetRunnable.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Second press inside the window: default back handling runs, then finish() ends the
        // activity.
        if (this.backPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click back again to back", Toast.LENGTH_SHORT).show();
        // new Handler() binds to the looper of the calling UI thread, so the reset runs there
        // after 1000 ms and needs no locking.
        new Handler().postDelayed(new PreviewFlagResetRunnable(this), 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // photo is static on HomePageActivity and must be set before this screen opens; this
        // activity keeps only a reference to it.
        this.bitmap = HomePageActivity.photo;
        this.cropImageView = findViewById(R.id.cropImageView);
        this.cropImageView.setImageBitmap(this.bitmap);
        this.doneButton = findViewById(R.id.buttonDone);
        this.fitImageButton = findViewById(R.id.buttonFitImage);
        this.ratio1x1Button = findViewById(R.id.button1_1);
        this.ratio3x4Button = findViewById(R.id.button3_4);
        this.ratio4x3Button = findViewById(R.id.button4_3);
        this.ratio9x16Button = findViewById(R.id.button9_16);
        this.ratio16x9Button = findViewById(R.id.button16_9);
        this.rotateLeftButton = findViewById(R.id.buttonRotateLeft);
        this.rotateRightButton = findViewById(R.id.buttonRotateRight);
        this.customButton = findViewById(R.id.buttonCustom);
        this.circleButton = findViewById(R.id.buttonCircle);
        this.cropAsSquareButton = findViewById(R.id.buttonShowCircleButCropAsSquare);
        this.doneButton.setOnClickListener(this.clickListener);
        this.fitImageButton.setOnClickListener(this.clickListener);
        this.ratio1x1Button.setOnClickListener(this.clickListener);
        this.ratio3x4Button.setOnClickListener(this.clickListener);
        this.ratio4x3Button.setOnClickListener(this.clickListener);
        this.ratio9x16Button.setOnClickListener(this.clickListener);
        this.ratio16x9Button.setOnClickListener(this.clickListener);
        this.freeButton = findViewById(R.id.buttonFree);
        this.freeButton.setOnClickListener(this.clickListener);
        this.rotateLeftButton.setOnClickListener(this.clickListener);
        this.rotateRightButton.setOnClickListener(this.clickListener);
        this.customButton.setOnClickListener(this.clickListener);
        this.circleButton.setOnClickListener(this.clickListener);
        this.cropAsSquareButton.setOnClickListener(this.clickListener);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sends the selected bitmap to Imageselection through sharedBitmap. Any exception leaves the
     * user on this screen with a message.
     */
    void openImageSelection(Bitmap croppedBitmap) {
        // Compressing and decoding come first: a null croppedBitmap or a failed decode that
        // returns null throws on the next use, and the catch shows the toast before any activity
        // starts.
        try {
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            // Quality 70 is on JPEG's 0 to 100 scale; the bytes stay in memory and are never
            // written to a file.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, blob);
            Bitmap resizeBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(blob.toByteArray()));
            Intent imageSelectionIntent = new Intent(this, Imageselection.class);
            Bitmap.createScaledBitmap(resizeBitmap, resizeBitmap.getWidth() / 2, resizeBitmap.getHeight() / 2, false);
            // sharedBitmap receives croppedBitmap itself, set just before the intent starts so it
            // is ready when Imageselection is created.
            sharedBitmap = croppedBitmap;
            // The same clear flags as the other screen changes in this package are used, so
            // Imageselection starts with no older screens kept above it.
            imageSelectionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(imageSelectionIntent);
        } catch (Exception e) {
            Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
