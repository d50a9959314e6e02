package com.telnoza.background.changer.eraser.blurphoto;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Color-picker callback: OK applies the chosen color to the selected text; cancel changes nothing.
 */
class WorkActivityColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final WorkActivity activity;

    WorkActivityColorListener(WorkActivity work) {
        this.activity = work;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        this.activity.applyTextColor(color);
    }
}
