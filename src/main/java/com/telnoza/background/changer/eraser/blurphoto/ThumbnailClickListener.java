package com.telnoza.background.changer.eraser.blurphoto;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads the image path (the bg_path) of the tapped background at this position and hands it to
 * WorkActivity's requestListener.
 */
class ThumbnailClickListener implements View.OnClickListener {
    final WorkActivity.FrameAdapter adapter;
    /**
     * Position is fixed when the listener is made, so items must not be reordered while it is in
     * use.
     */
    final int position;

    ThumbnailClickListener(WorkActivity.FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        RequestBuilder<Drawable> loadRequestBuilder = Glide.with(this.adapter.context).load(this.adapter.items.get(this.position).getImagePath());
        // 0.5f is passed to the load builder before the listener is attached.
        loadRequestBuilder.thumbnail(0.5f);
        loadRequestBuilder.into(this.adapter.workActivity.requestListener);
    }
}
