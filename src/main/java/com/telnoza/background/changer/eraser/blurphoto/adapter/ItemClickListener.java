/*
 * Forwards a tap on a row's image to the adapter's ItemClickCallback, with the holder's current
 * adapter position and the resource id stored at that position.
 */
package com.telnoza.background.changer.eraser.blurphoto.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ImageAdapter.ImageViewHolder holder;
    final ImageAdapter adapter;

    ItemClickListener(ImageAdapter.ImageViewHolder holder, ImageAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        adapter.listener.onItemClick(holder.getAdapterPosition(),adapter.imageIds[holder.getAdapterPosition()]);
    }
}
