package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Opens a colour dialog at the current text colour; OK makes the chosen colour the text
 * colour, cancel changes nothing.
 */
class ColorPicker1Listener implements View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {
    final TextActivity activity;

    ColorPicker1Listener(TextActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        new AmbilWarnaDialog(activity, activity.textColor, this).show();
    }

    /**
     * Left empty because the colour is applied only in onOk, so there is nothing to undo.
     */
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    public void onOk(AmbilWarnaDialog dialog, int color) {
        activity.applyColor(color, 1);
    }
}
