/*
 * A drag handle that resizes a sticker around its own centre, taking its rotation into account. On
 * down it stores the start touch, size and margins in the sticker's fields. On move it projects
 * the drag onto the sticker's rotated axes, adds twice each component to the start size and shifts
 * the margins back by half the growth. On up it records the final layout size in lastWidth and
 * lastHeight.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class ResizeTouchListener implements View.OnTouchListener {
    final StickerView stickerView;
    ResizeTouchListener(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates keep the drag deltas steady while the handle itself moves with
        // the resized view.
        int x = (int)(event.getRawX());
        int y = (int)(event.getRawY());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)stickerView.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stickerView.invalidate();
                stickerView.touchX = x;
                stickerView.touchY = y;
                stickerView.startWidth = stickerView.getWidth();
                stickerView.startHeight = stickerView.getHeight();
                stickerView.startLeftMargin = layoutParams.leftMargin;
                stickerView.startTopMargin = layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                stickerView.lastWidth = stickerView.getLayoutParams().width;
                stickerView.lastHeight = stickerView.getLayoutParams().height;
                break;
            case MotionEvent.ACTION_MOVE:
                // The angle of the drag vector, in degrees, is brought into 0 to 360.
                float angle = (float) Math.toDegrees(Math.atan2(y - stickerView.touchY, x - stickerView.touchX));
                if (angle < 0) {
                    angle += 360;
                }
                x = (int) (x - stickerView.touchX);
                y = (int) (y - stickerView.touchY);
                // Removing the sticker's rotation expresses the drag in the sticker's own frame:
                // cos gives the part along its width and sin the part along its height. Example
                // with rotation 0 and a drag of 40 px right: w is 40 and h is 0.
                int w = (int) (Math.sqrt(x * x + y * y) * Math.cos(Math.toRadians(angle - stickerView.getRotation())));
                int h = (int) (Math.sqrt(x * x + y * y) * Math.sin(Math.toRadians(angle - stickerView.getRotation())));
                // Both edges move, so the change is doubled. In the example the width grows by 80
                // and the left margin drops by 40, which keeps the centre in place.
                w = w * 2 + stickerView.startWidth;
                h = h * 2 + stickerView.startHeight;
                // A dimension that would not exceed minSize is left unchanged, while the other one
                // still updates.
                if (w > stickerView.minSize) {
                    layoutParams.width = w;
                    layoutParams.leftMargin = stickerView.startLeftMargin - (w - stickerView.startWidth) / 2;
                }
                if (h > stickerView.minSize) {
                    layoutParams.height = h;
                    layoutParams.topMargin = stickerView.startTopMargin - (h - stickerView.startHeight) / 2;
                }
                stickerView.setLayoutParams(layoutParams);
                // For any bgDrawable value other than "0", the size is recorded and the background
                // is applied again at the new size on every move.
                if (!stickerView.bgDrawable.equals("0")) {
                    stickerView.lastWidth = stickerView.getLayoutParams().width;
                    stickerView.lastHeight = stickerView.getLayoutParams().height;
                    stickerView.setBgDrawable(stickerView.bgDrawable);
                }
                break;
        }
        // Consuming every event, down included, keeps the rest of the gesture coming to this
        // handle.
        return true;
    }
}
