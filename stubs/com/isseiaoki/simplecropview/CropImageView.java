/*
 * Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview), which is not served
 * here. It is not the real library: a small ImageView written from this app's calls only. It keeps
 * one fixed crop frame (no dragging), the largest of the mode's ratio centred on the picture.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView showing a bitmap with a crop frame over it; getCroppedBitmap returns the pixels of the
 * (rotated) bitmap inside that frame.
 */
public class CropImageView extends ImageView {

    /**
     * Frame shapes. FREE and FIT_IMAGE take the whole picture; CIRCLE and CIRCLE_SQUARE are 1:1.
     */
    public enum CropMode {
        FIT_IMAGE(0, 0), RATIO_4_3(4, 3), RATIO_3_4(3, 4), SQUARE(1, 1), RATIO_16_9(16, 9),
        RATIO_9_16(9, 16), FREE(0, 0), CIRCLE(1, 1), CIRCLE_SQUARE(1, 1);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    /**
     * Quarter turns: ROTATE_90D clockwise, ROTATE_M90D counterclockwise.
     */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    /** Frame ratio width:height; 0:0 means the picture's own ratio (the whole picture). */
    private int ratioX = 0;
    private int ratioY = 0;
    /** True when the frame is drawn as a circle. */
    private boolean showCircle = false;
    /** True when the cropped bitmap keeps only the circle (transparent corners). */
    private boolean cropCircle = false;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        this.overlayPaint.setColor(0xAA000000);
        this.framePaint.setColor(Color.WHITE);
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Every mode gives one fixed frame here, centred and as large as the ratio allows, and FREE
     * covers the whole picture. In the real library the user can drag and resize the frame, and
     * FREE lets its shape change.
     */
    public void setCropMode(CropMode mode) {
        this.ratioX = mode.ratioX;
        this.ratioY = mode.ratioY;
        this.showCircle = mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE;
        this.cropCircle = mode == CropMode.CIRCLE;
        invalidate();
    }

    /** Rectangular frame of ratioX:ratioY (width to height). */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.showCircle = false;
        this.cropCircle = false;
        invalidate();
    }

    /** Turns the picture itself; the frame keeps its ratio and is fitted to the turned picture. */
    public void rotateImage(RotateDegrees degrees) {
        if (this.bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(),
                this.bitmap.getHeight(), matrix, false));
    }

    /** The frame in bitmap pixels: the largest of the ratio, centred. */
    private Rect frameRect() {
        int w = this.bitmap.getWidth();
        int h = this.bitmap.getHeight();
        int fw = w;
        int fh = h;
        if (this.ratioX > 0 && this.ratioY > 0) {
            if ((long) w * this.ratioY >= (long) h * this.ratioX) {
                fw = Math.max(1, Math.round((float) h * this.ratioX / this.ratioY));
            } else {
                fh = Math.max(1, Math.round((float) w * this.ratioY / this.ratioX));
            }
        }
        int left = (w - fw) / 2;
        int top = (h - fh) / 2;
        return new Rect(left, top, left + fw, top + fh);
    }

    /** Returns the frame's pixels of the turned picture, or null when no picture is set. */
    public Bitmap getCroppedBitmap() {
        if (this.bitmap == null) {
            return null;
        }
        Rect frame = frameRect();
        Bitmap cropped = Bitmap.createBitmap(this.bitmap, frame.left, frame.top, frame.width(),
                frame.height());
        if (!this.cropCircle) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, frame.width(), frame.height()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return circle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null) {
            return;
        }
        // Map the picture and the frame from bitmap pixels to view coordinates.
        RectF image = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        RectF frame = new RectF(frameRect());
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(image);
        matrix.mapRect(frame);
        // Dim the picture outside the frame, then outline the frame.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (this.showCircle) {
            outside.addOval(frame, Path.Direction.CW);
            canvas.drawPath(outside, this.overlayPaint);
            canvas.drawOval(frame, this.framePaint);
        } else {
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, this.overlayPaint);
            canvas.drawRect(frame, this.framePaint);
        }
    }
}
