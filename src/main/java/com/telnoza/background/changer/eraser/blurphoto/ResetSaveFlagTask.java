package com.telnoza.background.changer.eraser.blurphoto;

/**
 * Runnable that clears backPressedOnce, so a later back press closes panels again
 */
class ResetSaveFlagTask implements Runnable {
    final WorkActivity activity;

    ResetSaveFlagTask(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    /**
     * Run later through a Handler, so a second back press counts only within that delay.
     */
    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }
}
