/*
 * Click handler tied to one gallery row that, when tapped, asks MyWorkActivity to open its share
 * dialog with the value of the adapter item at the stored position.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {

    final MyWorkActivity.GalleryAdapter adapter;
    final int position;

    AdapterItemClickListener(MyWorkActivity.GalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MyWorkActivity.openShareDialog(adapter.activity, adapter.items.get(position).getValue());
    }
}
