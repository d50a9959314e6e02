package com.telnoza.background.changer.eraser.blurphoto.sticker.list.touch;

import android.graphics.PointF;

/**
 * A 2D vector, such as the span between two fingers. set(...) comes from PointF.
 */
public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    /**
     * Returns the signed angle in degrees that turns vector1 onto vector2, in (-180, 180].
     * Positive is clockwise on screen, the same sense as View.setRotation.
     */
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        // The cross product gives the sine part and the dot product the cosine part, so atan2
        // covers all four quadrants without normalising either vector.
        double cross = vector1.x * vector2.y - vector1.y * vector2.x;
        double dot = vector1.x * vector2.x + vector1.y * vector2.y;
        return (float) Math.toDegrees(Math.atan2(cross, dot));
    }
}
