package com.telnoza.background.changer.eraser.blurphoto.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DpUtils {

    /**
     * dp times the screen density, rounded to whole pixels. For example, 100 dp at density 3
     * gives 300.
     */
    public static int dpToPx(Context context, int dp) {
        // Math.round, not a cast: at density 1.5, 3 dp is 4.5 and gives 5 where a cast would give
        // 4.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
