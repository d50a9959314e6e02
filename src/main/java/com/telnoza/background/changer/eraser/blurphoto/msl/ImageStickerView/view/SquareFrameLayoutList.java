package com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout as tall as it is wide, for one cell of a sticker list.
 */
public class SquareFrameLayoutList extends FrameLayout {

    /**
     * Only the layout constructor exists, so this view is made from XML.
     */
    public SquareFrameLayoutList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures with the width spec in both directions, so the height follows the width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored entirely.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
