/*
 * Turns a swatch tap into applyColor(..., 2), the code ColorPicker2Listener also sends for the
 * shadow.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped swatch becomes the shadow colour.
 */
class ColorItemClickListener2 implements AdapterView.OnItemClickListener {
    final TextActivity activity;
    final ColorAdapter adapter;

    ColorItemClickListener2(TextActivity activity, ColorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must be the one the list shows, or position picks a colour from another
        // array.
        activity.applyColor(adapter.getColor(position), 2);
    }
}
