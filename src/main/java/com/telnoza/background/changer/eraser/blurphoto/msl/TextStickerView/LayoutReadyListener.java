package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

/**
 * Posted in onCreate so restoreState runs once the views have their sizes, which the tiled
 * background needs.
 */
class LayoutReadyListener implements Runnable {
    final TextActivity activity;

    LayoutReadyListener(TextActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Runs after the views are measured. Called straight from onCreate, it would see zero
        // sizes.
        activity.restoreState();
    }
}
