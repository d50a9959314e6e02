/*
 * Feeds StickerItem thumbnails into a list view. getView reuses row views through a
 * ThumbnailHolder kept in each view's tag, and has Glide load the item's uri into the square image
 * view. The holder remembers the uri it last loaded, so binding a row again to the same sticker
 * starts no new load.
 */
package com.telnoza.background.changer.eraser.blurphoto.sticker.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.telnoza.background.changer.eraser.blurphoto.R;
import com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.SquareFrameLayoutList;
import com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view.SquareImageViewList;

public class ThumbnailAdapter extends ArrayAdapter<StickerItem> {

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        ThumbnailHolder holder = null;

        // A new row is inflated and stores its holder as its tag; a recycled row hands its holder
        // back, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_list_item, null);
            holder = new ThumbnailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }
        Log.i("testings","Uri "+getItem(position).getUri());
        Uri uri = Uri.parse(getItem(position).getUri());
        // Loads only when the row is new or now shows a different sticker than the one it last
        // loaded.
        if (holder.uri == null || !holder.uri.equals(uri)) {

            RequestBuilder<Drawable> request=Glide.with(context).load(uri.toString());
            request.thumbnail(0.5f);
            request.into(holder.thumbnail);
            holder.uri = uri;

        }
        return convertView;
    }

    protected ThumbnailAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default row view.
        super(context, 0);
        this.context = context;
    }
    Context context;
    class ThumbnailHolder {

        /**
         * The uri last loaded into thumbnail, null until the first bind.
         */
        Uri uri;

        SquareFrameLayoutList root;
        SquareImageViewList thumbnail;

        public ThumbnailHolder(View view) {
            root = (SquareFrameLayoutList) view.findViewById(R.id.root);
            thumbnail = (SquareImageViewList) view.findViewById(R.id.thumbnail_image);
        }
    }
}
