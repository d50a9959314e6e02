/*
 * Shows drawable resource ids in a RecyclerView and loads each one into a row's ImageView with
 * Glide. Each view holder attaches an ItemClickListener bound to this adapter, and that listener
 * reads the adapter's listener and imageIds fields to report the tapped position and its resource
 * id. The callback is set through setOnItemClickListener, and ItemClickListener calls it without a
 * null check, so set it before rows can be tapped.
 */
package com.telnoza.background.changer.eraser.blurphoto.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.telnoza.background.changer.eraser.blurphoto.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder>{

    public interface ItemClickCallback {
        void onItemClick(int position,int imageId);
    }
    ItemClickCallback listener;
    /**
     * Drawable resource ids in display order; the array reference is stored as passed, and its
     * length is the item count.
     */
    final int []imageIds;

    public Context context;
    public ImageAdapter(Context context, int []imageIds)
    {
        this.context=context;
        this.imageIds=imageIds;
    }
    public void setOnItemClickListener(ItemClickCallback itemClickListener) {
        this.listener = itemClickListener;
    }
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        RequestBuilder<Drawable> request;
        // Glide loads the resource id at this position into the holder's image view, so a recycled
        // holder is given the image of its new row.
        request = Glide.with(context).load(imageIds[position]);
        request.thumbnail(0.6f);
        request.into(holder.imageView);

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_list_item, parent, false);

       return  new ImageViewHolder(itemView);

    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.imageView1);
            // One listener per holder, created here rather than on each bind; it looks up the
            // position when the tap happens, so a recycled holder reports its current row.
            imageView.setOnClickListener(new ItemClickListener(this,ImageAdapter.this));
        }

    }
}
