/*
 * Stand-in for GPUImage's GPUImageBrightnessFilter (jp.co.cyberagent.android:gpuimage), not the
 * real library: works on the CPU instead of OpenGL.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Adds brightness (-1 to 1, 0 unchanged) times 255 to each colour channel.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness = 0f;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        float add = brightness * 255f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff000000)
                    | (clamp(((c >> 16) & 0xff) + add) << 16)
                    | (clamp(((c >> 8) & 0xff) + add) << 8)
                    | clamp((c & 0xff) + add);
        }
    }
}
