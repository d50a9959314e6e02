package com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.telnoza.background.changer.eraser.blurphoto.sticker.list.touch.TouchHandler;

/**
 * Base of the image stickers: a frame that draws a border while it is selected. Touches go to a
 * TouchHandler, which drags the sticker with one finger and turns it with two.
 */
public abstract class StickerView extends FrameLayout {

    /**
     * Handles every touch on the sticker; subclasses give it their callback.
     */
    protected final TouchHandler touchHandler;
    private boolean borderVisible = false;
    private final Paint borderPaint = new Paint();

    public StickerView(Context context) {
        super(context);
        // A FrameLayout skips drawing itself unless told otherwise; the border needs the draw
        // pass.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // 2dp, for example 6 px on a density 3 screen.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Rotation is enabled here, so every subclass can be turned.
        touchHandler = new TouchHandler().setRotatable(true);
        setOnTouchListener(touchHandler);
    }

    /**
     * The border marks the selected sticker; WorkActivity's bars act only on stickers showing it.
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the border lies over the image.
        super.dispatchDraw(canvas);
        if (borderVisible) {
            // Inset by half the stroke so the whole line lies inside the view.
            float inset = borderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
