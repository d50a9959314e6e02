package com.telnoza.background.changer.eraser.blurphoto;

/**
 * Runnable that resets the saving operation flag
 */
class ResetSaveFlagTask implements Runnable {
    final WorkActivity activity;

    ResetSaveFlagTask(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    /**
     * Run later through a Handler so saves stay blocked for a while after one starts.
     */
    @Override
    public void run() {
        this.activity.isSaving = false;
    }
}
