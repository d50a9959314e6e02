/*
 * Takes the tapped item as a font asset path, stores it in the activity and loads it into the text
 * field.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped font becomes fontName and the text field's typeface.
 */
class FontItemClickListener implements AdapterView.OnItemClickListener {
    final TextActivity activity;
    final FontAdapter adapter;

    FontItemClickListener(TextActivity activity, FontAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to String, so the adapter's items must be asset paths as
        // createFromAsset reads them, relative to the assets folder.
        activity.fontName = (String) adapter.getItem(position);
        activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.fontName));
    }
}
