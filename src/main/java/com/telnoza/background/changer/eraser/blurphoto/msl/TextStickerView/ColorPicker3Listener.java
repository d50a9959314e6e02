package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Opens a colour dialog at the current background colour; OK makes the chosen colour the
 * background, cancel changes nothing.
 */
class ColorPicker3Listener implements View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {
    final TextActivity activity;

    ColorPicker3Listener(TextActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        new AmbilWarnaDialog(activity, activity.bgColor, this).show();
    }

    public void onCancel(AmbilWarnaDialog dialog) {
    }

    public void onOk(AmbilWarnaDialog dialog, int color) {
        // Goes through the same path as a tapped swatch, so any background tile is cleared as
        // well.
        ColorItemClickListener3.applyBackgroundColor(activity, color);
    }
}
