package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped swatch becomes the background colour, in place of any background tile.
 */
class ColorItemClickListener3 implements AdapterView.OnItemClickListener {
    final TextActivity activity;
    final ColorAdapter adapter;

    ColorItemClickListener3(TextActivity activity, ColorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        applyBackgroundColor(activity, adapter.getColor(position));
    }

    /**
     * Shows color behind the text and clears the tile; also used by the background colour dialog.
     */
    static void applyBackgroundColor(TextActivity activity, int color) {
        activity.bgColor = color;
        // "0" is the no-tile name, the value StickerView.setBgDrawable and TextInfo treat as none.
        activity.bgDrawable = "0";
        // The tile image is removed so it does not cover the background colour set next.
        activity.backgroundImage.setImageDrawable(null);
        activity.backgroundImage.setBackgroundColor(color);
        activity.backgroundImage.setVisibility(View.VISIBLE);
    }
}
