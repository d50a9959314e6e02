/*
 * One-shot pre-draw hook that records a RelativeLayout's measured size and then forces the layout
 * to a given width and height.
 */
package com.telnoza.background.changer.eraser.blurphoto;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    int measuredHeight;
    int measuredWidth;
    final Imageselection imageselection;
    final RelativeLayout layout;
    final int layoutWidth;
    final int layoutHeight;

    LayoutPreDrawListener(Imageselection imageSelection, RelativeLayout layout, int layoutWidth, int layoutHeight) {
        this.imageselection = imageSelection;
        this.layout = layout;
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run on the first frame only; otherwise requestLayout
        // would lead to another pre-draw and a rerun on every frame.
        this.layout.getViewTreeObserver().removeOnPreDrawListener(this);
        // The size is read before the params change, so it is the size the layout measured to, for
        // example 1080x1500, not layoutWidth by layoutHeight.
        this.measuredHeight = this.layout.getMeasuredHeight();
        this.measuredWidth = this.layout.getMeasuredWidth();
        this.layout.getLayoutParams().width = this.layoutWidth;
        this.layout.getLayoutParams().height = this.layoutHeight;
        this.layout.requestLayout();
        // Returning true lets the current frame go ahead and draw.
        return true;
    }
}
