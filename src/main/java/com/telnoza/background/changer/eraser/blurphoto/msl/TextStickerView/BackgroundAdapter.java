/*
 * Feeds background tile ids to a list of pictures. getView reuses a passed ImageView or builds a
 * 48dp square one, then sets the tile for that position. HorizontalListView always passes null, so
 * there each tile gets a fresh view.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One square tile picture per background drawable id. Items are the ids.
 */
public class BackgroundAdapter extends BaseAdapter {
    private final Context context;
    private final int[] drawableIds;

    public BackgroundAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    public int getCount() {
        return drawableIds.length;
    }

    public Object getItem(int i) {
        return drawableIds[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            // 48dp in pixels. At density 2.0 this is 96, and the padding below is 96 / 12 = 8 px a
            // side.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(size / 12, size / 12, size / 12, size / 12);
        }
        // Runs for reused views too, so a recycled tile shows the new position's picture.
        imageView.setImageResource(drawableIds[i]);
        return imageView;
    }
}
