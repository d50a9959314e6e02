/*
 * Delayed task that sets Imageselection.isBackPressed back to false when it runs.
 */
package com.telnoza.background.changer.eraser.blurphoto;

class ResetDrawingFlagRunnable implements Runnable {
    final Imageselection activity;

    ResetDrawingFlagRunnable(Imageselection imageSelection) {
        this.activity = imageSelection;
    }

    @Override
    public void run() {
        this.activity.isBackPressed = false;
    }
}
