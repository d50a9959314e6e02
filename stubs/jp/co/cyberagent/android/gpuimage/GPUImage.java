/*
 * Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage), not the real library. The real one
 * renders with OpenGL, which Robolectric does not have; this one does the same work on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies one filter to bitmaps.
 */
public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * The context is ignored here. The real GPUImage throws when OpenGL ES 2.0 is missing.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * The real library redraws its surface here; this stand-in has no surface, and
     * getBitmapWithFilterApplied always uses the filter's current settings.
     */
    public void requestRender() {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with the filter applied; the source bitmap
     * is left as it was.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        filter.apply(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
