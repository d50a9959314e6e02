/*
 * Stand-in for GPUImage's GPUImageWhiteBalanceFilter (jp.co.cyberagent.android:gpuimage), not the
 * real library: works on the CPU instead of OpenGL.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Warms or cools the picture by its temperature in kelvin: 5000 leaves it unchanged, higher
 * values raise red and lower blue (warmer), lower values do the opposite (cooler).
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature = 5000f;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        // 7000 K gives +20% red and -20% blue.
        float amount = (temperature - 5000f) / 10000f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff00ff00)
                    | (clamp(((c >> 16) & 0xff) * (1f + amount)) << 16)
                    | clamp((c & 0xff) * (1f - amount));
        }
    }
}
