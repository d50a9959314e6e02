/*
 * Stand-in for GPUImage's GPUImageContrastFilter (jp.co.cyberagent.android:gpuimage), not the
 * real library: works on the CPU instead of OpenGL.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Spreads each colour channel away from mid grey by contrast (0 to 4, 1 unchanged).
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast = 1f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff000000)
                    | (stretch((c >> 16) & 0xff) << 16)
                    | (stretch((c >> 8) & 0xff) << 8)
                    | stretch(c & 0xff);
        }
    }

    private int stretch(int channel) {
        return clamp((channel - 127.5f) * contrast + 127.5f);
    }
}
