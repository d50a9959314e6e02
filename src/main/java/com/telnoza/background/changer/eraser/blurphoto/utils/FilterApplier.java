package com.telnoza.background.changer.eraser.blurphoto.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Sets a filter's parameter from a bar's progress. Brightness, contrast, saturation and warmth
 * bars run 0 to 50 and leave the picture unchanged at 25; the blur bar leaves it unchanged at 0.
 * Higher values brighten, add contrast, saturate, warm or blur; lower values do the opposite.
 */
public class FilterApplier {
    /**
     * Fixed at construction; adjust changes this one filter's parameter in place.
     */
    private final GPUImageFilter filter;

    /**
     * A null filter matches no instanceof test below, so adjust then does nothing.
     */
    public FilterApplier(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Any other filter type is left as it is.
     */
    public void adjust(int progress) {
        // The first matching instanceof wins, so a filter extending one of these types is set as
        // that type.
        if (filter instanceof GPUImageBrightnessFilter) {
            // 25 gives 0; 0 and 50 give -0.5 and 0.5.
            ((GPUImageBrightnessFilter) filter).setBrightness((progress - 25) / 50f);
        } else if (filter instanceof GPUImageContrastFilter) {
            // 25 gives 1; 0 and 50 give 0.5 and 1.5.
            ((GPUImageContrastFilter) filter).setContrast(1f + (progress - 25) / 50f);
        } else if (filter instanceof GPUImageSaturationFilter) {
            // 25 gives 1; 0 is grey and 50 doubles the saturation.
            ((GPUImageSaturationFilter) filter).setSaturation(progress / 25f);
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            // 25 gives the neutral 5000 K; each step moves 80 K, 0 and 50 give 3000 and 7000.
            ((GPUImageWhiteBalanceFilter) filter).setTemperature(5000f + (progress - 25) * 80f);
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            // 0 gives no blur; 50 gives a blur size of 5.
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(progress / 10f);
        }
    }
}
