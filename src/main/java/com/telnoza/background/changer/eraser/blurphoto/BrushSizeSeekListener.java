/*
 * Slider listener bound to one Imageselection; only progress changes matter, and both
 * touch-tracking callbacks are empty.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.widget.SeekBar;

/**
 * Brush-size slider: progress is stored in brushSize and sent straight to editorView.
 */
class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Imageselection activity;

    BrushSizeSeekListener(Imageselection imageSelection) {
        this.activity = imageSelection;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a setProgress call made from code updates the editor just as
        // a drag does.
        this.activity.brushSize = progress;
        this.activity.editorView.setBrushSize(this.activity.brushSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
