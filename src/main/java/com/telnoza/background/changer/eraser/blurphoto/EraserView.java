package com.telnoza.background.changer.eraser.blurphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the photo through matrix and erases it: zoom mode pans and pinch-zooms, erase mode clears
 * pixels along a finger stroke, auto erase mode clears the region of like colour around a tap.
 * Every finished stroke or tap is one step of the undo history.
 */
class EraserView extends View {

    /** Mode values returned by getMode. */
    static final int MODE_ZOOM = 1;
    static final int MODE_ERASE = 2;
    static final int MODE_AUTO_ERASE = 3;

    /** The photo as it came in; undo rebuilds the edited bitmap from it. */
    private final Bitmap originalBitmap;
    /** The edited bitmap that is drawn and saved. */
    private final Bitmap bitmap;
    /**
     * Draws straight into bitmap, so strokes and fills change the edited pixels as they happen.
     */
    private final Canvas bitmapCanvas;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint copyPaint = new Paint();

    /**
     * The setters turn the other two flags off, but the disable methods can leave all three off;
     * then touches do nothing and getMode returns 0.
     */
    private boolean zoomEnabled = true;
    private boolean eraseEnabled = false;
    private boolean autoEraseEnabled = false;

    /** Brush width and offset distance in view pixels; threshold per colour channel. */
    private int brushSize = 30;
    private int offsetDistance = 150;
    /**
     * Compared with each ARGB channel difference on a 0 to 255 scale: with 20, a seed red of 100
     * accepts reds from 80 to 120.
     */
    private int threshold = 20;

    /** Finished steps, oldest first, and the steps undo took back. */
    private final ArrayList<Object> steps = new ArrayList<Object>();
    private final ArrayList<Object> redoSteps = new ArrayList<Object>();
    /** The stroke in progress, already drawn on the bitmap but not yet an undo step. */
    private Stroke pendingStroke;

    /** Image transform and the values the snap-back tasks animate. */
    final Matrix matrix = new Matrix();
    /**
     * The matrix when the pinch started; each move scales from it by the total ratio, so factors
     * do not compound.
     */
    private final Matrix savedMatrix = new Matrix();
    final Handler handler = new Handler();
    final Runnable positionTask = new UpdateImagePositionTask(this);
    final Runnable scaleTask = new UpdateImageScaleTask(this);
    float fitScale = 1;
    float currentScale = 1;
    float stepScale = 1;
    float currentX;
    float currentY;
    float targetX;
    float targetY;
    float pivotX;
    float pivotY;
    boolean animating = false;

    private float lastX;
    private float lastY;
    private float startDistance;
    private boolean pinching = false;

    /**
     * A finger stroke in bitmap pixels: the points it passed and its width.
     */
    private static class Stroke {
        final float width;
        final ArrayList<float[]> points = new ArrayList<float[]>();

        Stroke(float width) {
            this.width = width;
        }
    }

    /**
     * An auto erase tap in bitmap pixels with the threshold it used.
     */
    private static class Fill {
        final int x;
        final int y;
        final int threshold;

        Fill(int x, int y, int threshold) {
            this.x = x;
            this.y = y;
            this.threshold = threshold;
        }
    }

    EraserView(Context context, Bitmap source) {
        super(context);
        // ARGB_8888 gives an alpha channel, so cleared pixels become transparent. The edited copy
        // is mutable because a Canvas can draw only into a mutable bitmap.
        this.originalBitmap = source.copy(Bitmap.Config.ARGB_8888, false);
        this.bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        this.bitmapCanvas = new Canvas(this.bitmap);
        // CLEAR makes every pixel under the brush fully transparent instead of painting a colour.
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Round caps and joins let consecutive segments meet without gaps or notches.
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // SRC replaces each pixel, alpha included, so undo starts from an exact copy of the
        // original instead of blending it over the edits.
        this.copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /**
     * Fits the whole bitmap into the view, centred.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout the size can be 0; a zero fit scale would leave the matrix impossible to
        // invert.
        if (w == 0 || h == 0) {
            return;
        }
        // A snap-back still running would go on moving the old matrix after the new fit is set.
        handler.removeCallbacks(positionTask);
        handler.removeCallbacks(scaleTask);
        animating = false;
        // Example: a 1000x500 bitmap in a 1080x1920 view gives min(1.08, 3.84) = 1.08, so currentX
        // = 0 and currentY = (1920 - 540) / 2 = 690.
        fitScale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        currentScale = fitScale;
        currentX = (w - bitmap.getWidth() * fitScale) / 2;
        currentY = (h - bitmap.getHeight() * fitScale) / 2;
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate(currentX, currentY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Auto erase wins over erase and erase over zoom; getMode checks in the opposite order, so
        // the two agree only while one flag is set.
        if (autoEraseEnabled) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                float[] p = toBitmap(event.getX(), event.getY());
                // The cast truncates toward zero, so a tap up to one pixel left of or above the
                // picture still lands on column or row 0.
                int x = (int) p[0];
                int y = (int) p[1];
                // A tap that clears nothing records no step, so every undo step changed something.
                if (fill(x, y, threshold) > 0) {
                    addStep(new Fill(x, y, threshold));
                }
                invalidate();
            }
        } else if (eraseEnabled) {
            touchErase(event);
        } else if (zoomEnabled) {
            touchZoom(event);
        }
        // Always consumes the event, so the view keeps receiving MOVE and UP after DOWN.
        return true;
    }

    /**
     * Erases along the finger, offsetDistance view pixels above it; the stroke becomes an undo
     * step when the finger lifts.
     */
    private void touchErase(MotionEvent event) {
        // The offset is taken in view pixels before mapping, so the erase point stays the same
        // on-screen distance above the finger at any zoom.
        float[] p = toBitmap(event.getX(), event.getY() - offsetDistance);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Divided by the scale so the brush is brushSize view pixels wide on screen: 30 at
                // scale 2 is 15 bitmap pixels.
                pendingStroke = new Stroke(brushSize / currentMatrixScale());
                pendingStroke.points.add(p);
                drawDot(bitmapCanvas, pendingStroke.width, p);
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no stroke, such as one from a gesture begun in another mode, is
                // ignored.
                if (pendingStroke != null) {
                    float[] last = pendingStroke.points.get(pendingStroke.points.size() - 1);
                    pendingStroke.points.add(p);
                    drawSegment(bitmapCanvas, pendingStroke.width, last, p);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                commitPendingEdit();
                break;
            default:
                break;
        }
        invalidate();
    }

    /**
     * One finger pans, two fingers zoom about their midpoint; on release the picture is brought
     * back if it is smaller than the fit or off the view.
     */
    private void touchZoom(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap-back so it does not fight the finger.
                handler.removeCallbacks(positionTask);
                handler.removeCallbacks(scaleTask);
                animating = false;
                pinching = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third leaves the pinch as it is.
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    pivotX = (event.getX(0) + event.getX(1)) / 2;
                    pivotY = (event.getY(0) + event.getY(1)) / 2;
                    savedMatrix.set(matrix);
                    pinching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    // Two fingers at one point give distance 0; skipping avoids dividing by zero.
                    if (startDistance > 0) {
                        float scale = distance(event) / startDistance;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, pivotX, pivotY);
                    }
                } else if (!pinching) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on with the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                pinching = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                snapBack();
                break;
            default:
                break;
        }
        invalidate();
    }

    /**
     * Starts scaleTask when the picture is smaller than fitScale, else positionTask when it lies
     * partly off the view.
     */
    private void snapBack() {
        float[] f = new float[9];
        matrix.getValues(f);
        // In this class the matrix only scales uniformly and translates, so f[0] is the scale and
        // f[2], f[5] are the offsets.
        currentScale = f[0];
        currentX = f[2];
        currentY = f[5];
        // A too-small picture is scaled first; onScaleFinished then centres it, so no clamping
        // happens here.
        if (currentScale < fitScale) {
            handler.post(scaleTask);
            return;
        }
        targetX = clampAxis(currentX, bitmap.getWidth() * currentScale, getWidth());
        targetY = clampAxis(currentY, bitmap.getHeight() * currentScale, getHeight());
        // No task is posted when the picture is already in place.
        if (targetX != currentX || targetY != currentY) {
            handler.post(positionTask);
        }
    }

    /**
     * Nearest position on one axis at which a picture of the given size stays inside the view, or
     * covers it when it is larger.
     */
    private static float clampAxis(float position, float size, float viewSize) {
        // Example: a 2000 px picture in a 1080 px view may sit between -920 and 0, so 100 becomes
        // 0. A 500 px picture may sit between 0 and 580, so -50 becomes 0.
        float low = Math.min(0, viewSize - size);
        float high = Math.max(0, viewSize - size);
        return Math.max(low, Math.min(high, position));
    }

    /**
     * Called by scaleTask when the picture is back at fitScale: moves it to the centre.
     */
    void onScaleFinished() {
        float[] f = new float[9];
        matrix.getValues(f);
        currentScale = f[0];
        currentX = f[2];
        currentY = f[5];
        // The same centring as onSizeChanged.
        targetX = (getWidth() - bitmap.getWidth() * fitScale) / 2;
        targetY = (getHeight() - bitmap.getHeight() * fitScale) / 2;
        handler.post(positionTask);
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private float currentMatrixScale() {
        float[] f = new float[9];
        matrix.getValues(f);
        return f[0];
    }

    /**
     * Maps a view point through the inverse matrix into bitmap pixels.
     */
    private float[] toBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p;
    }

    /**
     * A stroke starts with a filled dot, so a tap without movement still erases.
     */
    private void drawDot(Canvas canvas, float width, float[] p) {
        erasePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(p[0], p[1], width / 2, erasePaint);
    }

    private void drawSegment(Canvas canvas, float width, float[] from, float[] to) {
        // Style and width are set on every call because erasePaint is shared with drawDot.
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeWidth(width);
        canvas.drawLine(from[0], from[1], to[0], to[1], erasePaint);
    }

    /**
     * Clears the pixels connected to (x, y) whose channels each differ from its colour by at most
     * limit; returns how many were cleared.
     */
    private int fill(int x, int y, int limit) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Taps outside the bitmap clear nothing.
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return 0;
        }
        // Reads the whole bitmap: a 2000x1500 photo needs 12 MB for pixels, 12 MB for the stack
        // and 3 MB for seen.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        // An already transparent seed clears nothing, so tapping erased areas adds no step.
        if (Color.alpha(seed) == 0) {
            return 0;
        }
        // A pixel is marked when pushed, so it is pushed at most once and a stack of w * h entries
        // cannot overflow.
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        int top = 0;
        int cleared = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int i = stack[--top];
            pixels[i] = Color.TRANSPARENT;
            cleared++;
            int px = i % w;
            int py = i / w;
            // -1 marks a neighbour past an edge; the column checks stop the fill wrapping from one
            // row's end to the next row's start. Only the four direct neighbours count, not
            // diagonals.
            int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, py > 0 ? i - w : -1, py < h - 1 ? i + w : -1};
            for (int n : next) {
                // Neighbours are compared with the seed colour, not with each other, so gradual
                // shading cannot carry the fill arbitrarily far.
                if (n >= 0 && !seen[n] && isClose(pixels[n], seed, limit)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return cleared;
    }

    private static boolean isClose(int a, int b, int limit) {
        // Alpha is compared too, so soft brush edges whose alpha differs by more than limit stop
        // the fill.
        return Math.abs(Color.alpha(a) - Color.alpha(b)) <= limit
                && Math.abs(Color.red(a) - Color.red(b)) <= limit
                && Math.abs(Color.green(a) - Color.green(b)) <= limit
                && Math.abs(Color.blue(a) - Color.blue(b)) <= limit;
    }

    private void addStep(Object step) {
        steps.add(step);
        // A new step ends the redo branch, which redo relies on.
        redoSteps.clear();
    }

    /**
     * Applies one recorded step to the bitmap again.
     */
    private void apply(Object step) {
        if (step instanceof Stroke) {
            Stroke stroke = (Stroke) step;
            // Every Stroke gets its first point when it is created, so get(0) exists.
            drawDot(bitmapCanvas, stroke.width, stroke.points.get(0));
            for (int i = 1; i < stroke.points.size(); i++) {
                drawSegment(bitmapCanvas, stroke.width, stroke.points.get(i - 1), stroke.points.get(i));
            }
        } else {
            Fill f = (Fill) step;
            // Uses the recorded threshold, not the current one. Steps replay in order on the
            // rebuilt bitmap, so each fill sees the pixels it saw the first time.
            fill(f.x, f.y, f.threshold);
        }
    }

    /**
     * Takes back the last step: the bitmap is rebuilt from the original with the steps left.
     */
    void undo() {
        if (steps.isEmpty()) {
            return;
        }
        redoSteps.add(steps.remove(steps.size() - 1));
        // Undo cost grows with the number of steps; every replayed fill reads and writes the whole
        // bitmap.
        bitmapCanvas.drawBitmap(originalBitmap, 0, 0, copyPaint);
        for (Object step : steps) {
            apply(step);
        }
        invalidate();
    }

    /**
     * Applies again the step undo took back last.
     */
    void redo() {
        if (redoSteps.isEmpty()) {
            return;
        }
        Object step = redoSteps.remove(redoSteps.size() - 1);
        steps.add(step);
        // Drawn on top of the current bitmap; this matches the first time only because addStep
        // clears redoSteps whenever a new step is recorded.
        apply(step);
        invalidate();
    }

    boolean hasPendingEdit() {
        return pendingStroke != null;
    }

    /**
     * Makes the stroke in progress an undo step.
     */
    void commitPendingEdit() {
        if (pendingStroke != null) {
            addStep(pendingStroke);
            pendingStroke = null;
        }
    }

    /** The edited bitmap. */
    Bitmap getBitmap() {
        // Returns the live bitmap, so later edits show in what the caller holds.
        return bitmap;
    }

    /** 1 zoom, 2 erase, 3 auto erase, 0 none. */
    int getMode() {
        if (zoomEnabled) {
            return MODE_ZOOM;
        }
        if (eraseEnabled) {
            return MODE_ERASE;
        }
        if (autoEraseEnabled) {
            return MODE_AUTO_ERASE;
        }
        return 0;
    }

    void setZoomEnabled(boolean zoom) {
        zoomEnabled = zoom;
        if (zoom) {
            eraseEnabled = false;
            autoEraseEnabled = false;
        }
    }

    void setEraseEnabled(boolean erase) {
        eraseEnabled = erase;
        if (erase) {
            zoomEnabled = false;
            autoEraseEnabled = false;
        }
    }

    /** Turns auto erase on. */
    void enableAutoErase() {
        autoEraseEnabled = true;
        zoomEnabled = false;
        eraseEnabled = false;
    }

    void disableZoom() {
        zoomEnabled = false;
    }

    void disableErase() {
        eraseEnabled = false;
    }

    void disableAutoErase() {
        autoEraseEnabled = false;
    }

    void refresh() {
        invalidate();
    }

    void setBrushSize(int size) {
        brushSize = size;
    }

    void setOffsetDistanceSize(int distance) {
        offsetDistance = distance;
    }

    void setThresholdSize(int size) {
        threshold = size;
    }
}
