/*
 * Supplies colour swatches. Each getView call parses the string at that position and paints a
 * plain 40dp square with it. Views are built only when none is passed for reuse, and the click
 * listeners read colours back through getColor with the same position.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One square swatch per colour string (as Color.parseColor reads it). Items are the strings.
 */
public class ColorAdapter extends BaseAdapter {
    private final Context context;
    private final String[] colors;

    public ColorAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public int getCount() {
        return colors.length;
    }

    public Object getItem(int i) {
        return colors[i];
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * The colour of the swatch at position i.
     */
    int getColor(int i) {
        // Parses on every call; a string that Color.parseColor does not know throws
        // IllegalArgumentException.
        return Color.parseColor(colors[i]);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // At density 3.0 this is 120 px, giving 12 px margins.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            view = new View(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
            params.setMargins(size / 10, size / 10, size / 10, size / 10);
            view.setLayoutParams(params);
        }
        view.setBackgroundColor(getColor(i));
        return view;
    }
}
