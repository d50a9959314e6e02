package com.telnoza.background.changer.eraser.blurphoto;

import com.telnoza.background.changer.eraser.blurphoto.adapter.ImageAdapter.ItemClickCallback;

/**
 * Passes the clicked item's value to the activity
 */
class ValueChangeListener implements ItemClickCallback {
    final WorkActivity activity;

    ValueChangeListener(WorkActivity activity) {
        this.activity = activity;
	}

    /**
     * Only the drawable id is passed on; the position is dropped.
     */
    @Override
    public void onItemClick(int position, int drawableId) {
        this.activity.addSticker(drawableId);
    }
}
