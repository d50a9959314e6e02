/*
 * Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android:gpuimage), not the real
 * library: filters work on the CPU instead of OpenGL.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * The plain filter: leaves the picture as it is. Subclasses change the pixels in apply.
 */
public class GPUImageFilter {

    /**
     * Filters a width x height picture given as unpremultiplied ARGB ints, in place. Alpha is
     * kept.
     */
    void apply(int[] pixels, int width, int height) {
    }

    /**
     * Rounds a channel value and keeps it within 0 to 255.
     */
    static int clamp(float value) {
        int v = Math.round(value);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
