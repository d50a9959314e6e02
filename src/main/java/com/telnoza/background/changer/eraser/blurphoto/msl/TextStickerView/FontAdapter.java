/*
 * Supplies a list or grid with font asset paths, one row per path. Each row's TextView is drawn in
 * that font. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnoza.background.changer.eraser.blurphoto.R;

public class FontAdapter extends BaseAdapter {
    private Context context;
    private final String[] fontPaths;

    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    public int getCount() {
        return this.fontPaths.length;
    }

    public Object getItem(int i) {
        return this.fontPaths[i];
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView;
        // Only a row with no recycled view is inflated; recycled rows reuse the holder found in
        // their tag.
        if (view == null) {
            itemView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.libtext_grid_assets, null);
            ViewHolder viewHolder=new ViewHolder();
            viewHolder.textView = (TextView) itemView.findViewById(R.id.grid_text);
            itemView.setTag(viewHolder);
        } else {
            itemView = view;
        }
        TextView textView=((ViewHolder)itemView.getTag()).textView;
        // The typeface is loaded from assets again every time a row is bound, and the path must
        // name an existing asset file. Only the typeface is set; the row's text stays as inflated.
        textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontPaths[i]));
        return itemView;
    }

    public class ViewHolder {
        TextView textView;
    }
}
