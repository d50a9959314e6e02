/*
 * Maps the offset slider to editorView's offset distance, keeping the value on the activity as
 * well.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.widget.SeekBar;

class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Imageselection activity;

    OffsetSeekListener(Imageselection imageSelection) {
        this.activity =  imageSelection;
    }

    /**
     * Progress 0 gives 50 and progress 200 gives 250, so the distance range is the seekbar range
     * shifted up by 50.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // the offset distance never goes below 50
        this.activity.offsetDistance = progress + 50;
        this.activity.editorView.setOffsetDistanceSize(this.activity.offsetDistance);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
