package com.telnoza.background.changer.eraser.blurphoto;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.telnoza.background.changer.eraser.blurphoto.model.LabelInfo;

/**
 * Loads the title (the bg_path) of the tapped background at this position and hands it to
 * WorkActivity's requestListener.
 */
class ThumbnailClickListener implements View.OnClickListener {
    final WorkActivity.ImageAdapter adapter;
    /**
     * Position is fixed when the listener is made, so items must not be reordered while it is in
     * use.
     */
    final int position;

    ThumbnailClickListener(WorkActivity.ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        b.a.a.k<Drawable> loadRequestBuilder = b.a.a.c_2.b(this.adapter.context).a(((LabelInfo) this.adapter.items.get(this.position)).getTitle());
        // 0.5f is passed to the load builder before the listener is attached.
        loadRequestBuilder.a(0.5f);
        loadRequestBuilder.a(this.adapter.workActivity.requestListener);
    }
}
