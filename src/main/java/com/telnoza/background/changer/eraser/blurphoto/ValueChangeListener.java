package com.telnoza.background.changer.eraser.blurphoto;

import com.telnoza.background.changer.eraser.blurphoto.adapter.ImageAdapter.ItemClickCallback;

/**
 * Passes the clicked item's value to the activity
 */
class ValueChangeListener implements ItemClickCallback {
    final WorkActivity activity;

    ValueChangeListener(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    /**
     * Only the value is passed on; the position p is dropped.
     */
    @Override
    public void onItemClick(int p, int val) {
        this.activity.addSticker(val);
    }
}
