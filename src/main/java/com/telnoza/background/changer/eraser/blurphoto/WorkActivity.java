/*
 * Runs the photo editing screen: a scaled copy of Imageselection.cachedBitmap is shown in
 * imageView inside mainLayout, where the user can drag, pinch and rotate it. The user can also set
 * a gallery picture into backImage or a frame into frameView, tune the photo with GPUImage
 * filters, add image and text stickers, flip it, and save the composed layout as a JPEG. Tool
 * buttons route through onClick, which opens one of four bottom panels through showPanel and marks
 * its tool through highlightTool. FilterTask and AdjustTask do the filtering off the UI thread and
 * share sourceBitmap, adjustedBitmap and the *Changed flags. Stickers live in stickerLayer, and a
 * visible border marks the ones that the alpha, hue and color controls act on.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telnoza.background.changer.eraser.blurphoto.adapter.ImageAdapter;
import com.telnoza.background.changer.eraser.blurphoto.common.AppUtils;
import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;
import com.telnoza.background.changer.eraser.blurphoto.model.LabelInfo;
import com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.StickerComponentInfo;
import com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.StickerImageView;
import com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.TabHost;
import com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView.StickerView;
import com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView.TextActivity;
import com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView.TextInfo;
import com.telnoza.background.changer.eraser.blurphoto.utils.DpUtils;
import com.telnoza.background.changer.eraser.blurphoto.utils.FilterApplier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import uz.shift.colorpicker.LineColorPicker;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as its own listener for the tool buttons, all eight seek bars, sticker touches, text
 * sticker actions and touches on frameView, so each callback below switches on the view id or the
 * view type.
 */
public class WorkActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, StickerImageView.TouchListener,
        StickerView.ActionListener, View.OnTouchListener {
    ImageAdapter birthdayAdapter;
    Typeface typeface;
    /**
     * True from onEditText until the next 9082 result or cancel; while it is true, a result
     * updates the last child of stickerLayer instead of adding a new text sticker.
     */
    private boolean editingText = false;
    ProgressBar progressBar;
    /**
     * imageView shows the photo and is the view that onTouch moves; backImage takes a gallery
     * pick; frameView shows a frame and receives the touches that move imageView.
     */
    ImageView backImage, frameView, imageView;
    LinearLayout toolsLayout, penLayout, adjustLayout;
    /**
     * originalBitmap is the scaled start image and the base that the cancel buttons return to;
     * adjustedBitmap holds the latest FilterTask output; sourceBitmap is the input of the next
     * filter run and is set from several places.
     */
    Bitmap sourceBitmap, adjustedBitmap, originalBitmap;

    /**
     * Set near the end of onCreate; the panel methods below start these on every show and hide.
     */
    Animation slideDownAnim, slideUpAnim;

    RelativeLayout stickerContainer, hueColorLayout, texColorLayout, mainLayout;
    LinearLayout seekbarContainer;
    RequestQueue requestQueue;
    /**
     * Holds every image and text sticker. The methods below find the selected ones by scanning its
     * children for a visible border. onEditText and the 9082 result treat the last child as the
     * text sticker being edited.
     */
    RelativeLayout stickerLayer;
    private SeekBar brightSeek, contrastSeek, blurSeek, satSeek, warmthSeek,
            alphaSeekBar, hueSeekBar, penSeek;
    private LineColorPicker colorPicker;

    /**
     * pickedPath is the file path read from the gallery row; pickedBitmap is its down-sampled
     * decode, shown in backImage.
     */
    String pickedPath;
    Bitmap pickedBitmap;

    /**
     * Tool buttons in fixed order: frame, adjust, sticker, text, save, flip; handleBack resets
     * highlights by these indexes. selectedView is the sticker last passed to onTouchDown or made
     * by addSticker.
     */
    View toolViews[] = new View[6], selectedView;
    /**
     * The four bottom panels that showPanel toggles, in this order: pen (frame opacity), seek bar
     * container, adjust, sticker picker.
     */
    private View panelViews[] = new View[4];
    /**
     * Both arrays follow the order brightness, contrast, saturation, warmth, blur; highlightAdjust
     * and showAdjustPanel match by view id, so the order only aids reading.
     */
    private View adjustIndicators[] = new View[5];
    private View adjustPanels[] = new View[5];

    /**
     * seekValue is the progress from the last onProgressChanged of any bar, including calls caused
     * by setProgress; FilterTask captures it, and onTouchDown reuses it for text stickers.
     */
    int selectedIndex, seekValue = 0;
    ImageAdapter loveAdapter, starAdapter,
            decorationAdapter,
            circleAdapter, lineAdapter, flowerAdapter, musicAdapter,
            heartAdapter, festivalAdapter;
    FrameAdapter frameAdapter;
    RecyclerView stickerRecycler, frameRecycler;
    TabHost tabHost;
    /**
     * Each flag becomes "ok" once updateChangedFlags sees its bar off its default (25, or 0 for
     * blur). It goes back to "" only through that bar's cancel button. AdjustTask reapplies just
     * the filters marked "ok".
     */
    String blurChanged = "", brightChanged = "", contrastChanged = "",
            satChanged = "", warmthChanged = "";
    ArrayList<LabelInfo> frameItems = new ArrayList<>();
    /**
     * Screen size in pixels, with the height reduced by 47dp; onCreate scales the start image to
     * fit this box.
     */
    float screenWidth, screenHeight;
    /**
     * Set by handleBack when no panel is open; while it is true, onBackPressed shows the exit
     * dialog instead of closing panels.
     */
    boolean backPressedOnce = false;
    /**
     * The background dialog's choice: 0 a gallery picture (pickImage), 1 the frames panel
     * (showFramePanel).
     */
    int mode;
    /**
     * Glide target that shows a tapped frame in frameView.
     */
    DrawableImageViewTarget requestListener;

    SharedPreferences prefs;
    /**
     * imageMatrix is the live transform of imageView. savedMatrix is a snapshot taken when a
     * gesture starts, so each move is rebuilt from the snapshot instead of piling up small steps.
     */
    private Matrix imageMatrix = new Matrix(), savedMatrix = new Matrix();
    /**
     * Gesture state: DRAG after one finger goes down, ZOOM after a second finger lands more than
     * 10 px away, NONE after any finger lifts.
     */
    private final int NONE = 0, DRAG = 1, ZOOM = 2;
    private int touchMode = NONE;
    /**
     * startPoint is where the drag began; midPoint is the pinch centre that scaling pivots on.
     */
    private PointF startPoint = new PointF(), midPoint = new PointF();
    /**
     * oldDist is the finger spacing when the pinch began; startAngle and currentAngle are angles,
     * in degrees, of the line between the first two pointers.
     */
    private float oldDist = 1f, startAngle = 0f, currentAngle = 0f;
    /**
     * Non-null only between a second pointer going down and any pointer going up; onTouch checks
     * it only against null, as the gate for two-finger rotation.
     */
    private float[] pointerXY = null;

    /**
     * Drawable ids per sticker tab; initStickerPanel turns each array into one ImageAdapter, and
     * the array order is the order shown in the strip.
     */
    private final int birthIds[] = {R.drawable.births_1, R.drawable.births_2,
            R.drawable.births_3, R.drawable.births_4, R.drawable.births_5,
            R.drawable.births_6, R.drawable.births_7, R.drawable.births_8,
            R.drawable.births_9, R.drawable.births_10, R.drawable.births_11,
            R.drawable.births_12, R.drawable.births_13, R.drawable.births_14,
            R.drawable.births_15, R.drawable.births_16, R.drawable.births_17,
            R.drawable.births_18, R.drawable.births_19, R.drawable.births_20,
            R.drawable.births_21, R.drawable.births_22, R.drawable.births_23,
            R.drawable.births_24, R.drawable.births_25, R.drawable.births_26};

    private final int circleIds[] = {R.drawable.circles_1, R.drawable.circles_2,
            R.drawable.circles_3, R.drawable.circles_4, R.drawable.circles_5,
            R.drawable.circles_6, R.drawable.circles_7, R.drawable.circles_8,
            R.drawable.circles_9, R.drawable.circles_10, R.drawable.circles_11,
            R.drawable.circles_12, R.drawable.circles_13, R.drawable.circles_14,
            R.drawable.circles_15, R.drawable.circles_16, R.drawable.circles_17};

    private final int decoIds[] = {R.drawable.deco_s1, R.drawable.deco_s3,
            R.drawable.deco_s5, R.drawable.deco_s9, R.drawable.deco_s10,
            R.drawable.deco_s11, R.drawable.deco_s13, R.drawable.deco_s14,
            R.drawable.deco_s15, R.drawable.deco_s16, R.drawable.deco_s17,
            R.drawable.deco_s19, R.drawable.deco_s21, R.drawable.deco_s22,
            R.drawable.deco_s23, R.drawable.deco_s24, R.drawable.deco_s25,
            R.drawable.deco_s26, R.drawable.deco_s27, R.drawable.deco_s28,
            R.drawable.deco_s29, R.drawable.deco_s30, R.drawable.deco_s31,
            R.drawable.deco_s32, R.drawable.deco_s33, R.drawable.deco_s34,
            R.drawable.deco_s35, R.drawable.deco_s34};
    private final int festivalIds[] = {R.drawable.fests_1, R.drawable.festis_2,
            R.drawable.festis_3, R.drawable.festis_4, R.drawable.festis_5,
            R.drawable.festis_6, R.drawable.festis_7, R.drawable.festis_8,
            R.drawable.festis_9, R.drawable.festis_10, R.drawable.festis_11,
            R.drawable.festis_12, R.drawable.festis_13, R.drawable.festis_14,
    };
    private final int flowerIds[] = {R.drawable.flowera_1,
            R.drawable.flowera_2, R.drawable.flowera_3, R.drawable.flowera_4,
            R.drawable.flowera_5, R.drawable.flowera_6, R.drawable.flowera_7,
            R.drawable.flowera_8, R.drawable.flowera_9, R.drawable.flowera_10};
    private final int heartIds[] = {R.drawable.heart_s1, R.drawable.heart_s2,
            R.drawable.heart_s3, R.drawable.hearts_4, R.drawable.hearts_5,
            R.drawable.hearts_6, R.drawable.hearts_7, R.drawable.hearts_8,
            R.drawable.hearts_9, R.drawable.heart_s10, R.drawable.heart_s11,
            R.drawable.heart_s12, R.drawable.heart_s13, R.drawable.heart_s14,
            R.drawable.heart_s15, R.drawable.heart_s16, R.drawable.heart_s17,
            R.drawable.heart_s18, R.drawable.heart_s19, R.drawable.heart_s20,
            R.drawable.heart_s21, R.drawable.heart_s22, R.drawable.heart_s23,
            R.drawable.heart_s24, R.drawable.heart_s25, R.drawable.heart_s26,
            R.drawable.heart_s27, R.drawable.heart_s28, R.drawable.heart_s29,
            R.drawable.heart_s30, R.drawable.heart_s31, R.drawable.heart_s32,
            R.drawable.heart_s33, R.drawable.heart_s34, R.drawable.heart_s35,
            R.drawable.heart_s36, R.drawable.heart_s37, R.drawable.heart_s38,
            R.drawable.hearts_39, R.drawable.hearts_40,

    };
    private final int lineIds[] = {R.drawable.lines_1, R.drawable.lines_2,
            R.drawable.lines_3, R.drawable.lines_5, R.drawable.lines_7,
            R.drawable.lines_8, R.drawable.lines_10, R.drawable.lines_11,
            R.drawable.lines_12, R.drawable.lines_13, R.drawable.lines_14,
            R.drawable.lines_15};
    private final int loveIds[] = {R.drawable.loves_1, R.drawable.loves_2,
            R.drawable.loves_3, R.drawable.loves_4, R.drawable.loves_5,
            R.drawable.loves_6, R.drawable.loves_7, R.drawable.loves_8,
            R.drawable.loves_9, R.drawable.loves_10, R.drawable.loves_11,
            R.drawable.loves_12, R.drawable.loves_13, R.drawable.loves_14,
            R.drawable.loves_15, R.drawable.loves_16, R.drawable.loves_17,
            R.drawable.loves_18, R.drawable.loves_19, R.drawable.loves_20,
            R.drawable.loves_21, R.drawable.loves_22, R.drawable.loves_23,
            R.drawable.loves_24, R.drawable.loves_25, R.drawable.loves_26,
            R.drawable.loves_27, R.drawable.loves_28, R.drawable.loves_29,
            R.drawable.loves_30, R.drawable.loves_31, R.drawable.loves_32,
            R.drawable.loves_33, R.drawable.loves_34, R.drawable.loves_35,
            R.drawable.loves_37, R.drawable.loves_38, R.drawable.loves_39,};
    private final int musicIds[] = {R.drawable.musics_1, R.drawable.musics_2,
            R.drawable.musics_3, R.drawable.musics_4, R.drawable.musics_5,
            R.drawable.musics_6, R.drawable.musics_7, R.drawable.musics_8,
            R.drawable.musics_9, R.drawable.musics_10, R.drawable.musics_11,
            R.drawable.musics_12};
    private final int starIds[] = {R.drawable.starss_1, R.drawable.starss_2,
            R.drawable.starss_3, R.drawable.starss_4, R.drawable.starss_5,
            R.drawable.starss_6, R.drawable.starss_7, R.drawable.starss_8,
            R.drawable.starss_9, R.drawable.starss_10, R.drawable.starss_11,
            R.drawable.starss_12, R.drawable.starss_13, R.drawable.starss_14,};
    /**
     * Palette for the text color picker; onCreate parses each entry with Color.parseColor and
     * selects the first.
     */
    String presetColors[] = {"#ffffff", "#cccccc", "#999999", "#666666",
            "#333333", "#000000", "#ffee90", "#ffd700", "#daa520", "#b8860b",
            "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00",
            "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999",
            "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333",
            "#ff0033", "#cc0033",};

    /**
     * Builds the ten sticker tabs and one adapter per drawable array, then shows the first tab's
     * adapter. Every adapter gets the same ValueChangeListener, so a tap in any tab is handled in
     * one place. Tab clicks go to TabSelectListener.
     */
    private void initStickerPanel() {
        tabHost = (TabHost) findViewById(R.id.tabhostsd);
        tabHost.addTab("Decoration");
        tabHost.addTab("Circle Decoration");
        tabHost.addTab("Line Decoration");
        tabHost.addTab("Flower");
        tabHost.addTab("Music");
        tabHost.addTab("Hearts");
        tabHost.addTab("Love");
        tabHost.addTab("Stars");
        tabHost.addTab("Fastival");
        tabHost.addTab("Birthday");
        tabHost.setOnTabClickListener(new TabSelectListener(this));
        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_recyclerview);
        stickerRecycler.setHasFixedSize(true); // Set fixed Size
        // Horizontal Layout Manager for Recycler view
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(
                this);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);

        stickerRecycler.setLayoutManager(horizontalLayoutManagaer);

        // Set Adapter to the Recycler view
        decorationAdapter = new ImageAdapter(
                this, decoIds);
        circleAdapter = new ImageAdapter(this,
                circleIds);
        lineAdapter = new ImageAdapter(this,
                lineIds);
        flowerAdapter = new ImageAdapter(this,
                flowerIds);
        musicAdapter = new ImageAdapter(this,
                musicIds);
        heartAdapter = new ImageAdapter(this,
                heartIds);
        loveAdapter = new ImageAdapter(this,
                loveIds);
        starAdapter = new ImageAdapter(this,
                starIds);
        festivalAdapter = new ImageAdapter(
                this, festivalIds);
        birthdayAdapter = new ImageAdapter(
                this, birthIds);
        // Tab 0 and decorationAdapter are set together, so the highlighted tab matches the strip
        // on first show.
        tabHost.setTabSelected(0);

        stickerRecycler.setAdapter(decorationAdapter);
        ValueChangeListener valueChangeListener = new ValueChangeListener(this);
        decorationAdapter.setOnItemClickListener(valueChangeListener);
        circleAdapter.setOnItemClickListener(valueChangeListener);
        lineAdapter.setOnItemClickListener(valueChangeListener);
        flowerAdapter.setOnItemClickListener(valueChangeListener);
        musicAdapter.setOnItemClickListener(valueChangeListener);
        heartAdapter.setOnItemClickListener(valueChangeListener);
        loveAdapter.setOnItemClickListener(valueChangeListener);
        starAdapter.setOnItemClickListener(valueChangeListener);
        festivalAdapter.setOnItemClickListener(valueChangeListener);
        birthdayAdapter.setOnItemClickListener(valueChangeListener);

    }

    /**
     * Finds the sticker layer, the color and seek bar panels and the adjust bars, and registers
     * this activity as listener of all eight bars. It reads frameView, so onCreate must assign
     * frameView before calling it.
     */
    private void initAdjustViews() {
        adjustLayout = (LinearLayout) findViewById(R.id.layViewAdjust);
        // sticker View panel
        stickerLayer = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        stickerContainer = (RelativeLayout) findViewById(R.id.sticker_container);
        seekbarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        colorPicker = (LineColorPicker) findViewById(R.id.picker);
        hueColorLayout = (RelativeLayout) findViewById(R.id.lay_hueColor);
        texColorLayout = (RelativeLayout) findViewById(R.id.lay_texColor);

        // Adjust Panel
        brightSeek = (SeekBar) findViewById(R.id.seek_bright);
        warmthSeek = (SeekBar) findViewById(R.id.seek_warmth);
        contrastSeek = (SeekBar) findViewById(R.id.seek_contrast);
        satSeek = (SeekBar) findViewById(R.id.seek_sat);
        penSeek = (SeekBar) findViewById(R.id.seek_pen);
        blurSeek = (SeekBar) findViewById(R.id.seek_blur);

        brightSeek.setOnSeekBarChangeListener(this);
        warmthSeek.setOnSeekBarChangeListener(this);
        contrastSeek.setOnSeekBarChangeListener(this);
        satSeek.setOnSeekBarChangeListener(this);

        penSeek.setOnSeekBarChangeListener(this);
        blurSeek.setOnSeekBarChangeListener(this);

        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);

        alphaSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);

        // A touch on the sticker layer itself goes to HidePanelTouchListener; touches on frameView
        // go to onTouch, which moves imageView.
        stickerLayer.setOnTouchListener(new HidePanelTouchListener(this));
        frameView.setOnTouchListener(this);

    }

    /**
     * Opens the system picker on external images; the choice comes back to onActivityResult with
     * request code 1.
     */
    final void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    /**
     * Starts TextActivity for a new text sticker: a 200dp box centred in mainLayout, white text at
     * alpha 100, a black shadow at 5, and a black background at alpha 0. For example, mainLayout
     * 1080 px wide at 3 px per dp gives X = 540 - 300 = 240. The result returns under request code
     * 9082.
     */
    private void openTextEditor() {
        Intent intent = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("X", (mainLayout.getWidth() / 2) - DpUtils.dpToPx(this, 100));
        bundle.putInt("Y", (mainLayout.getHeight() / 2) - DpUtils.dpToPx(this, 100));
        bundle.putInt("wi", DpUtils.dpToPx(this, 200));
        bundle.putInt("he", DpUtils.dpToPx(this, 200));
        bundle.putString("text", "");
        bundle.putString("fontName", "");
        bundle.putInt("tColor", Color.WHITE);
        bundle.putInt("tAlpha", 100);
        bundle.putInt("shadowColor", Color.BLACK);
        bundle.putInt("shadowProg", 5);
        bundle.putInt("bgDrawable", 0);
        bundle.putInt("bgColor", Color.BLACK);
        bundle.putInt("bgAlpha", 0);
        bundle.putFloat("rotation", 0.0f);
        bundle.putString("view", "mosaic");
        intent.putExtras(bundle);
        startActivityForResult(intent, 9082);
    }

    /**
     * Clears every tool highlight, then hides only the first visible panel in the order sticker,
     * seek bar, adjust, pen; if two panels were open, the second stays visible.
     */
    private void hideToolPanels() {
        for (View toolView : toolViews) {
            toolView.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        }
        if (stickerContainer.getVisibility() == View.VISIBLE) {
            stickerContainer.startAnimation(slideDownAnim);
            stickerContainer.setVisibility(View.GONE);
        } else if (seekbarContainer.getVisibility() == View.VISIBLE) {
            seekbarContainer.startAnimation(slideDownAnim);
            seekbarContainer.setVisibility(View.GONE);
        } else if (adjustLayout.getVisibility() == View.VISIBLE) {
            adjustLayout.startAnimation(slideDownAnim);
            adjustLayout.setVisibility(View.GONE);
        } else if (penLayout.getVisibility() == View.VISIBLE) {
            penLayout.startAnimation(slideDownAnim);
            penLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Acts on either request only when the result is RESULT_OK. It first hides the seek bar panel
     * and clears every border, so the new or edited text sticker ends up the only selected one.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            seekbarContainer.setVisibility(View.GONE);
            clearStickerBorders();
            if (requestCode == 9082) {
                // Each read supplies its own fallback, used when TextActivity leaves a key out; X
                // and Y fall back to 0, and width and height to 200dp.
                Bundle bundle = data.getExtras();
                TextInfo textInfo = new TextInfo();
                textInfo.setXPos(bundle.getInt("X", 0));
                textInfo.setYPos(bundle.getInt("Y", 0));
                textInfo.setWidth(bundle.getInt("wi", DpUtils.dpToPx(this, 200)));
                textInfo.setHeight(bundle.getInt("he", DpUtils.dpToPx(this, 200)));

                textInfo.setText(bundle.getString("text", ""));
                textInfo.setFontName(bundle.getString("fontName", ""));
                textInfo.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
                textInfo.setTextAlpha(bundle.getInt("tAlpha", 100));
                textInfo.setShadowColor(bundle.getInt("shadowColor", Color
                        .parseColor("#7641b6")));
                textInfo.setShadowProg(bundle.getInt("shadowProg", 5));
                textInfo.setBgColor(bundle.getInt("bgColor", Color.TRANSPARENT));
                textInfo.setBgDrawable(bundle.getString("bgDrawable", "0"));
                textInfo.setBgAlpha(bundle.getInt("bgAlpha", 255));
                textInfo.setRotation(bundle.getFloat("rotation", 0.0f));

                // Edit mode relies on the edited sticker still being the last child of
                // stickerLayer, as onEditText assumed when it read it.
                if (editingText) {
                    StickerView stickerView = (StickerView) stickerLayer
                            .getChildAt(stickerLayer.getChildCount() - 1);
                    stickerView.setTextInfo(textInfo);
                    editingText = false;
                } else {
                    clearStickerBorders();
                    // A new sticker is added with its border on, which makes it a target of the
                    // alpha bar and of the text color controls.
                    StickerView stickerView = new StickerView(this);
                    stickerLayer.addView(stickerView);
                    stickerView.setTextInfo(textInfo);
                    stickerView.setActionListener(this);
                    stickerView.setBorderVisibility(true);
                }
                // After a text result the seek panel reopens with the text color controls instead
                // of the hue bar, and the alpha bar is set to 200.
                alphaSeekBar.setProgress(200);
                seekbarContainer.setVisibility(View.VISIBLE);
                hueColorLayout.setVisibility(View.GONE);
                texColorLayout.setVisibility(View.VISIBLE);
                stickerContainer.setVisibility(View.GONE);
            }

            // Reads the picked image's file path from the MediaStore DATA column, taken from the
            // cursor's first row.
            if (requestCode == 1) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pickedPath = cursor.getString(columnIndex);
                cursor.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of each side, a sixteenth of the pixels: a 4000x3000 photo
                // loads as 1000x750.
                options.inSampleSize = 4;
                options.inPurgeable = true;

                pickedBitmap = BitmapFactory.decodeFile(pickedPath, options);
                backImage.setImageBitmap(pickedBitmap);

            }
        } else if (requestCode == 9082) {
            editingText = false;
        }
    }

    /**
     * Earlier presses close panels through handleBack. Once handleBack finds none open it sets
     * backPressedOnce, and a press while that flag is true asks whether to leave.
     */
    public void onBackPressed() {
        if (backPressedOnce)
            showExitDialog();
        else
            handleBack();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_brightness:
                // Opening any adjust tab starts the next filter from the latest FilterTask output
                // and records which bars are off their defaults, then switches the visible
                // sub-panel and its tab highlight.
                sourceBitmap = adjustedBitmap;
                updateChangedFlags();
                showAdjustPanel(R.id.lay_brightness);
                highlightAdjust(R.id.layBright);
                break;

            case R.id.btn_contrast:
                sourceBitmap = adjustedBitmap;
                updateChangedFlags();
                showAdjustPanel(R.id.lay_contrast);
                highlightAdjust(R.id.layCons);
                break;

            case R.id.btn_satu:
                sourceBitmap = adjustedBitmap;
                updateChangedFlags();
                showAdjustPanel(R.id.lay_sat);
                highlightAdjust(R.id.laySatu);
                break;

            case R.id.btn_warmth:
                sourceBitmap = adjustedBitmap;
                updateChangedFlags();
                showAdjustPanel(R.id.lay_warmth);
                highlightAdjust(R.id.layWarmth);
                break;

            case R.id.btn_blur:
                sourceBitmap = adjustedBitmap;
                updateChangedFlags();
                showAdjustPanel(R.id.lay_blur);
                highlightAdjust(R.id.layBlur);
                break;
            case R.id.btn_cancel1:
                // Cancel for one bar: all three bitmaps go back to originalBitmap and the bar
                // returns to its default. setProgress reaches only onProgressChanged, not
                // onStopTrackingTouch, so no FilterTask runs. If the bar was flagged, its flag is
                // cleared and AdjustTask rebuilds the image from the original with the other
                // flagged bars. Otherwise nothing is re-rendered, and imageView keeps what it
                // shows.
                adjustedBitmap = sourceBitmap = originalBitmap;
                brightSeek.setProgress(25);
                if (brightChanged.equals("ok")) {
                    brightChanged = "";
                    applyAdjustments(sourceBitmap);
                }

                break;

            case R.id.btn_cancel2:
                // Same steps as the brightness cancel, for the contrast bar and its flag.
                adjustedBitmap = sourceBitmap = originalBitmap;
                contrastSeek.setProgress(25);
                if (contrastChanged.equals("ok")) {
                    contrastChanged = "";
                    applyAdjustments(sourceBitmap);
                }
                break;

            case R.id.btn_cancel3:
                // Same steps as the brightness cancel, for the saturation bar and its flag.
                adjustedBitmap = sourceBitmap = originalBitmap;
                satSeek.setProgress(25);
                if (satChanged.equals("ok")) {
                    satChanged = "";
                    applyAdjustments(sourceBitmap);
                }
                break;

            case R.id.btn_cancel4:
                // Same steps as the brightness cancel, for the warmth bar and its flag.
                adjustedBitmap = sourceBitmap = originalBitmap;
                warmthSeek.setProgress(25);
                if (warmthChanged.equals("ok")) {
                    warmthChanged = "";
                    applyAdjustments(sourceBitmap);
                }
                break;

            case R.id.btn_cancel5:
                // Same steps as the brightness cancel, but the blur bar's default is 0, not 25.
                adjustedBitmap = sourceBitmap = originalBitmap;
                blurSeek.setProgress(0);
                if (blurChanged.equals("ok")) {
                    blurChanged = "";
                    applyAdjustments(sourceBitmap);
                }
                break;

            case R.id.btn_txtColor:
                // Opens a color dialog with initial color 0; the chosen color is handled by
                // WorkActivityColorListener.
                new AmbilWarnaDialog(this, 0, new WorkActivityColorListener(this)).show();
                break;


            case R.id.lay_text:
                // Text needs the permissions that PermissionHelper checks; without them this tap
                // only requests them, and the user must tap again.
                if (PermissionHelper.hasPermissions(WorkActivity.this)) {
                    clearStickerBorders();
                    highlightTool(R.id.lay_text);
                    penLayout.setVisibility(View.GONE);
                    adjustLayout.setVisibility(View.GONE);
                    stickerContainer.setVisibility(View.GONE);
                    seekbarContainer.setVisibility(View.GONE);
                    if (seekbarContainer.getVisibility() == View.VISIBLE) {
                        seekbarContainer.startAnimation(slideDownAnim);
                        seekbarContainer.setVisibility(View.VISIBLE);
                    }
                    openTextEditor();
                } else {
                    PermissionHelper.requestPermissions(WorkActivity.this);
                }
                break;

            case R.id.lay_sticker:
                if (PermissionHelper.hasPermissions(WorkActivity.this)) {
                    clearStickerBorders();
                    penLayout.setVisibility(View.GONE);
                    adjustLayout.setVisibility(View.GONE);
                    seekbarContainer.setVisibility(View.GONE);
                    if (seekbarContainer.getVisibility() == View.VISIBLE) {
                        seekbarContainer.startAnimation(slideDownAnim);
                        seekbarContainer.setVisibility(View.VISIBLE);
                    } else {

                        highlightTool(R.id.lay_sticker);
                        // showPanel toggles and the sticker panel is not hidden first, so a second
                        // tap on the sticker tool closes the picker.
                        showPanel(R.id.sticker_container);
                    }
                } else {
                    PermissionHelper.requestPermissions(WorkActivity.this);
                }
                break;

            case R.id.lay_adjust:
                clearStickerBorders();
                highlightTool(R.id.lay_adjust);
                penLayout.setVisibility(View.GONE);
                stickerContainer.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);
                if (seekbarContainer.getVisibility() == View.VISIBLE) {
                    seekbarContainer.startAnimation(slideDownAnim);
                    seekbarContainer.setVisibility(View.VISIBLE);
                } else {
                    // As with stickers, the adjust panel is not hidden first, so tapping adjust
                    // again closes it through showPanel.
                    showPanel(R.id.layViewAdjust);
                }
                break;

            case R.id.lay_frame:
                clearStickerBorders();
                seekbarContainer.setVisibility(View.GONE);
                // The choices come from a string array resource. Clicks on a choice go to
                // WorkActivityModeDialogListener and Ok goes to WorkActivityDialogConfirmListener.
                // Cancel has no listener and only closes the dialog.
                String[] modes = getResources().getStringArray(
                        R.array.dialog_single_choice_array);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setTitle("Please Select any one ! ");
                builder.setSingleChoiceItems(modes, 0, new WorkActivityModeDialogListener(this));
                builder.setPositiveButton("Ok", new WorkActivityDialogConfirmListener(this));
                builder.setNegativeButton("Cancel", null);
                builder.show();
                break;

            case R.id.flip_frame:
                clearStickerBorders();
                highlightTool(R.id.flip_frame);
                penLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
                stickerContainer.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);

                if (seekbarContainer.getVisibility() == View.VISIBLE) {
                    seekbarContainer.startAnimation(slideDownAnim);
                    seekbarContainer.setVisibility(View.VISIBLE);
                }
                // Mirrors the bitmap imageView shows now, including any filter result. imageMatrix
                // is left untouched, so a moved or scaled photo keeps its placement. The cast
                // expects the BitmapDrawable that setImageBitmap creates.
                BitmapDrawable drawable = (BitmapDrawable) imageView
                        .getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                imageView.setImageBitmap(flipBitmap(bitmap, 2));
                break;

            case R.id.Save:
                clearStickerBorders();
                highlightTool(R.id.Save);
                penLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
                stickerContainer.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);

                if (seekbarContainer.getVisibility() == View.VISIBLE) {
                    seekbarContainer.startAnimation(slideDownAnim);
                    seekbarContainer.setVisibility(View.VISIBLE);
                }
                // Panels are hidden before saveImage captures mainLayout.
                if (PermissionHelper.hasPermissions(WorkActivity.this)) {
                    hideToolPanels();
                    saveImage();
                } else {
                    PermissionHelper.requestPermissions(WorkActivity.this);
                }
                break;

        }

    }

    /**
     * Sets up the screen in a fixed order. The start image is scaled and mainLayout is sized to
     * it, then views and the tool, panel and adjust arrays are looked up. Listeners, sticker tabs,
     * the color palette and the animations follow, and frames are fetched if permissions allow.
     * Imageselection.cachedBitmap must hold a bitmap before this activity starts.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        requestQueue = Volley.newRequestQueue(this);
        getSupportActionBar().show();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        // 47dp is taken off the screen height before fitting; for example, 2220 px tall at 3 px
        // per dp leaves 2079 px.
        screenHeight = displaymetrics.heightPixels
                - DpUtils.dpToPx(this, 47);
        Bitmap scaledBitmap = AppUtils.scaleBitmap(Imageselection.cachedBitmap, (int)screenWidth, (int)screenHeight);

        mainLayout = (RelativeLayout) findViewById(R.id.lay_main);
        // mainLayout takes the scaled bitmap's exact size, so the capture that saveImage makes of
        // mainLayout has the same dimensions.
        mainLayout.getLayoutParams().width = scaledBitmap.getWidth();
        mainLayout.getLayoutParams().height = scaledBitmap.getHeight();
        mainLayout.postInvalidate();
        mainLayout.requestLayout();
        imageView = (ImageView) findViewById(R.id.image);
        backImage = (ImageView) findViewById(R.id.backImage);
        frameView = (ImageView) findViewById(R.id.imageFrame);
        requestListener = new DrawableImageViewTarget(frameView);
        penLayout = (LinearLayout) findViewById(R.id.layViewPen);
        toolsLayout = (LinearLayout) findViewById(R.id.toolsBG);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        typeface = AppUtils.getTypeface(this);
        showBitmap(scaledBitmap);
        ((RelativeLayout) findViewById(R.id.lay_frame)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.lay_adjust)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.lay_sticker)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.flip_frame)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.lay_text)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.Save)).setOnClickListener(this);

        toolViews[0] = findViewById(R.id.lay_frame);
        toolViews[1] = findViewById(R.id.lay_adjust);
        toolViews[2] = findViewById(R.id.lay_sticker);
        toolViews[3] = findViewById(R.id.lay_text);
        toolViews[4] = findViewById(R.id.Save);
        toolViews[5] = findViewById(R.id.flip_frame);

        panelViews[0] = findViewById(R.id.layViewPen);
        panelViews[1] = findViewById(R.id.seekbar_container);
        panelViews[2] = findViewById(R.id.layViewAdjust);
        panelViews[3] = findViewById(R.id.sticker_container);

        adjustPanels[0] = findViewById(R.id.lay_brightness);
        adjustPanels[1] = findViewById(R.id.lay_contrast);
        adjustPanels[2] = findViewById(R.id.lay_sat);
        adjustPanels[3] = findViewById(R.id.lay_warmth);
        adjustPanels[4] = findViewById(R.id.lay_blur);

        adjustIndicators[0] = findViewById(R.id.layBright);
        adjustIndicators[1] = findViewById(R.id.layCons);
        adjustIndicators[2] = findViewById(R.id.laySatu);
        adjustIndicators[3] = findViewById(R.id.layWarmth);
        adjustIndicators[4] = findViewById(R.id.layBlur);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdView adView = (AdView)findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // Runs after frameView is found, since initAdjustViews attaches the touch listener to it.
        initAdjustViews();
        initStickerPanel();
        // Parses the palette once. The applyTextColor call below reaches only text stickers with a
        // visible border, so at start it changes nothing.
        int initialColors[] = new int[presetColors.length];
        for (int i = 0; i < initialColors.length; i++)
            initialColors[i] = Color.parseColor(presetColors[i]);
        colorPicker.setColors(initialColors);
        colorPicker.setSelectedColor(initialColors[0]);
        applyTextColor(colorPicker.getColor());
        colorPicker.setOnColorChangedListener(new ColorChangeListener(this));

        slideUpAnim = AppUtils.slideUpAnimation(this);
        slideDownAnim = AppUtils.slideDownAnimation(this);
        // Frames are fetched only when permissions are already granted; otherwise the permissions
        // are requested and this method makes no fetch.
        if (PermissionHelper.hasPermissions(WorkActivity.this)) {
            fetchFrames();
        } else {
            PermissionHelper.requestPermissions(WorkActivity.this);
        }
        // The frame strip gets a horizontal layout manager here; its adapter is not set in this
        // method.
        frameRecycler = (RecyclerView) findViewById(R.id.frame_view);
        frameRecycler.setHasFixedSize(true); // Set fixed Size
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(
                this);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Set Horizontal Layout Manager for Recycler view
        frameRecycler.setLayoutManager(horizontalLayoutManagaer);
    }

    /**
     * Runs for user drags and for setProgress calls alike, and records the value in seekValue
     * first. The pen bar sets frameView opacity: progress 128 gives 128/255, about 0.5. The hue
     * bar reaches only image stickers with a visible border; the alpha bar reaches text stickers
     * too. Adjust bars have no case here and act only when released.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekValue = progress;
        switch (seekBar.getId()) {
            case R.id.seek_pen:
                frameView.setAlpha(progress / 255f);
                break;
            case R.id.hue_seekBar:
                int childCount2 = stickerLayer.getChildCount();
                for (int i = 0; i < childCount2; i++) {
                    View childAt2 = stickerLayer.getChildAt(i);
                    if (childAt2 instanceof StickerImageView) {
                        StickerImageView stickerView = (StickerImageView) childAt2;
                        if (stickerView.getBorderVisibility())
                            stickerView.setHueProg(progress);
                    }
                }
                break;

            case R.id.alpha_seekBar:
                int childCount = stickerLayer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayer.getChildAt(i);
                    if (childAt instanceof StickerImageView) {
                        StickerImageView stickerView = (StickerImageView) childAt;
                        if (stickerView.getBorderVisibility())
                            stickerView.setAlphaProg(progress);
                    }
                    if (childAt instanceof StickerView) {
                        StickerView stickerView = (StickerView) childAt;
                            if (stickerView.getBorderVisibility()) {
                                stickerView.setTextAlpha(progress);
                            }
                    }
                }
                break;
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Filters run only when a bar is released, not while it moves. Each run takes the bitmap
     * imageView shows now as input, so releasing the same bar twice applies its filter on top of
     * its own earlier result.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seek_bright:
                sourceBitmap = ((BitmapDrawable) imageView.getDrawable())
                        .getBitmap();
                new FilterTask().execute("bright");
                break;
            case R.id.seek_blur:
                sourceBitmap = ((BitmapDrawable) imageView.getDrawable())
                        .getBitmap();
                new FilterTask().execute("blur");
                break;
            case R.id.seek_warmth:
                sourceBitmap = ((BitmapDrawable) imageView.getDrawable())
                        .getBitmap();
                new FilterTask().execute("warmth");
                break;
            case R.id.seek_contrast:
                sourceBitmap = ((BitmapDrawable) imageView.getDrawable())
                        .getBitmap();
                new FilterTask().execute("contrast");
                break;

            case R.id.seek_sat:
                sourceBitmap = ((BitmapDrawable) imageView.getDrawable())
                        .getBitmap();
                new FilterTask().execute("sat");
                break;

        }

    }

    /**
     * Receives touches on frameView but transforms imageView, so the photo moves under the frame.
     * One finger drags; two fingers scale about their midpoint and rotate. It returns true so that
     * it keeps receiving the rest of the gesture.
     */
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = imageView;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                pointerXY = null;
                break;
            // The second finger starts a pinch only if it lands more than 10 px from the first,
            // which keeps the later scale divisor away from zero. The rotation start angle is
            // recorded either way.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(imageMatrix);
                    midPoint(midPoint, event);
                    touchMode = ZOOM;
                }

                pointerXY = new float[4];
                pointerXY[0] = event.getX(0);
                pointerXY[1] = event.getX(1);
                pointerXY[2] = event.getY(0);
                pointerXY[3] = event.getY(1);
                startAngle = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
                touchMode = NONE;
                pointerXY = null;
                break;
            // Lifting any finger ends the gesture; moving the remaining finger does nothing until
            // a new down event.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                pointerXY = null;
                break;
            case MotionEvent.ACTION_MOVE:

                // Rebuilt from the snapshot each time: a finger that has moved 30 px right and 10
                // px down since the down event gives a total shift of (30, 10) over savedMatrix.
                if (touchMode == DRAG) {
                    imageMatrix.set(savedMatrix);
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    imageMatrix.postTranslate(dx, dy);
                } else if (touchMode == ZOOM) {

                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        imageMatrix.set(savedMatrix);

                        // Scale is relative to the spacing at pinch start: fingers 100 px apart
                        // that move to 150 px give 1.5, about midPoint.
                        float scale = (newDist / oldDist);
                        imageMatrix.postScale(scale, scale, midPoint.x,
                                midPoint.y);
                    }

                    // Rotation is added on top of the scaled matrix, using the change of the
                    // pointer line since the pinch began. Pointer 0 at (200,100) and pointer 1 at
                    // (100,100) give 0 degrees; pointer 0 at (100,200) with pointer 1 unchanged
                    // gives 90, so the image turns 90 degrees. The pivot is the matrix translation
                    // plus half the view size times MSCALE_X, for both axes.
                    if ((pointerXY != null && event.getPointerCount() == 2)
                            || event.getPointerCount() == 3) {
                        currentAngle = rotation(event);
                        float angle = currentAngle - startAngle;
                        float values[] = new float[9];
                        imageMatrix.getValues(values);
                        float x = values[Matrix.MTRANS_X]
                                + ((view.getWidth() / 2) * values[Matrix.MSCALE_X]);
                        float y = values[Matrix.MTRANS_Y]
                                + ((view.getHeight() / 2) * values[Matrix.MSCALE_X]);
                        imageMatrix.postRotate(angle, x, y);
                    }

                }

                break;
        }

        // Perform the transformation
        view.setImageMatrix(imageMatrix);

        // Return true to indicate event was handled
        return true;
    }

    /**
     * Called by a touched sticker. A different sticker clears all borders and becomes
     * selectedView; an image sticker loads the alpha and hue bars from itself, while a text
     * sticker closes the seek panel. The method then opens the seek panel with the controls for
     * that kind of sticker.
     */
    public void onTouchDown(View view) {
        if (view != selectedView) {
            clearStickerBorders();
            selectedView = view;
            if (selectedView instanceof StickerImageView) {
                alphaSeekBar
                        .setProgress(((StickerImageView) selectedView).getAlphaProg());
                hueSeekBar.setProgress(((StickerImageView) selectedView).getHueProg());
            } else {
                seekbarContainer.setVisibility(View.GONE);
            }
        }

        if (selectedView instanceof StickerImageView) {
            highlightTool(R.id.lay_sticker);
            hueColorLayout.setVisibility(View.VISIBLE);
            texColorLayout.setVisibility(View.GONE);
            stickerContainer.setVisibility(View.GONE);
            if (seekbarContainer.getVisibility() == View.GONE) {
                seekbarContainer.setVisibility(View.VISIBLE);
                seekbarContainer.startAnimation(slideUpAnim);
            }
            // showPanel toggles and the container is visible by this point, so this call slides it
            // down and clears the tool highlights; onTouchUp sets it visible again.
            showPanel(R.id.seekbar_container);
            alphaSeekBar
                    .setProgress(((StickerImageView) selectedView).getAlphaProg());
        }
        if (selectedView instanceof StickerView) {
            highlightTool(R.id.lay_text);
            hueColorLayout.setVisibility(View.GONE);
            texColorLayout.setVisibility(View.VISIBLE);
            stickerContainer.setVisibility(View.GONE);
            if (seekbarContainer.getVisibility() == View.GONE) {
                seekbarContainer.setVisibility(View.VISIBLE);
                seekbarContainer.startAnimation(slideUpAnim);
            }
            showPanel(R.id.seekbar_container);
            // The alpha bar is set to seekValue, the last progress seen from any bar, and is not
            // read from the sticker.
            alphaSeekBar.setProgress(seekValue);
        }
    }

    /**
     * Called when a sticker touch ends; shows the seek panel without animation.
     */
    public void onTouchUp(View view) {
        seekbarContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Adds an image sticker for the drawable, 140dp square and centred in mainLayout, selects it
     * with its border on, and switches the seek panel to the hue controls. For example, mainLayout
     * at 1080x1500 px and 3 px per dp gives a 420 px side at (330, 540).
     */
    final void addSticker(int drawableId) {
        clearStickerBorders();
        StickerComponentInfo componentInfo = new StickerComponentInfo();
        int x = (mainLayout.getWidth() / 2) - DpUtils.dpToPx(this, 70);
        int y = mainLayout.getHeight() / 2 - DpUtils.dpToPx(this, 70) ;
        componentInfo.setPosX(x);
        componentInfo.setPosY(y);
        componentInfo.setWidth(DpUtils.dpToPx(this, 140));
        componentInfo.setHeight(DpUtils.dpToPx(this, 140));
        componentInfo.setRotation(0.0f);
        componentInfo.setResId(drawableId);
        componentInfo.setType("STICKER");
        StickerImageView imageView = new StickerImageView(this);
        imageView.setComponentInfo(componentInfo);
        stickerLayer.addView(imageView);
        imageView.setTouchListener(this);
        imageView.setBorderVisibility(true);
        selectedView = imageView;
        seekbarContainer.setVisibility(View.VISIBLE);
        hueColorLayout.setVisibility(View.VISIBLE);
        texColorLayout.setVisibility(View.GONE);
        stickerContainer.setVisibility(View.GONE);
    }

    /**
     * Recolors the text of every text sticker whose border is visible; image stickers are skipped.
     */
    final void applyTextColor(int color) {
        int childCount2 = stickerLayer.getChildCount();
        for (int i = 0; i < childCount2; i++) {
            View childAt = stickerLayer.getChildAt(i);
            if (childAt instanceof StickerView) {
                StickerView stickerView = (StickerView) childAt;
                if (stickerView.getBorderVisibility()) {
                    stickerView.setTextColor(color);
                }
            }
        }
    }

    /**
     * Highlights the frame tool, hides the adjust and sticker panels, and toggles the pen panel
     * through showPanel, which also hides any other visible panel.
     */
    final void showFramePanel() {
        highlightTool(R.id.lay_frame);
        if (seekbarContainer.getVisibility() == View.VISIBLE) {
            seekbarContainer.startAnimation(slideDownAnim);
            seekbarContainer.setVisibility(View.VISIBLE);
        }
        adjustLayout.setVisibility(View.GONE);
        stickerContainer.setVisibility(View.GONE);
        showPanel(R.id.layViewPen);
    }

    /**
     * Asks before leaving: YES goes to GoHomeListener and NO to NoOpClickListener.
     * PermissionHelper.prepareDialog runs first with this activity.
     */
    private void showExitDialog() {
        PermissionHelper.prepareDialog(this);
        // Builder used to create alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to leave this page?");
        builder.setIcon(R.drawable.save);
        builder.setPositiveButton("YES", new GoHomeListener(this));
        builder.setNegativeButton("NO", new NoOpClickListener(this));

        builder.show();
    }

    /**
     * Writes what mainLayout currently draws to a JPEG at quality 90. Borders are cleared first so
     * they are not captured. The file name is a random number from 0 to 99999 plus ".jpg". Any
     * exception ends the save with a toast that says so, and SaveAsActivity is not opened.
     */
    private void saveImage() {
        clearStickerBorders();
        // The drawing cache must be on before getDrawingCache returns a bitmap of mainLayout and
        // its children; both outcomes below turn it off again.
        mainLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = mainLayout.getDrawingCache();

        // The directory from PermissionHelper.savePath is created, with its parents, on the first
        // save.
        File myDir = new File(PermissionHelper.savePath);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        Random generator = new Random();
        int n = 100000;
        n = generator.nextInt(n);
        String fname = n + ".jpg";
        File file = new File(myDir, fname);
        String path = file.getAbsolutePath();

        System.err.print("Path of saved image." + path);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            Toast.makeText(getApplicationContext(),
                    "Image Saved Successfully", Toast.LENGTH_SHORT).show();
            mainLayout.setDrawingCacheEnabled(false);

            // SaveAsActivity gets the absolute file path under the "picture" key.
            Intent in = new Intent(WorkActivity.this, SaveAsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("picture", path);
            in.putExtras(bundle);
            startActivity(in);

        } catch (Exception e) {
            mainLayout.setDrawingCacheEnabled(false);
            try {
                if (out != null) out.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            Toast.makeText(getApplicationContext(),
                    "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks "ok" each bar that sits off its default: 25 for four bars, 0 for blur. It only ever
     * sets flags, so a bar dragged back to 25 stays marked until its cancel button clears it.
     */
    private void updateChangedFlags() {
        if (brightSeek.getProgress() != 25)
            brightChanged = "ok";

        if (contrastSeek.getProgress() != 25)
            contrastChanged = "ok";

        if (satSeek.getProgress() != 25)
            satChanged = "ok";

        if (warmthSeek.getProgress() != 25) {
            warmthChanged = "ok";
        }

        if (blurSeek.getProgress() != 0)
            blurChanged = "ok";

    }

    /**
     * Queues a GET for the JSON frame list at PermissionHelper.appListUrl on the queue made in
     * onCreate. Volley delivers the response to BackgroundListResponseListener on the main thread.
     * No error listener is given, so a failed request reaches no code here.
     */
    private void fetchFrames() {

        // Creating volley request obj
        JsonObjectRequest framesRequest = new JsonObjectRequest(
                Request.Method.GET, PermissionHelper.appListUrl, new BackgroundListResponseListener(this), null);
        VolleyLog.d("ERROR", "Error: " + framesRequest);
        requestQueue.add(framesRequest);

    }

    /**
     * Toggles the panel whose id matches: it is shown with a slide-up if gone, otherwise hidden
     * with a slide-down and every tool highlight cleared. Every other visible panel is hidden. An
     * id not in panelViews just hides all four.
     */
    public void showPanel(int id) {
        for (int i = 0; i < panelViews.length; i++) {
            if (panelViews[i].getId() == id) {
                if (panelViews[i].getVisibility() == View.GONE) {

                    panelViews[i].setVisibility(View.VISIBLE);
                    panelViews[i].startAnimation(slideUpAnim);
                } else {

                    panelViews[i].startAnimation(slideDownAnim);
                    panelViews[i].setVisibility(View.GONE);
                    for (View toolView : toolViews) {
                        toolView.setBackgroundColor(getResources().getColor(
                                R.color.transparent));
                    }
                }
            } else {
                if (panelViews[i].getVisibility() == View.VISIBLE) {
                    panelViews[i].startAnimation(slideUpAnim);
                    panelViews[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Gives the matching adjust tab the dark background and makes the other four transparent.
     */
    public void highlightAdjust(int id) {
        for (int i = 0; i < adjustIndicators.length; i++) {
            if (adjustIndicators[i].getId() == id) {
                adjustIndicators[i].setBackgroundColor(getResources().getColor(
                        R.color.black_555555));
            } else {
                adjustIndicators[i].setBackgroundColor(getResources().getColor(
                        R.color.transparent));
            }
        }
    }

    /**
     * Shows the matching adjust sub-panel and hides the others, so when the id matches, exactly
     * one of the five is visible.
     */
    public void showAdjustPanel(int id) {
        for (int i = 0; i < adjustPanels.length; i++) {
            if (adjustPanels[i].getId() == id) {
                adjustPanels[i].setVisibility(View.VISIBLE);
            } else {
                adjustPanels[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Highlights the matching tool and clears the others; an id that matches none clears all six.
     */
    public void highlightTool(int id) {
        for (int i = 0; i < toolViews.length; i++) {
            if (toolViews[i].getId() == id)
                toolViews[i].setBackgroundColor(getResources().getColor(
                        R.color.black_555555));
            else
                toolViews[i].setBackgroundColor(getResources().getColor(
                        R.color.transparent));
        }
    }

    /**
     * Closes the first open panel in the order sticker, seek bar, adjust, pen, and resets its
     * tool's background by toolViews index 2, 3, 1 or 0. With none open it sets backPressedOnce,
     * shows a hint, and posts ResetSaveFlagTask to run after 1000 ms.
     */
    public void handleBack() {

        if (stickerContainer.getVisibility() == View.VISIBLE) {
            stickerContainer.setVisibility(View.GONE);
            toolViews[2].setBackgroundColor(getResources().getColor(
                    R.color.trans));
        } else if (seekbarContainer.getVisibility() == View.VISIBLE) {
            seekbarContainer.setVisibility(View.GONE);
            toolViews[3].setBackgroundColor(getResources().getColor(
                    R.color.trans));
        } else if (adjustLayout.getVisibility() == View.VISIBLE) {
            adjustLayout.setVisibility(View.GONE);
            toolViews[1].setBackgroundColor(getResources().getColor(
                    R.color.trans));
        } else if (penLayout.getVisibility() == View.VISIBLE) {
            penLayout.setVisibility(View.GONE);
            toolViews[0].setBackgroundColor(getResources().getColor(
                    R.color.trans));
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click back again to back",
                    Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new ResetSaveFlagTask(this), 1000);
        }

    }

    /**
     * Turns off the border of every sticker, which deselects them all for the alpha, hue and color
     * controls. It runs before stickers are added, before most tools open and before saving, so no
     * border is drawn into the saved image.
     */
    public void clearStickerBorders() {
        for (int i = 0, sz = stickerLayer.getChildCount(); i < sz; i++) {
            View childAt = stickerLayer.getChildAt(i);
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof StickerImageView) {
                ((StickerImageView) childAt)
                        .setBorderVisibility(false);
            }
        }
    }

    /**
     * Shows the photo and makes all three bitmap fields the same object, the common start for
     * filtering and for the cancel buttons.
     */
    private void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        sourceBitmap = bitmap;
        originalBitmap = bitmap;
        adjustedBitmap = bitmap;
    }

    /**
     * Passes the five bar values as strings; AdjustTask parses them back and applies only the
     * flagged ones to the given bitmap.
     */
    private void applyAdjustments(Bitmap bitmap) {

        new AdjustTask(bitmap).execute("" + brightSeek.getProgress(), ""
                + contrastSeek.getProgress(), "" + satSeek.getProgress(), ""
                + warmthSeek.getProgress(), "" + blurSeek.getProgress());
    }

    /**
     * Applies one adjustment off the UI thread and then shows the result. The operation name is
     * the only argument. The strength is seekValue when the task is made on the UI thread, the
     * value of the bar just released, so a bar moved before the task runs does not change it. Only
     * "bright", "warmth", "contrast", "sat" and "blur" are handled; any other name returns null.
     */
    private class FilterTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Kept as a field and returned; it stays null for an unknown operation name.
         */
        Bitmap result = null;
        final int strength = seekValue;

        @Override
        protected Bitmap doInBackground(String... params) {

            String op = params[0];

            GPUImage filter = new GPUImage(WorkActivity.this);

            if (op.equals("bright")) {

                GPUImageBrightnessFilter brightFilter = new GPUImageBrightnessFilter();
                filter.setFilter(brightFilter);
                // FilterApplier sets the filter's strength from the bar value; requestRender and
                // getBitmapWithFilterApplied then produce the filtered bitmap.
                FilterApplier applier = new FilterApplier(brightFilter);
                applier.adjust(strength);

                filter.requestRender();

                // sourceBitmap is read on the worker thread when the task runs, not when the task
                // was created.
                result = filter.getBitmapWithFilterApplied(sourceBitmap);

            } else if (op.equals("warmth")) {

                GPUImageWhiteBalanceFilter warmthFilter = new GPUImageWhiteBalanceFilter();
                filter.setFilter(warmthFilter);
                FilterApplier applier = new FilterApplier(warmthFilter);
                applier.adjust(strength);

                filter.requestRender();

                result = filter.getBitmapWithFilterApplied(sourceBitmap);

            } else if (op.equals("contrast")) {

                GPUImageContrastFilter consFilter = new GPUImageContrastFilter();
                filter.setFilter(consFilter);
                FilterApplier applier = new FilterApplier(consFilter);
                applier.adjust(strength);

                filter.requestRender();

                result = filter.getBitmapWithFilterApplied(sourceBitmap);

            } else if (op.equals("sat")) {

                GPUImageSaturationFilter satFilter = new GPUImageSaturationFilter();
                filter.setFilter(satFilter);
                FilterApplier applier = new FilterApplier(satFilter);
                applier.adjust(strength);

                filter.requestRender();

                result = filter.getBitmapWithFilterApplied(sourceBitmap);

            } else if (op.equals("blur")) {

                GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
                filter.setFilter(blurFilter);
                FilterApplier applier = new FilterApplier(blurFilter);
                applier.adjust(strength);

                filter.requestRender();

                result = filter.getBitmapWithFilterApplied(sourceBitmap);

            }
            return result;
        }

        @Override
        protected void onPreExecute() {

            // The progress bar stays visible from here until onPostExecute runs.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            progressBar.setVisibility(View.GONE);
            // The result becomes adjustedBitmap, which the adjust tab buttons hand to the next
            // filter, and the flags are refreshed from the bars.
            adjustedBitmap = result;
            imageView.setImageBitmap(result);
            updateChangedFlags();

        }
    }

    /**
     * Mirrors the bitmap horizontally for type 2; any other type returns null.
     */
    public static Bitmap flipBitmap(Bitmap source, int type) {
        Matrix matrix = new Matrix();
        if (type == 2) {
            // preScale(-1, 1) negates x; createBitmap with filtering on builds a new bitmap of the
            // same size through that matrix.
            matrix.preScale(-1, 1);
        } else if (type == 2) {
            matrix.preScale(1, -1);
        } else {
            return null;
        }

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Distance between the first two pointers; for example, (0,0) and (30,40) give 50. It needs at
     * least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into the given point, reusing that object
     * instead of allocating.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle, in degrees, of the vector from pointer 1 to pointer 0, computed with atan2, so it
     * lies from -180 to 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    @Override
    public void onShowPanel(View view, String state) {
        seekbarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHidePanel() {
        seekbarContainer.setVisibility(View.GONE);
    }

    @Override
    public void onEditText() {
        editingText = true;
        StickerView stickerView = (StickerView) stickerLayer.getChildAt(stickerLayer.getChildCount()-1);
        TextInfo info = stickerView.getTextInfo();

        Intent intent = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("X", (int) info.getXPos());
        bundle.putInt("Y", (int) info.getYPos());
        bundle.putInt("wi", info.getWidth());
        bundle.putInt("he", info.getHeight());
        bundle.putString("text", info.getText());
        bundle.putString("fontName", info.getFontName());
        bundle.putInt("tColor", info.getTextColor());
        bundle.putInt("tAlpha", info.getTextAlpha());
        bundle.putInt("shadowColor", info.getShadowColor());
        bundle.putInt("shadowProg", info.getShadowProg());
        bundle.putString("bgDrawable", info.getBgDrawable());
        bundle.putInt("bgColor", info.getBgColor());
        bundle.putInt("bgAlpha", info.getBgAlpha());
        bundle.putFloat("rotation", info.getRotation());
        intent.putExtras(bundle);
        startActivityForResult(intent, 9082);
    }

    /**
     * Shows each LabelInfo's image in the frame strip through Glide and hands taps to
     * ThumbnailClickListener along with the item position.
     */
    public class FrameAdapter extends
            RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        Context context;
        ArrayList<LabelInfo> items;
        /**
         * The enclosing activity, held as a field for code that has only the adapter.
         */
        final WorkActivity workActivity = WorkActivity.this;

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            private ImageView frameImage;

            public FrameViewHolder(View itemView) {
                super(itemView);
                frameImage = (ImageView) itemView
                        .findViewById(R.id.FRAME);
            }
        }

        public FrameAdapter(Context context, ArrayList<LabelInfo> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder,
                                     final int position) {
            RequestBuilder<Drawable> request = Glide.with(context)
                    .load(items.get(position).getImagePath());
            request.thumbnail(0.5f);
            request.into(holder.frameImage);
            holder.frameImage.setVisibility(View.VISIBLE);
            // A new listener is made on each bind with the current position, so a recycled holder
            // always carries its present item.
            holder.frameImage.setOnClickListener(new ThumbnailClickListener(this, position));
        }

        @Override
        public FrameAdapter.FrameViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int i) {
            // Inflated with the parent for layout params but not attached; RecyclerView adds the
            // view itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.recycler_frame, viewGroup, false);
            return new FrameViewHolder(v);
        }


        @Override
        public int getItemCount() {
            // Reads the list passed to the constructor at call time, so changes to that list show
            // after a notify.
            return items.size();
        }
    }

    /**
     * Rebuilds the image from a given bitmap by chaining every flagged filter in the order
     * brightness, contrast, saturation, warmth, blur, each taking the previous output. For
     * example, with brightness and blur flagged, the source gets brightness first and blur then
     * runs on that result. With no flag set, the source comes back unchanged.
     */
    private class AdjustTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Starts as the source bitmap and is replaced by each filter's output.
         */
        Bitmap result = null;

        public AdjustTask(Bitmap src) {
            result = src;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            int bright = Integer.parseInt(params[0]);
            int cons = Integer.parseInt(params[1]);
            int sat = Integer.parseInt(params[2]);
            int wmt = Integer.parseInt(params[3]);
            int blur = Integer.parseInt(params[4]);

            GPUImage filter = new GPUImage(WorkActivity.this);

            // Flags are read on the worker thread, after the cancel button has already cleared its
            // own, so the cancelled bar is left out.
            if (brightChanged.equals("ok")) {

                GPUImageBrightnessFilter brightFilter = new GPUImageBrightnessFilter();
                filter.setFilter(brightFilter);
                FilterApplier applier = new FilterApplier(brightFilter);
                applier.adjust(bright);

                filter.requestRender();

                result = filter.getBitmapWithFilterApplied(result);
            }

            if (contrastChanged.equals("ok")) {

                GPUImageContrastFilter consFilter = new GPUImageContrastFilter();
                filter.setFilter(consFilter);
                FilterApplier applier = new FilterApplier(consFilter);
                applier.adjust(cons);

                filter.requestRender();

                result = filter.getBitmapWithFilterApplied(result);
            }

            if (satChanged.equals("ok")) {

                GPUImageSaturationFilter satFilter = new GPUImageSaturationFilter();
                filter.setFilter(satFilter);
                FilterApplier applier = new FilterApplier(satFilter);
                applier.adjust(sat);

                filter.requestRender();

                result = filter.getBitmapWithFilterApplied(result);
            }

            if (warmthChanged.equals("ok")) {

                GPUImageWhiteBalanceFilter warmthFilter = new GPUImageWhiteBalanceFilter();
                filter.setFilter(warmthFilter);
                FilterApplier applier = new FilterApplier(warmthFilter);
                applier.adjust(wmt);

                filter.requestRender();

                result = filter.getBitmapWithFilterApplied(result);

            }

            if (blurChanged.equals("ok")) {

                GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
                filter.setFilter(blurFilter);
                FilterApplier applier = new FilterApplier(blurFilter);
                applier.adjust(blur);

                filter.requestRender();

                result = filter.getBitmapWithFilterApplied(result);
            }

            return result;
        }

        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            progressBar.setVisibility(View.GONE);
            // Unlike FilterTask, this task stores its result in sourceBitmap, not adjustedBitmap,
            // which keeps the value the cancel button gave it.
            sourceBitmap = result;
            imageView.setImageBitmap(sourceBitmap);

        }
    }

}
