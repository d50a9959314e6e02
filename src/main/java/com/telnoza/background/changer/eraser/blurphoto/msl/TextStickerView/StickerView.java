package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnoza.background.changer.eraser.blurphoto.R;

/**
 * A text sticker on the editor's sticker layer (a RelativeLayout): its TextInfo's text in an
 * AutoFitTextView over an optional background, placed by the left and top margins. While selected
 * it shows a border with a delete handle (top left), a rotate handle (top right) and a resize
 * handle (bottom right). A drag moves it; a double tap asks the listener to edit it.
 */
public class StickerView extends FrameLayout {

    /**
     * WorkActivity's side: the panel is shown when the sticker or its rotate handle is touched,
     * hidden when the sticker is deleted, and a double tap opens the text editor.
     */
    public interface ActionListener {
        void onShowPanel(View view, String state);

        void onHidePanel();

        void onEditText();
    }

    View borderView;
    /**
     * The background and the text; the delete animation runs on it and on the border.
     */
    FrameLayout contentView;
    private ImageView backgroundView;
    private AutoFitTextView textView;
    private ImageView deleteView, rotateView, resizeView;
    Animation animation;
    ActionListener listener;
    /**
     * Smallest width and height the resize handle allows, in pixels.
     */
    int minSize;
    /**
     * Drawable name of the tiled background, "0" for none.
     */
    String bgDrawable = "0";
    /**
     * Size after the last resize.
     */
    int lastWidth, lastHeight;

    // Start of a drag or resize: raw touch point, size and margins.
    float touchX, touchY;
    int startWidth, startHeight;
    int startLeftMargin, startTopMargin;

    // Rotate handle: on-screen centre, rotation and touch angle at the start, and the angle now.
    float centerX, centerY;
    float startRotation;
    double startAngle;
    double rotationOffset;
    double rotationAngle;

    private TextInfo textInfo = new TextInfo();
    private boolean borderVisible = false;
    private final GestureDetector gestureDetector;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Handles are 28 dp and the smallest size is 40 dp. At density 2.0 these are 56 px and 80
        // px, with a 28 px inset on each side.
        int handleSize = (int) (28 * density);
        minSize = (int) (40 * density);

        // Content and border are inset by half a handle, so the handles sit on the border's
        // corners.
        LayoutParams insetParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        insetParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);

        contentView = new FrameLayout(context);
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        contentView.addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new AutoFitTextView(context);
        textView.setGravity(Gravity.CENTER);
        // The upper bound of the fitting search; the shown size is the largest that fits.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 100);
        contentView.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView, insetParams);

        borderView = new View(context);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        // Dashed white outline, 2 dp thick, with 6 dp dashes and 4 dp gaps.
        border.setStroke((int) (2 * density), Color.WHITE, 6 * density, 4 * density);
        borderView.setBackground(border);
        // A copy of the inset params, so border and content keep the same margins.
        addView(borderView, new LayoutParams(insetParams));

        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.ic_close);
        deleteView.setOnClickListener(new DeleteClickListener(this));
        addView(deleteView, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.LEFT));

        rotateView = new ImageView(context);
        rotateView.setImageResource(R.drawable.ic_rotate_right);
        rotateView.setOnTouchListener(new RotateTouchListener(this));
        addView(rotateView, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.RIGHT));

        resizeView = new ImageView(context);
        GradientDrawable knob = new GradientDrawable();
        knob.setShape(GradientDrawable.OVAL);
        knob.setColor(Color.WHITE);
        knob.setStroke((int) (2 * density), Color.DKGRAY);
        resizeView.setImageDrawable(knob);
        resizeView.setOnTouchListener(new ResizeTouchListener(this));
        addView(resizeView, new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.RIGHT));

        // Fades from opaque to clear over 300 ms.
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);

        gestureDetector = new GestureDetector(context, new TapGestureListener(this));
        // A new sticker starts unselected.
        setBorderVisibility(false);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Places and styles the sticker from info. Text alpha is 0-100 and background alpha 0-255; a
     * font that cannot be loaded leaves the default typeface.
     */
    public void setTextInfo(TextInfo info) {
        textInfo = info;
        // These are RelativeLayout params, so the sticker must sit in a RelativeLayout.
        // getTextInfo and onTouchEvent cast them back.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(info.getWidth(), info.getHeight());
        // TextInfo keeps float positions, and they are cut to whole pixels here: 12.7 becomes 12.
        params.leftMargin = (int) info.getXPos();
        params.topMargin = (int) info.getYPos();
        setLayoutParams(params);
        lastWidth = info.getWidth();
        lastHeight = info.getHeight();
        setRotation(info.getRotation());

        textView.setText(info.getText());
        try {
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), info.getFontName()));
        } catch (Exception ex) {
            textView.setTypeface(Typeface.DEFAULT);
        }
        textView.setTextColor(info.getTextColor());
        // Text alpha 0-100 becomes view alpha, so 50 gives 0.5.
        textView.setAlpha(info.getTextAlpha() / 100.0f);
        // The stored shadowProg is the radius, centred with no offset. A radius of 0 draws no
        // shadow.
        textView.setShadowLayer(info.getShadowProg(), 0, 0, info.getShadowColor());

        backgroundView.setBackgroundColor(info.getBgColor());
        // Background alpha 0-255 becomes view alpha, so 128 gives about 0.5.
        backgroundView.setAlpha(info.getBgAlpha() / 255.0f);
        // Runs last, and it writes the name back into textInfo, which is info itself.
        setBgDrawable(info.getBgDrawable());
    }

    /**
     * The shown settings, with position, size and rotation as they are now after drags, resizes
     * and turns.
     */
    public TextInfo getTextInfo() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Writes into the object last passed to setTextInfo, so the caller's reference sees these
        // values too.
        textInfo.setXPos(params.leftMargin);
        textInfo.setYPos(params.topMargin);
        textInfo.setWidth(params.width);
        textInfo.setHeight(params.height);
        textInfo.setRotation(getRotation());
        return textInfo;
    }

    /**
     * Tiles the named drawable behind the text, so it fills any size; "0" removes it.
     */
    public void setBgDrawable(String name) {
        bgDrawable = name;
        textInfo.setBgDrawable(name);
        // name must not be null, since equals is called on it.
        if (name.equals("0")) {
            backgroundView.setImageDrawable(null);
            return;
        }
        // The name is looked up among this package's drawables on each call.
        int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        Bitmap tile = BitmapFactory.decodeResource(getResources(), id);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), tile);
        // With REPEAT on both axes the bitmap fills the bounds FIT_XY gives it by repeating at its
        // own size, instead of stretching.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundView.setImageDrawable(drawable);
    }

    public void setTextColor(int color) {
        textInfo.setTextColor(color);
        textView.setTextColor(color);
    }

    /**
     * Alpha from the editor's 0-255 bar; it is stored as the editor's 0-100 text alpha.
     */
    public void setTextAlpha(int alpha) {
        // Stored as 0-100 from the 0-255 bar with integer division. 255 gives 100 and 128 gives
        // 50.
        textInfo.setTextAlpha(alpha * 100 / 255);
        textView.setAlpha(alpha / 255.0f);
    }

    /**
     * The border and handles mark the selected sticker; the editor's colour and alpha controls
     * act on it.
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        borderView.setVisibility(visibility);
        deleteView.setVisibility(visibility);
        rotateView.setVisibility(visibility);
        resizeView.setVisibility(visibility);
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * Touch down selects this sticker alone and raises it to the last child, the one the editor's
     * edit reads; a move drags it by changing its margins.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the gesture detector first, so a double tap is seen even though the
        // switch below also handles the down.
        gestureDetector.onTouchEvent(event);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears the selection on every text and image sticker in the parent, this one
                // included, before this one is selected.
                ViewGroup parent = (ViewGroup) getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof StickerView) {
                        ((StickerView) child).setBorderVisibility(false);
                    }
                    if (child instanceof com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.StickerView) {
                        ((com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.StickerView) child)
                                .setBorderVisibility(false);
                    }
                }
                bringToFront();
                setBorderVisibility(true);
                // Raw screen coordinates are used because the sticker moves under the finger, and
                // its own coordinates would shift with it.
                touchX = event.getRawX();
                touchY = event.getRawY();
                startLeftMargin = params.leftMargin;
                startTopMargin = params.topMargin;
                if (listener != null) listener.onShowPanel(this, "view");
                break;
            case MotionEvent.ACTION_MOVE:
                // The new margin is the start margin plus the finger's travel. A start of 100 and
                // a 30 px move give 130.
                params.leftMargin = startLeftMargin + (int) (event.getRawX() - touchX);
                params.topMargin = startTopMargin + (int) (event.getRawY() - touchY);
                setLayoutParams(params);
                break;
        }
        // Always consumed, so the sticker receives the rest of the gesture after the down.
        return true;
    }
}
