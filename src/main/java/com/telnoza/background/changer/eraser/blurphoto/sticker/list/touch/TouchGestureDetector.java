package com.telnoza.background.changer.eraser.blurphoto.sticker.list.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows a two-finger gesture: the focus point midway between the first two pointers and the
 * span vector from the first to the second. The gesture begins when a second finger goes down and
 * ends when fewer than two fingers remain.
 */
public class TouchGestureDetector {

    private final SimpleGestureListener listener;
    private boolean inProgress = false;
    private float focusX;
    private float focusY;
    private final Vector2D currentSpanVector = new Vector2D();

    public TouchGestureDetector(SimpleGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns true. Coordinates are read as the event carries them, so they are in the
     * view's own space when the event comes through the view.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger does not restart a gesture already running.
                if (!inProgress && event.getPointerCount() >= 2) {
                    update(event, -1);
                    // The listener's answer decides whether moves are reported for this gesture.
                    inProgress = listener.onGestureBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // Focus and span are refreshed before the listener reads them.
                    update(event, -1);
                    listener.onGestureMove(view, this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger still counts in this event, so two pointers here leave one.
                if (event.getPointerCount() <= 2) {
                    inProgress = false;
                } else if (inProgress) {
                    // The lifting pointer is skipped, so focus and span come from the fingers that
                    // stay down.
                    update(event, event.getActionIndex());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
        }
        return true;
    }

    /**
     * Reads the focus and the span from the first two pointers other than the one at skipIndex.
     */
    private void update(MotionEvent event, int skipIndex) {
        int first = -1;
        int second = -1;
        // Stops once two pointers are found. With skipIndex -1 these are pointers 0 and 1.
        for (int i = 0; i < event.getPointerCount() && second == -1; i++) {
            if (i == skipIndex)
                continue;
            if (first == -1)
                first = i;
            else
                second = i;
        }
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        // Pointers at (100, 200) and (300, 100) give focus (200, 150) and span (200, -100).
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        currentSpanVector.set(x1 - x0, y1 - y0);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public Vector2D getCurrentSpanVector() {
        // The same Vector2D is returned each time and changed in place by later events. Copy it to
        // keep a value.
        return currentSpanVector;
    }

    /**
     * Receives the gesture. onGestureBegin returning false refuses the gesture, so no moves are
     * reported for it.
     */
    public static class SimpleGestureListener {

        public boolean onGestureBegin(View view, TouchGestureDetector detector) {
            return true;
        }

        public boolean onGestureMove(View view, TouchGestureDetector detector) {
            // The detector ignores this return value. The default of false has no effect.
            return false;
        }
    }
}
