/*
 * Forwards each color chosen in the color picker to the WorkActivity it was built with, which
 * applies it as the text color.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Passes the picked color to the activity
 */
class ColorChangeListener implements OnColorChangedListener {
    final WorkActivity activity;

    ColorChangeListener(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    @Override
    public void onColorChanged(int color) {
        this.activity.applyTextColor(color);
    }
}
