/*
 * An activity where the user types a caption and styles it: font, text colour and opacity, shadow
 * colour and radius, and a tiled-image or flat-colour background with its own opacity, all
 * previewed live on the edit field. onCreate gets the input-method service, wires every view,
 * listener and adapter in initViews, fills the font grid and adds post and global-layout
 * callbacks. restoreState reads the same bundle keys that buildResultBundle writes, so a style
 * sent in through the launching intent round-trips back out through setResult. The fields are the
 * shared state: option listeners and seek-bar callbacks write them, and the result bundle reads
 * them.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnoza.background.changer.eraser.blurphoto.R;
import com.telnoza.background.changer.eraser.blurphoto.common.PermissionHelper;

public class TextActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView keyboardIcon;
    private ImageButton backButton, okButton;
    RelativeLayout keyboardLayout;
    private RelativeLayout fontOptionLayout;
    private RelativeLayout colorOptionLayout;
    private RelativeLayout shadowOptionLayout;
    private RelativeLayout bgOptionLayout;

    /**
     * Holds the last option tab view clicked among font, colour, shadow and background; it starts
     * at the font tab, and the keyboard tab does not change it.
     */
    View currentOption;

    private Bundle extras;

    private RelativeLayout fontGridLayout;
    private RelativeLayout colorLayout;
    private RelativeLayout shadowLayout;
    private RelativeLayout bgLayout;

    AutoFitEditText editText;

    private GridView fontGridView;
    private InputMethodManager inputMethodManager;
    private SeekBar alphaSeekBar;
    private SeekBar shadowSeekBar;
    private SeekBar bgAlphaSeekBar;
    /**
     * Background opacity on a 0..255 scale, matching the division by 255 applied to seekBar3
     * progress.
     */
    private int bgAlpha = 255;

    /**
     * Together with bgDrawable, zero here acts as the "no background" marker that restoreState
     * checks and that the none button resets to.
     */
    int bgColor = 0;
    /**
     * Holds a drawable resource name, resolved later with getIdentifier; the string "0" means no
     * tiled background is chosen.
     */
    String bgDrawable = "0";

    boolean textEditing = true;

    private Typeface verdanaTypeface;

    String fontName = "";
    String textColorHex = "";
    /**
     * An empty string means no shadow colour has been picked yet, and onProgressChanged then falls
     * back to its fixed default shadow colour.
     */
    String shadowColorHex = "";

    /**
     * Background tile images offered by BackgroundAdapter in the horizontal background list.
     */
    int[] bgDrawableIds = {
            R.drawable.btxtss0,
            R.drawable.btxts1,
            R.drawable.btxts2,
            R.drawable.btxts3,
            R.drawable.btxts4,
            R.drawable.btxts5,
            R.drawable.btxts6,
            R.drawable.btxts7,
            R.drawable.btxts8,
            R.drawable.btxts9,
            R.drawable.btxts10,
            R.drawable.btxts11,
            R.drawable.btxts12,
            R.drawable.btxts13,
            R.drawable.btxts14,
            R.drawable.btxts15,
            R.drawable.btxts16,
            R.drawable.btxts17,
            R.drawable.btxts18,
            R.drawable.btxts19,
            R.drawable.btxts20,
            R.drawable.btxts21,
            R.drawable.btxts22,
            R.drawable.btxts23,
            R.drawable.btxts24};

    private boolean keyboardOpen = true;

    RelativeLayout belowLayout;

    /**
     * Six-digit hex strings shared by the three colour lists built in initViews, each with its own
     * ColorAdapter instance.
     */
    String[] presetColors = {
            "#4182b6",
            "#4149b6",
            "#7641b6",
            "#b741a7",
            "#c54657",
            "#d1694a",
            "#24352a",
            "#b8c847",
            "#67bb43",
            "#41b691",
            "#293b2f",
            "#1c0101",
            "#420a09",
            "#b4794b",
            "#4b86b4",
            "#93b6d2",
            "#72aa52",
            "#67aa59",
            "#fa7916",
            "#16a1fa",
            "#165efa",
            "#1697fa"
    };

    /**
     * Applied to the text-alpha bar in initViews before its listener is attached, so that first
     * setProgress changes no alpha; later it just mirrors the latest progress from any bar.
     */
    int seekProgress = 100;
    int shadowColor = Color.parseColor("#7641b6");
    private int shadowProgress = 5;
    private int textAlpha = 100;
    int textColor = Color.parseColor("#4149b6");
    private String text = "";
    ImageView backgroundImage;
    TextView hintText;
    int progressValue = 0;
    int bgIndex = 0;

    /**
     * Reuses the launch extras when present, so any keys the caller sent that are not overwritten
     * here go back unchanged. The text is trimmed and newlines become spaces, e.g. "  Hi\nthere "
     * becomes "Hi there". Alphas and shadow radius come from the seek bars' current progress
     * rather than the cached fields.
     */
    private Bundle buildResultBundle() {
        if (extras == null) {
            extras = new Bundle();
        }

        text = editText.getText().toString().trim().replace("\n", " ");

        extras.putString("text", text);
        extras.putString("fontName", fontName);
        extras.putInt("tColor", textColor);
        extras.putInt("tAlpha", alphaSeekBar.getProgress());
        extras.putInt("shadowColor", shadowColor);
        extras.putInt("shadowProg", shadowSeekBar.getProgress());
        extras.putString("bgDrawable", bgDrawable);
        extras.putInt("bgColor", bgColor);
        extras.putInt("bgAlpha", bgAlphaSeekBar.getProgress());

        return extras;
    }

    /**
     * Must run after inputMethodManager is assigned in onCreate, because its last step asks that
     * service to show the keyboard for the edit field.
     */
    private void initViews() {
        fontGridView = findViewById(R.id.font_gridview);
        editText = findViewById(R.id.auto_fit_edit_text);

        backgroundImage = findViewById(R.id.lay_back_txt);
        backButton = findViewById(R.id.btn_back);
        okButton = findViewById(R.id.btn_ok);

        hintText = findViewById(R.id.hint_txt);
        belowLayout = findViewById(R.id.lay_below);

        keyboardLayout = findViewById(R.id.laykeyboard);
        fontOptionLayout = findViewById(R.id.lay_txtfont);
        colorOptionLayout = findViewById(R.id.lay_txtcolor);
        shadowOptionLayout = findViewById(R.id.lay_txtshadow);
        bgOptionLayout = findViewById(R.id.lay_txtbg);

        fontGridLayout = findViewById(R.id.font_grid_rel);
        colorLayout = findViewById(R.id.color_rel);
        shadowLayout = findViewById(R.id.shadow_rel);
        bgLayout = findViewById(R.id.bg_rel);

        keyboardIcon = findViewById(R.id.ic_kb);

        currentOption = fontOptionLayout;

        keyboardIcon.setOnClickListener(this);
        alphaSeekBar = findViewById(R.id.seekBar1);
        shadowSeekBar = findViewById(R.id.seekBar2);
        bgAlphaSeekBar = findViewById(R.id.seekBar3);

        // No listener is attached yet here, so this only positions the bar.
        alphaSeekBar.setProgress(seekProgress);

        // Watches text edits through a TextChangedListener, which is given this activity.
        editText.addTextChangedListener(new TextChangedListener(this));

        View noneBgButton = findViewById(R.id.txt_bg_none);
        noneBgButton.setOnClickListener(this);

        // The background list and the three colour lists each get their own click listener, given
        // this activity; for the colour lists, the listener also gets the adapter it belongs to.
        HorizontalListView bgListView = findViewById(R.id.listview);
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, bgDrawableIds);
        bgListView.setAdapter(backgroundAdapter);
        bgListView.setOnItemClickListener(new BackgroundItemClickListener(this));

        View colorPicker3Button = findViewById(R.id.color_picker3);
        colorPicker3Button.setOnClickListener(new ColorPicker3Listener(this));

        View colorPicker2Button = findViewById(R.id.color_picker2);
        colorPicker2Button.setOnClickListener(new ColorPicker2Listener(this));

        View colorPicker1Button = findViewById(R.id.color_picker1);
        colorPicker1Button.setOnClickListener(new ColorPicker1Listener(this));

        HorizontalListView colorListView3 = findViewById(R.id.color_listview3);
        ColorAdapter colorAdapter3 = new ColorAdapter(this, presetColors);
        colorListView3.setAdapter(colorAdapter3);
        colorListView3.setOnItemClickListener(new ColorItemClickListener3(this, colorAdapter3));

        HorizontalListView colorListView2 = findViewById(R.id.color_listview2);
        ColorAdapter colorAdapter2 = new ColorAdapter(this, presetColors);
        colorListView2.setAdapter(colorAdapter2);
        colorListView2.setOnItemClickListener(new ColorItemClickListener2(this, colorAdapter2));

        HorizontalListView colorListView1 = findViewById(R.id.color_listview1);
        ColorAdapter colorAdapter1 = new ColorAdapter(this, presetColors);
        colorListView1.setAdapter(colorAdapter1);

        colorListView1.setOnItemClickListener(new ColorItemClickListener1(this, colorAdapter1));

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        keyboardLayout.setOnClickListener(this);
        fontOptionLayout.setOnClickListener(this);
        colorOptionLayout.setOnClickListener(this);
        shadowOptionLayout.setOnClickListener(this);
        bgOptionLayout.setOnClickListener(this);

        // This activity is the one listener for all three bars; onProgressChanged tells them apart
        // by view id.
        alphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);

        // Set after the listener is attached, so if the bar moves to 5 this triggers
        // onProgressChanged. With shadowColorHex still empty, that applies a radius-5 shadow in
        // the fallback colour.
        shadowSeekBar.setProgress(5);

        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * Must run after initViews, since it drives the seek bars and edit text found there. Setting
     * shadowSeekBar before applyColor(shadowColor, 2) matters: applyColor reads that bar's
     * progress as the shadow radius. The shadow bar's own callback may first draw the fallback
     * colour, which applyColor then replaces. Missing keys fall back to the same defaults the
     * fields start with.
     */
    final void restoreState() {
        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            text = this.extras.getString("text", "");
            fontName = this.extras.getString("fontName", "");
            textColor = this.extras.getInt("tColor", Color.parseColor("#4149b6"));
            textAlpha = this.extras.getInt("tAlpha", 100);
            shadowColor = this.extras.getInt("shadowColor", Color.parseColor("#7641b6"));
            shadowProgress = this.extras.getInt("shadowProg", 5);
            bgDrawable = this.extras.getString("bgDrawable", "0");
            bgColor = this.extras.getInt("bgColor", 0);
            bgAlpha = this.extras.getInt("bgAlpha", 255);
            editText.setText(text);
            // Goes through onProgressChanged, so the edit text's alpha becomes progress divided by
            // the bar's max; e.g. 50 of a max of 100 gives 0.5.
            alphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(shadowProgress);
            applyColor(textColor, 1);
            applyColor(shadowColor, 2);
            // Only a name other than "0" is resolved; it is tiled to the edit text's current size,
            // which createTiledBitmap needs to be non-zero.
            if (!bgDrawable.equals("0")) {
                Bitmap tiledBitmap = createTiledBitmap(this, getResources().getIdentifier(this.bgDrawable, "drawable", getPackageName()), editText.getWidth(), editText.getHeight());
                backgroundImage.setImageBitmap(tiledBitmap);
                backgroundImage.setVisibility(View.VISIBLE);
                backgroundImage.postInvalidate();
                backgroundImage.requestLayout();
            }

            // A colour is applied as the image view's background, so it can show together with a
            // tiled bitmap drawn on top.
            if (bgColor != 0) {
                backgroundImage.setBackgroundColor(bgColor);
                backgroundImage.setVisibility(View.VISIBLE);
            }

            // Set last, so the seekBar3 callback sets the opacity of the background view that was
            // just made visible.
            bgAlphaSeekBar.setProgress(bgAlpha);

            // createFromAsset throws for an empty or missing font path; the catch leaves the
            // current typeface in place.
            try {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), fontName));

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Loads the font names from the fonts_array resource. A FontItemClickListener given this
     * activity and the adapter handles picks.
     */
    private void setupFontGrid() {
        FontAdapter fontAdapter = new FontAdapter(this, getResources().getStringArray(R.array.fonts_array));
        fontGridView = findViewById(R.id.font_gridview);
        fontGridView.setAdapter(fontAdapter);
        fontGridView.setOnItemClickListener(new FontItemClickListener(this, fontAdapter));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The four option tabs share one pattern: highlight the tab, show only its panel plus the
        // bottom bar, and hide the keyboard.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                // Returns a result only when the trimmed text is non-empty; otherwise the click
                // does nothing and the screen stays open.
                if (editText.getText().toString()
                        .trim().length() > 0) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(buildResultBundle());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            // Both the keyboard tab and the keyboard icon land here. highlightTab only matches the
            // tab's id, so a click on the icon leaves the tab images unchanged.
            case R.id.laykeyboard:
            case R.id.ic_kb:
                keyboardOpen = true;
                textEditing = true;

                fontGridLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                bgLayout.setVisibility(View.GONE);
                belowLayout.setVisibility(View.VISIBLE);
                highlightTab(view.getId());
                inputMethodManager.showSoftInput(editText, 0);
                break;
            case R.id.lay_txtfont:
                highlightTab(view.getId());
                currentOption = view;

                fontGridLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                bgLayout.setVisibility(View.GONE);
                belowLayout.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                break;
            case R.id.lay_txtcolor:
                highlightTab(view.getId());
                currentOption = view;

                fontGridLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.GONE);
                bgLayout.setVisibility(View.GONE);
                belowLayout.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                break;
            case R.id.lay_txtshadow:
                highlightTab(view.getId());
                currentOption = view;

                fontGridLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                bgLayout.setVisibility(View.GONE);
                belowLayout.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                break;
            case R.id.lay_txtbg:
                highlightTab(view.getId());
                currentOption = view;

                fontGridLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                bgLayout.setVisibility(View.VISIBLE);
                belowLayout.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                break;
            // Resets both background markers to their "none" values, so a later result bundle
            // reports no background. The image view is only hidden, not cleared.
            case R.id.txt_bg_none:
                backgroundImage.setVisibility(View.GONE);
                bgDrawable = "0";
                bgColor = 0;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        getSupportActionBar().show();

        PermissionHelper.checkPermission(this);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        verdanaTypeface = Typeface.createFromAsset(getAssets(), "VERDANA.ttf");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initViews();
        setupFontGrid();

        backgroundImage.post(new LayoutReadyListener(this));

        TextView headerText = findViewById(R.id.headertext);

        headerText.setTypeface(verdanaTypeface);

        editText.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_done) {
            Intent resultIntent = new Intent();
            resultIntent.putExtras(buildResultBundle());
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekProgress = progress;
        progressValue = progress;
        int id = seekBar.getId();
        if (id == R.id.seekBar1) {
            // Text opacity scales with the bar's max, while seekBar3 below divides by a fixed 255;
            // e.g. progress 128 there gives about 0.5.
            editText.setAlpha(seekBar.getProgress() / (float) seekBar.getMax());
        } else if (id == R.id.seekBar2) {
            // Before any shadow colour is chosen the fixed default is used; afterwards the stored
            // hex from applyColor is used.
            if (shadowColorHex.equals("")) {
                editText.setShadowLayer(progress, 0.0f, 0.0f, Color.parseColor("#fdab52"));
            } else {
                editText.setShadowLayer(progress, 0.0f, 0.0f, Color.parseColor("#" + shadowColorHex));
            }
        } else if (id == R.id.seekBar3) {
            backgroundImage.setAlpha(progress / 255.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Each branch gives the chosen tab's first child the image without the "1" suffix and the
     * other four tabs the "1" variant. An id that matches no branch changes nothing.
     */
    public void highlightTab(int tabId) {
        if (tabId == R.id.laykeyboard) {
            keyboardLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_kbs);
            fontOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_textss1);
            colorOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tcolorss1);
            shadowOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tshadowss1);
            bgOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tbgs1);

        }
        if (tabId == R.id.lay_txtfont) {
            keyboardLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_kbs1);
            fontOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_textss);
            colorOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tcolorss1);
            shadowOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tshadowss1);
            bgOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tbgs1);

        }
        if (tabId == R.id.lay_txtcolor) {
            keyboardLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_kbs1);
            fontOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_textss1);
            colorOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tcolorss);
            shadowOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tshadowss1);
            bgOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tbgs1);

        }
        if (tabId == R.id.lay_txtshadow) {
            keyboardLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_kbs1);
            fontOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_textss1);
            colorOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tcolorss1);
            shadowOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tshadowss);
            bgOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tbgs1);

        }

        if (tabId == R.id.lay_txtbg) {
            keyboardLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_kbs1);
            fontOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_textss1);
            colorOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tcolorss1);
            shadowOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tshadowss1);
            bgOptionLayout.getChildAt(0)
                    .setBackgroundResource(R.drawable.textlib_tbgs);

        }
    }

    // The keyboard counts as shown when more than 128dp of the view lie below the visible window frame.
    boolean isKeyboardVisible(View rootView) {
        // Example: density 2.0 gives a 256px threshold; a root bottom of 1920 with a visible frame
        // bottom of 1200 leaves 720px hidden, so this returns true.
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return rootView.getBottom() - r.bottom > rootView.getResources().getDisplayMetrics().density * 128.0f;
    }

    /**
     * Option 1 sets the text colour and option 2 the shadow colour; any other value does nothing.
     * The colour goes through a hex string, e.g. opaque 0xFF4149B6 becomes "ff4149b6" and parses
     * back to the same colour. The hex is kept in textColorHex or shadowColorHex for later use.
     */
    void applyColor(int color, int option) {
        if (option == 1) {
            textColor = color;
            textColorHex = Integer.toHexString(textColor);
            editText.setTextColor(Color.parseColor("#" + textColorHex));
        } else if (option == 2) {
            shadowColor = color;

            // The shadow radius is taken from the current shadow-bar progress, so a colour change
            // keeps the blur the user set.
            int shadowProg = shadowSeekBar.getProgress();
            shadowColorHex = Integer.toHexString(shadowColor);

            editText.setShadowLayer(shadowProg, 0, 0, Color.parseColor("#" + shadowColorHex));
        }
    }

    /**
     * Repeats the decoded drawable in both directions to fill a width-by-height ARGB_8888 bitmap.
     * Width and height must be positive, as Bitmap.createBitmap rejects zero sizes.
     */
    Bitmap createTiledBitmap(Context context, int drawableResId, int width, int height) {
        Rect rectangle = new Rect(0, 0, width, height);
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), drawableResId, bitmapOptions);

        Paint paint = new Paint();
        // REPEAT in both axes lets one tile cover any size; e.g. a 100x100 tile fills a 250x120
        // rectangle as 2.5 by 1.2 copies.
        Shader shader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(rectangle, paint);

        return bitmap;
    }
}
