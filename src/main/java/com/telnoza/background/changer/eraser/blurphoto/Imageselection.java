/*
 * Runs the erase editor. It takes the bitmap left in PreviewActivity.sharedBitmap, places an
 * EraserView over it in the paint layout, and wires the toolbar buttons and three seekbars to it.
 * The zoom and erase buttons go through onClick, which sets the static mode flags and the matching
 * EraserView switch. Undo, redo, auto erase and the seekbars use their own listener classes.
 * SLider_Show and ThresholdVisible keep the brush and threshold panels from being open together.
 * Saving needs storage permission and runs SaveAndOpenWorkRunnable one second after a progress
 * dialog opens, and leaving needs two back presses.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

import java.io.File;

/**
 * Editor screen for erasing parts of the bitmap handed over through PreviewActivity.sharedBitmap.
 */
public class Imageselection  extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only one of isZoomMode, isEraseMode and isAutoEraseMode is meant to be true; onClick sets all
     * three together to keep that rule.
     */
    public static boolean isEraseMode = true;
    public static Bitmap cachedBitmap;
    public static boolean isAutoEraseMode = false;
    /**
     * Static and set in each onCreate to the display width in pixels, so it holds the width seen
     * by the latest instance.
     */
    static int screenWidth;
    /**
     * These mode flags are static, so they keep their values for the life of the process and a new
     * instance of this screen starts with the mode last chosen.
     */
    public static boolean isZoomMode = true;
    private ImageButton backButton;
    Bitmap editedBitmap;
    ImageButton brushButton;
    ProgressDialog progressDialog;
    private ImageButton redoButton;
    ImageButton autoEraseButton;
    ImageButton eraseButton;
    int threshold;
    RelativeLayout seekbarLayout;
    RelativeLayout admobLayout;
    RelativeLayout thresholdLayout;
    SeekBar brushSeek,distanceSeek,thresholdSeek;
    ImageButton zoomButton;
    Bitmap originalBitmap;
    final Context context = this;
    boolean isSaving = false;
    EraserView editorView;
    int brushSize, offsetDistance;
    Uri imageUri = null;
    /**
     * Set by the first back press; while it is true, the next press opens the leave dialog.
     */
    boolean isBackPressed = false;
    private int imageWidth;
    private int imageHeight;
    private ImageButton undoButton;

    /**
     * Asks before leaving the editor; YES goes through ImageselectionHomeDialogListener, NO
     * through EmptyDialogListener.
     */
    private void showLeaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to leave this page?");
        builder.setIcon(R.drawable.save);
        builder.setPositiveButton("YES", new ImageselectionHomeDialogListener(this));
        builder.setNegativeButton( "NO", new EmptyDialogListener(this));
        builder.show();
    }

    /**
     * Toggles the brush seekbar panel and swaps the brush icon between its normal and active
     * image. The threshold panel is hidden in either case, so the two panels are never open
     * together.
     */
    public void SLider_Show(View view) {
        this.thresholdLayout.setVisibility(View.GONE);
        // Looks the brush button up again by id rather than through the brushButton field; both
        // come from R.id.brush.
        ImageButton brush = (ImageButton) this.findViewById(R.id.brush);
        if (this.seekbarLayout.getVisibility() == View.VISIBLE) {
            this.seekbarLayout.setVisibility(View.GONE);
            brush.setImageResource(R.drawable.brush);
            return;
        }
        this.seekbarLayout.setVisibility(View.VISIBLE);
        brush.setImageResource(R.drawable.brush_1);
        this.thresholdLayout.setVisibility(View.GONE);
    }

    /**
     * Mirror of SLider_Show for the threshold panel: it hides the brush panel, then shows the
     * threshold panel only when that panel is exactly GONE. Any other visibility, including
     * INVISIBLE, turns the panel GONE and restores the normal auto-erase icon.
     */
    public void ThresholdVisible(View view) {
        this.seekbarLayout.setVisibility(View.GONE);
        if (this.thresholdLayout.getVisibility() == View.GONE) {
            this.thresholdLayout.setVisibility(View.VISIBLE);
            this.autoEraseButton.setImageResource(R.drawable.auto_erase_1);
            return;
        }
        this.thresholdLayout.setVisibility(View.GONE);
        this.autoEraseButton.setImageResource(R.drawable.auto_erase);
    }

    @Override
    public void onBackPressed() {
        // On the second press the dialog opens instead of the toast and reset below.
        if (this.isBackPressed) {
            this.showLeaveDialog();
            return;
        }
        this.isBackPressed = true;
        Toast.makeText(this, "Please click back again to back", Toast.LENGTH_SHORT).show();
        // Handler() binds to the looper of the calling thread, which is the main thread here, so
        // ResetDrawingFlagRunnable runs on the UI thread about 1000 ms later.
        new Handler().postDelayed(new ResetDrawingFlagRunnable(this), 1000L);
    }

    @Override
    public void onClick(View view) {

        // Matches by view identity. Views other than the zoom and erase buttons fall through both
        // branches and change nothing. Zoom mode also hides the brush panel and resets the brush
        // and auto-erase icons.
        if (this.zoomButton.equals(view)) {
            isZoomMode = true;
            isEraseMode = false;
            isAutoEraseMode = false;
            this.zoomButton.setImageResource(R.drawable.zoom_2);
            this.eraseButton.setImageResource(R.drawable.eraser);
            this.brushButton.setImageResource(R.drawable.brush);
            seekbarLayout.setVisibility(View.GONE);
            this.autoEraseButton.setImageResource(R.drawable.auto_erase);
            this.editorView.setZoomEnabled(isZoomMode);
        } else if (this.eraseButton.equals(view)) {
            isZoomMode = false;
            isEraseMode = true;
            isAutoEraseMode = false;
            this.eraseButton.setImageResource(R.drawable.eraser_2);
            this.zoomButton.setImageResource(R.drawable.zoom);
            editorView.setEraseEnabled(isEraseMode);
            thresholdLayout.setVisibility(View.GONE);
            this.autoEraseButton.setImageResource(R.drawable.auto_erase);
            editorView.disableAutoErase();
            editorView.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Below Jelly Bean the window goes full screen here; the lines further down add the same
        // flag on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_eraser);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int displayWidth = outMetrics.widthPixels;
        brushButton = (ImageButton) findViewById(R.id.brush);
        screenWidth = displayWidth;
        brushSeek = (SeekBar) findViewById(R.id.seek);
        distanceSeek = (SeekBar) findViewById(R.id.seek_distance);
        thresholdSeek = (SeekBar) findViewById(R.id.seek_thresold);
        thresholdLayout = (RelativeLayout) findViewById(R.id.Threshold_layout);
        thresholdLayout.setVisibility(View.GONE);
        //Remove notification bar
        this.getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);

        //Image Buttons
        this.zoomButton = (ImageButton) this.findViewById(R.id.draw);
        this.eraseButton = (ImageButton) this.findViewById(R.id.zoom);
        this.undoButton = (ImageButton) this.findViewById(R.id.undo);
        this.backButton = (ImageButton) this.findViewById(R.id.back);
        this.redoButton = (ImageButton) this.findViewById(R.id.redo);
        autoEraseButton = (ImageButton) this.findViewById(R.id.auto_erase);
        seekbarLayout = (RelativeLayout) this.findViewById(R.id.seekbar_layout);
        this.seekbarLayout.setVisibility(View.GONE);
        //Remove notification bar
        this.getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);

        //Image Buttons
        this.zoomButton = (ImageButton) this.findViewById(R.id.draw);
        this.eraseButton = (ImageButton) this.findViewById(R.id.zoom);
        this.undoButton = (ImageButton) this.findViewById(R.id.undo);
        this.backButton = (ImageButton) this.findViewById(R.id.back);
        this.redoButton = (ImageButton) this.findViewById(R.id.redo);
        // Undo and redo get their own listener objects, while zoom and erase share onClick above.
        this.undoButton.setOnClickListener(new UndoClickListener(this));
        this.redoButton.setOnClickListener(new RedoClickListener(this));
        this.zoomButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);

        // The zoom icon starts active, and the mode check near the end of onCreate may replace it.
        this.zoomButton.setImageResource(R.drawable.zoom_2);


        // Precondition: PreviewActivity.sharedBitmap must be set before this activity starts. A
        // null bitmap makes getWidth throw a NullPointerException, and onCreate fails.
        this.originalBitmap = PreviewActivity.sharedBitmap;
        this.imageWidth = this.originalBitmap.getWidth();
        this.imageHeight = this.originalBitmap.getHeight();

        final RelativeLayout paintLayout = (RelativeLayout) this.findViewById(R.id.paintlayout);

        getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
        //Admob Native Ad
        admobLayout = (RelativeLayout) this.findViewById(R.id.admobNativeAdsShow);
        this.admobLayout.setVisibility(8);

        final LinearLayout mainAdlayout = (LinearLayout) this.findViewById(R.id.adLayout);

        // The ads SDK is initialized with the app id before the banner sends its request.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView adview = (AdView) this.findViewById(R.id.adView);
        AdRequest adrequest = new AdRequest.Builder().build();
        adview.loadAd(adrequest);

        // The auto-erase button uses EraserModeClickListener rather than onClick above.
        this.autoEraseButton.setOnClickListener(new EraserModeClickListener(this));


        DisplayMetrics paintMetrics = getResources().getDisplayMetrics();
        int paintWidth = paintMetrics.widthPixels;
        float density = getResources().getDisplayMetrics().density;
        // The paint area is the full display width by the display height minus 120 dp in pixels.
        // For example, a 1920 px tall screen at density 3.0 gives 1920 - 360 = 1560 px.
        int paintHeight = paintMetrics.heightPixels - ((int) (density * 120.0f));

        // The pre-draw listener receives the layout and the computed size. It runs before the
        // layout's next draw, which comes after the EraserView below has been added.
        paintLayout.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this, paintLayout, paintWidth, paintHeight));
        // Clears any existing children, so the EraserView added at index 0 is the layout's only
        // child.
        paintLayout.removeAllViews();

        this.editorView = new EraserView(this, originalBitmap);
        paintLayout.addView(this.editorView, 0);
        this.editorView.setBackgroundColor(Color.TRANSPARENT);

        //Brush Seekbar
        brushSeek.setMax(100);
        // Brush size ranges from 0 to 100 and starts at 30; BrushSizeSeekListener receives later
        // changes.
        brushSeek.setProgress(30);
        // SRC_IN tints the bar and the thumb with one color while keeping their shapes; the same
        // tint is applied to all three seekbars.
        brushSeek.getProgressDrawable().setColorFilter(Color.parseColor("#001621"), PorterDuff.Mode.SRC_IN);
        brushSeek.getThumb().setColorFilter(Color.parseColor("#001621"), PorterDuff.Mode.SRC_IN);
        brushSeek.setVisibility(View.VISIBLE);
        brushSeek.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));

        //Distance Seekbar
        distanceSeek.setMax(200);
        // Offset distance ranges from 0 to 200 and starts at the midpoint, 100.
        distanceSeek.setProgress(100);
        distanceSeek.getProgressDrawable().setColorFilter(Color.parseColor("#001621"), PorterDuff.Mode.SRC_IN);
        distanceSeek.getThumb().setColorFilter(Color.parseColor("#001621"), PorterDuff.Mode.SRC_IN);
        distanceSeek.setVisibility(View.VISIBLE);
        distanceSeek.setOnSeekBarChangeListener(new OffsetSeekListener(this));

        //Threshold Seekbar
        thresholdSeek.setMax(50);
        // Threshold ranges from 0 to 50 and starts at 20.
        thresholdSeek.setProgress(20);
        thresholdSeek.getProgressDrawable().setColorFilter(Color.parseColor("#001621"), PorterDuff.Mode.SRC_IN);
        thresholdSeek.getThumb().setColorFilter(Color.parseColor("#001621"), PorterDuff.Mode.SRC_IN);
        thresholdSeek.setVisibility(View.VISIBLE);
        thresholdSeek.setOnSeekBarChangeListener(new ThresholdSeekListener(this));

        // Any other mode leaves the icons as set above.
        int status =  this.editorView.getMode();
        // For each of the three known modes, exactly one button gets its active icon, based on the
        // mode EraserView reports.
        if (status == EraserView.MODE_ZOOM) {
            this.zoomButton.setImageResource(R.drawable.zoom_2);
            this.eraseButton.setImageResource(R.drawable.eraser);
            this.autoEraseButton.setImageResource(R.drawable.auto_erase);
        } else if (status == EraserView.MODE_ERASE) {
            this.zoomButton.setImageResource(R.drawable.zoom);
            this.eraseButton.setImageResource(R.drawable.eraser_2);
            this.autoEraseButton.setImageResource(R.drawable.auto_erase);
        } else if (status == EraserView.MODE_AUTO_ERASE) {
            this.zoomButton.setImageResource(R.drawable.zoom);
            this.eraseButton.setImageResource(R.drawable.eraser);
            this.autoEraseButton.setImageResource(R.drawable.auto_erase_1);
        }
        System.gc();
    }

    public void saveImage(View view) {
        // The edit is saved only when PermissionHelper reports the permissions granted. Otherwise
        // the permissions are requested and nothing is saved in this call.
        if (PermissionHelper.hasPermissions(this)) {
            // Any pending edit in the view is committed before the save is scheduled.
            if (this.editorView.hasPendingEdit()) {
                this.editorView.commitPendingEdit();
            }

            progressDialog = ProgressDialog.show(this, "Please Wait", " ");
            // The save runs on the main thread about one second after the progress dialog appears.
            // The dialog is kept in a field, so other code can reach it.
            new Handler().postDelayed(new SaveAndOpenWorkRunnable(this), 1000L);
        } else {
            PermissionHelper.requestPermissions(this);
        }
    }

    /**
     * Deletes a file or a folder tree depth first and returns only whether the top entry itself
     * was deleted; failures on children are not reported. A missing path skips straight to the
     * final delete, which returns false for a path that does not exist.
     */
    public static boolean deleteRecursively(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles gives null for a plain file or an unreadable folder; that entry is deleted
            // on its own.
            if (files == null) {
                return file.delete();
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Subfolders recurse, so their contents are removed before the folder itself;
                    // plain files are deleted in place.
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // Runs after the loop, so a folder is deleted only once it is empty. A child that could
        // not be deleted keeps the folder in place and makes this return false.
        return file.delete();
    }
}
