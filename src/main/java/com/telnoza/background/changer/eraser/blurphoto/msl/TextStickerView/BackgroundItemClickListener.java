package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped tile becomes the background, in place of any background colour: bgDrawable takes the
 * tile's resource name and the tile is repeated over the text field's area.
 */
class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    final TextActivity activity;

    BackgroundItemClickListener(TextActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int drawableId = activity.bgDrawableIds[position];
        activity.bgDrawable = activity.getResources().getResourceEntryName(drawableId);
        // Zero marks no background colour, so the tile is the only background. The view's own
        // colour is cleared so it does not show behind the tile.
        activity.bgColor = 0;
        activity.backgroundImage.setBackgroundColor(Color.TRANSPARENT);
        // The tile is sized to the text field as it is laid out at the moment of the tap.
        activity.backgroundImage.setImageBitmap(activity.createTiledBitmap(activity, drawableId,
                activity.editText.getWidth(), activity.editText.getHeight()));
        activity.backgroundImage.setVisibility(View.VISIBLE);
    }
}
