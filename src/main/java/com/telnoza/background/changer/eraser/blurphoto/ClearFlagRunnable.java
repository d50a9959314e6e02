/*
 * Sets the activity's backPressedOnce flag back to false whenever it is run.
 */
package com.telnoza.background.changer.eraser.blurphoto;

class ClearFlagRunnable implements Runnable {

    final SaveAsActivity activity;

    ClearFlagRunnable(SaveAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
