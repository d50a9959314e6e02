package com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide, for a sticker thumbnail.
 */
public class SquareImageViewList extends ImageView {

    /**
     * Only the layout constructor exists, so this view is made from XML.
     */
    public SquareImageViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures with the width spec in both directions, so the height follows the width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
