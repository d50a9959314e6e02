/*
 * Stand-in for GPUImage's GPUImageSaturationFilter (jp.co.cyberagent.android:gpuimage), not the
 * real library: works on the CPU instead of OpenGL.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Moves each pixel between its grey (luminance) value and its colour: saturation 0 is grey, 1
 * unchanged, 2 twice as far from grey.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation = 1f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float grey = 0.2125f * r + 0.7154f * g + 0.0721f * b;
            pixels[i] = (c & 0xff000000)
                    | (clamp(grey + (r - grey) * saturation) << 16)
                    | (clamp(grey + (g - grey) * saturation) << 8)
                    | clamp(grey + (b - grey) * saturation);
        }
    }
}
