package com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnoza.background.changer.eraser.blurphoto.sticker.list.touch.TouchHandler;

/**
 * An image sticker: one drawable filling the frame, with its own alpha and hue turn.
 */
public class StickerImageView extends StickerView {

    /**
     * Told when a finger goes down on the sticker and when it lifts.
     */
    public interface TouchListener extends TouchHandler.TouchCallback {
    }

    private final ImageView imageView;
    private int alphaProg = 255;
    private int hueProg = 0;

    public StickerImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // FIT_CENTER keeps the drawable's aspect ratio, so a frame of another shape leaves empty
        // bands.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the info's drawable at its size, rotation and position. The position becomes the left
     * and top margins, so the sticker must go into a RelativeLayout.
     */
    public void setComponentInfo(StickerComponentInfo info) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(info.getWidth(), info.getHeight());
        params.leftMargin = info.getPosX();
        params.topMargin = info.getPosY();
        // Replaces any layout params the view had.
        setLayoutParams(params);
        setRotation(info.getRotation());
        imageView.setImageResource(info.getResId());
    }

    public void setTouchListener(TouchListener listener) {
        touchHandler.setCallback(listener);
    }

    /**
     * Sets the image's opacity, from 0 (invisible) to 255 (opaque). The border keeps its own.
     */
    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        // setImageAlpha changes only the drawable, so the border StickerView draws stays opaque.
        imageView.setImageAlpha(alphaProg);
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    /**
     * Turns every colour of the image round the colour wheel by hueProg degrees, keeping its
     * lightness. 0 (and 360) leaves the image as drawn.
     */
    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;
        // At 0 degrees cos is 1 and sin 0, and every entry reduces to the identity. Each row sums
        // to 1 at any angle because the weights add up to 1 and the sin terms cancel, so greys
        // stay grey.
        double radians = Math.toRadians(hueProg);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // Luminance weights of red, green and blue: the turn keeps their weighted sum.
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
        // Replaces the previous filter, so turns do not add up; the matrix is built from hueProg
        // alone.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public int getHueProg() {
        return hueProg;
    }
}
