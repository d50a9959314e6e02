/*
 * On a finger-down, clears WorkActivity's sticker borders and, if the seekbar panel is open,
 * slides it down and hides it.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.view.MotionEvent;
import android.view.View;

class HidePanelTouchListener implements View.OnTouchListener {
    final WorkActivity activity;

    HidePanelTouchListener(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.clearStickerBorders();
            if (this.activity.seekbarContainer.getVisibility() == View.VISIBLE) {
                this.activity.seekbarContainer.startAnimation(this.activity.slideDownAnim);
                this.activity.seekbarContainer.setVisibility(View.GONE);
                // The background of tool view index 3 is reset to transparent together with the
                // panel.
                this.activity.toolViews[3].setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
