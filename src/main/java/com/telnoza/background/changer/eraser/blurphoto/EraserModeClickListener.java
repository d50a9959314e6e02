/*
 * Switches Imageselection into auto erase when its button is tapped. The three mode flags are
 * static, so they are shared by every Imageselection instance rather than held per screen.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.view.View;

/**
 * Turns on auto erase mode and turns zoom and erase off, in both the static flags and editorView.
 */
class EraserModeClickListener implements View.OnClickListener {
    final Imageselection activity;

    EraserModeClickListener(Imageselection imageSelection) {
        this.activity = imageSelection;
    }

    @Override
    public void onClick(View v) {
        Imageselection.isZoomMode = false;
        Imageselection.isEraseMode = false;
        Imageselection.isAutoEraseMode = true;
        // Erase, zoom and brush buttons get their plain icons, while the auto-erase button gets
        // its active icon only when the threshold panel opens.
        this.activity.eraseButton.setImageResource(R.drawable.eraser);
        this.activity.zoomButton.setImageResource(R.drawable.zoom);
        this.activity.editorView.disableZoom();
        this.activity.editorView.disableErase();
        this.activity.editorView.enableAutoErase();
        this.activity.seekbarLayout.setVisibility(View.GONE);
        this.activity.brushButton.setImageResource(R.drawable.brush);
        // toggles the threshold controls
        if (this.activity.thresholdLayout.getVisibility() == View.GONE) {
            this.activity.thresholdLayout.setVisibility(View.VISIBLE);
            this.activity.autoEraseButton.setImageResource(R.drawable.auto_erase_1);
            return;
        }
        // A second tap while the panel is showing only hides it; auto erase stays on and the
        // auto-erase icon is not changed here.
        this.activity.thresholdLayout.setVisibility(View.GONE);
    }
}
