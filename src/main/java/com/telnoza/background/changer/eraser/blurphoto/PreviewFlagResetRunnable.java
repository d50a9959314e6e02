/*
 * Runnable that only clears PreviewActivity's backPressedOnce flag; the timing comes from whoever
 * posts it.
 */
package com.telnoza.background.changer.eraser.blurphoto;

class PreviewFlagResetRunnable implements Runnable {

    final PreviewActivity activity;

    PreviewFlagResetRunnable(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
