/*
 * Stand-in for GPUImage's GPUImageGaussianBlurFilter (jp.co.cyberagent.android:gpuimage), not the
 * real library: works on the CPU instead of OpenGL.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Gaussian blur whose sigma is twice blurSize in pixels; 0 leaves the picture unchanged. Colours
 * are weighted by alpha, so transparent pixels do not darken the edges.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize = 1f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        float sigma = blurSize * 2f;
        if (sigma <= 0f) {
            return;
        }
        int radius = (int) Math.ceil(sigma * 3f);
        float[] kernel = new float[radius * 2 + 1];
        float sum = 0f;
        for (int k = -radius; k <= radius; k++) {
            kernel[k + radius] = (float) Math.exp(-(k * k) / (2f * sigma * sigma));
            sum += kernel[k + radius];
        }
        for (int k = 0; k < kernel.length; k++) {
            kernel[k] /= sum;
        }
        // Channels 0..3 are alpha and alpha-weighted red, green, blue.
        float[][] planes = new float[4][pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float a = ((c >>> 24) & 0xff) / 255f;
            planes[0][i] = a * 255f;
            planes[1][i] = ((c >> 16) & 0xff) * a;
            planes[2][i] = ((c >> 8) & 0xff) * a;
            planes[3][i] = (c & 0xff) * a;
        }
        float[] line = new float[pixels.length];
        for (float[] plane : planes) {
            pass(plane, line, width, height, kernel, radius, true);
            pass(line, plane, width, height, kernel, radius, false);
        }
        for (int i = 0; i < pixels.length; i++) {
            float a = planes[0][i];
            if (a <= 0f) {
                pixels[i] = 0;
                continue;
            }
            float scale = 255f / a;
            pixels[i] = (clamp(a) << 24)
                    | (clamp(planes[1][i] * scale) << 16)
                    | (clamp(planes[2][i] * scale) << 8)
                    | clamp(planes[3][i] * scale);
        }
    }

    /**
     * One direction of the blur from src into dst; samples past the border repeat the edge.
     */
    private static void pass(float[] src, float[] dst, int width, int height, float[] kernel,
                             int radius, boolean horizontal) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float acc = 0f;
                for (int k = -radius; k <= radius; k++) {
                    int sx = x, sy = y;
                    if (horizontal) {
                        sx = Math.min(width - 1, Math.max(0, x + k));
                    } else {
                        sy = Math.min(height - 1, Math.max(0, y + k));
                    }
                    acc += src[sy * width + sx] * kernel[k + radius];
                }
                dst[y * width + x] = acc;
            }
        }
    }
}
