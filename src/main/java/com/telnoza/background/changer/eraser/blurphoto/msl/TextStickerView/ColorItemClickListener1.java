/*
 * Turns a swatch tap into applyColor(..., 1), the same code ColorPicker1Listener sends after its
 * dialog.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped swatch becomes the text colour.
 */
class ColorItemClickListener1 implements AdapterView.OnItemClickListener {
    final TextActivity activity;
    /**
     * Held here because HorizontalListView reports a null parent, so the adapter cannot be read
     * from the click.
     */
    final ColorAdapter adapter;

    ColorItemClickListener1(TextActivity activity, ColorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.applyColor(adapter.getColor(position), 1);
    }
}
