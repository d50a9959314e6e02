package com.telnoza.background.changer.eraser.blurphoto;

import uz.shift.colorpicker.c;

/**
 * Passes the picked color to the activity
 */
class ColorChangeListener implements c {
    final WorkActivity activity;

    ColorChangeListener(WorkActivity myActivity) {
        this.activity = myActivity;
	}

    /**
     * Called by the color picker for each chosen color.
     */
    @Override
    public void a(int color) {
        this.activity.applyColor(color);
    }
}
