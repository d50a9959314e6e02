/*
 * Runnable that only sets MyWorkActivity's exitPending flag back to false; the code that schedules
 * it decides when that happens.
 */
package com.telnoza.background.changer.eraser.blurphoto;

class MyWorkFlagResetRunnable implements Runnable {

    final MyWorkActivity activity;

    MyWorkFlagResetRunnable(MyWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
