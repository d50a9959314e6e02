/*
 * Threshold slider bound to one Imageselection; the touch-start and touch-stop callbacks are
 * empty, so the editor is updated during the drag and not only on release.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.widget.SeekBar;

/**
 * Threshold slider: progress is stored in threshold and sent to editorView on every change.
 */
class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Imageselection activity;

    ThresholdSeekListener(Imageselection imageSelection) {
        this.activity = imageSelection;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so a setProgress call made from code also updates the editor.
        this.activity.threshold = progress;
        this.activity.editorView.setThresholdSize(this.activity.threshold);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
