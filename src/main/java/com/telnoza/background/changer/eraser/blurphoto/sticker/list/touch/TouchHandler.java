/*
 * Handles touches on a sticker view. onTouch hands every event to a TouchGestureDetector first,
 * whose GestureListener rotates the view during two-finger gestures; it then decides whether the
 * touch falls through, and otherwise drags the view with the tracked finger. The transparency test
 * keeps state across one gesture: the down event copies the view into cache and sets
 * passingThrough, and the later move and up events of that gesture read them. On release, the
 * rotation snaps to 0, ±90 or ±180 when it is within 5 degrees.
 */
package com.telnoza.background.changer.eraser.blurphoto.sticker.list.touch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.StickerView;

/**
 * Drags a sticker with one finger and turns it with two. Touches on its transparent pixels fall
 * through to the views underneath.
 */
public class TouchHandler implements View.OnTouchListener {

    /**
     * Marks that no finger is tracked; findPointerIndex then returns -1, so move events are
     * ignored.
     */
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Snapshot of the view taken on ACTION_DOWN and read by later events of the same gesture; it
     * is recycled when a pass-through gesture ends.
     */
    Bitmap cache = null;
    /**
     * True while the current gesture began on a transparent pixel; its move and up events then
     * fall through without a new test.
     */
    boolean passingThrough = false;

    public boolean scalable = true;
    public boolean rotatable = false;
    public boolean movable = true;

    private TouchCallback callback = null;
    private TouchGestureDetector detector = null;

    /**
     * Id of the finger that drives dragging; its reference position is kept in lastX and lastY, in
     * view coordinates.
     */
    private int pointerId = INVALID_POINTER_ID;
    private float lastX;
    private float lastY;

    public float maxScale = 8f;
    public float minScale = 0.5f;

    public TouchHandler() {
        detector = new TouchGestureDetector(new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector receives every event, including ones that then fall through, so its gesture
        // tracking sees the whole event stream.
        detector.onTouchEvent(v, event);
        // Returning false leaves the event unconsumed so it can reach other views.
        if(isTouchOnTransparentPixel(v, event))
            return false;

        // A sticker that is not movable still consumes the touch and can still rotate through the
        // detector, but it is not dragged.
        if (!movable)
            return true;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    callback.onTouchDown(v);
                }

                v.bringToFront();
                if (v instanceof StickerView) {
                    ((StickerView)v).setBorderVisibility(true);
                }

                lastX = event.getX();
                lastY = event.getY();
                pointerId = event.getPointerId(0);

                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId != this.pointerId)
                    break;
                // When the tracked finger lifts, tracking moves to the other finger (index 1 if
                // index 0 lifted, else 0), and its position becomes the new reference so the next
                // move does not jump.
                final int index = (pointerIndex == 0) ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                this.pointerId = event.getPointerId(index);
                break;
            case MotionEvent.ACTION_UP:
                this.pointerId = INVALID_POINTER_ID;

                if (callback != null) {
                    callback.onTouchUp(v);
                }
                float angle = v.getRotation();

                // Example: 87 snaps to 90 and -178 snaps to -180, while 45 is left as it is.
                if(Math.abs(90f-Math.abs(angle)) <= 5f){
                    if(angle >0){
                        angle = 90f;
                    }else {
                        angle = -90f;
                    }
                }
                if(Math.abs(0f-Math.abs(angle)) <= 5f){
                    if(angle >0){
                        angle = 0f;
                    }else {
                        angle = -0f;
                    }
                }
                if(Math.abs(180f-Math.abs(angle)) <= 5f){
                    if(angle >0){
                        angle = 180f;
                    }else {
                        angle = -180f;
                    }
                }

                v.setRotation(angle);

                Log.i("testing","Final Rotation : "+angle);

                break;
            case MotionEvent.ACTION_CANCEL:
                this.pointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:

                final int pointerIndex1 = event.findPointerIndex(this.pointerId);
                if (pointerIndex1 == -1)
                    break;

                final float x = event.getX(pointerIndex1);
                final float y = event.getY(pointerIndex1);

                // While a two-finger gesture runs, only the detector's rotation applies and no
                // dragging happens.
                if (detector.isInProgress()) {
                    break;
                }

                // lastX and lastY are not updated here. The coordinates are relative to the view,
                // so translating the view by the delta brings the finger back to about the same
                // local point, and the next delta holds only the new motion.
                final float dx = x - lastX;
                final float dy = y - lastY;
                translateView(v, dx, dy);
                break;
        }

        return true;
    }

    public TouchHandler setCallback(TouchCallback callback) {
        this.callback = callback;
        return this;
    }

    public TouchHandler setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
        return this;
    }

    /**
     * Shifts the angle by 360 once; for example, 190 becomes -170.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180) {
            return angle - 360;
        } else if (angle < -180) {
            return angle + 360;
        } else {
            return angle;
        }
    }
    private void rotateView(View view, TouchDelta delta) {
        if (rotatable) {
            // The delta is added to the view's current angle; with rotatable false, two-finger
            // gestures leave the angle unchanged.
            float rotation = view.getRotation() + delta.rotation;
            rotation = normalizeAngle(rotation);
            view.setRotation(rotation);

        }
    }
      private static void translateView(View view, float dx, float dy) {
        float[] offsetVector = {dx, dy};
        // Maps the local delta through the view's matrix so that the view's rotation and scale are
        // applied before it is added to the translation in parent space.
        view.getMatrix().mapVectors(offsetVector);
        view.setTranslationX(view.getTranslationX() + offsetVector[0]);
        view.setTranslationY(view.getTranslationY() + offsetVector[1]);
    }

    public boolean isTouchOnTransparentPixel(View v,MotionEvent event){
        try {
            // A sticker showing its border never passes touches through. Any exception, including
            // one from a view that is not a StickerView, makes the method return false.
            if (((StickerView)v).getBorderVisibility()) {
                 return false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE && passingThrough) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && passingThrough) {
                passingThrough = false;
                if (cache != null) {
                    cache.recycle();
                }

                return true;
            }

            int []loc=new int[2];
            v.getLocationOnScreen(loc);
            // The touch point relative to the view's position on screen, which is then rotated by
            // the negative view angle to undo the view's rotation.
            int locX =(int) (event.getRawX()  - loc[0]);
            int locY =(int) (event.getRawY()  - loc[1]);

            float angle = v.getRotation();
            Matrix matrix = new Matrix();
            matrix.postRotate(-angle);
            float[] point = new float[]{locX, locY};
            matrix.mapPoints(point);
            int x = (int) point[0];
            int y = (int) point[1];

            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                passingThrough = false;
                v.setDrawingCacheEnabled(true);
                // The drawing cache is copied so the snapshot outlives disabling the cache on the
                // next line.
                cache = Bitmap.createBitmap(v.getDrawingCache()); //convert view to bitmap
                // Dividing the width by width*scaleX reduces to 1/scaleX, which maps the scaled
                // touch back to bitmap pixels; for example, scaleX 2 maps x 100 to 50.
                x = (int) (x* (cache.getWidth()/(cache.getWidth()*v.getScaleX())));
                y = (int) (y*(cache.getHeight()/(cache.getHeight()*v.getScaleX())));
                v.setDrawingCacheEnabled(false);
            }
            if (x >= 0 && y >= 0 && x <= cache.getWidth() && y <= cache.getHeight()) {
                boolean isTransparent = cache.getPixel(x, y) == Color.TRANSPARENT; //check whether the pixel is transparent or not at the x and y position
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only the down event decides whether the rest of the gesture falls through.
                    passingThrough = isTransparent;
                }
                return isTransparent;
            }else {
                return false;
            }
        }catch (Exception e){}
        return false;
    }
    /**
     * Called from onTouch on ACTION_DOWN and ACTION_UP, for touches that are neither passed
     * through nor stopped because movable is false.
     */
    public interface TouchCallback {
        public void onTouchDown(View v);

        public void onTouchUp(View v);
    }

    private class GestureListener extends TouchGestureDetector.SimpleGestureListener {
        /**
         * The span vector and focus point captured at gesture begin; they are not reset while
         * moving, so every move is compared against the start of the gesture.
         */
        private Vector2D state = new Vector2D();
        private float startX;
        private float startY;

        @Override
        public boolean onGestureBegin(View view, TouchGestureDetector detector) {
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            state.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onGestureMove(View view, TouchGestureDetector detector) {
            TouchDelta delta = new TouchDelta();

            delta.rotation = scalable
                    ? Vector2D.getAngle(state, detector.getCurrentSpanVector()) : 0f;

            delta.deltaX = movable
                    ? detector.getFocusX() - startX : 0f;
            delta.deltaY = movable
                    ? detector.getFocusY() - startY : 0f;

            delta.focusX = startX;
            delta.focusY = startY;
            delta.minScale = minScale;
            delta.maxScale = maxScale;

            rotateView(view, delta);

            return false;
        }
    }

    private class TouchDelta {
        public float maxScale;
        public float minScale;
        public float rotation;
        public float deltaX;
        public float deltaY;
        public float focusX;
        public float focusY;
    }
}
