/*
 * A handle that rotates its parent view so the rotation follows the finger around that view's
 * on-screen centre. On down it stores the centre, the current rotation and the finger's angle in
 * the sticker's fields. Moves and up then set the rotation to the finger's angle plus a fixed
 * offset. The sticker's listener gets "gone" on down and "view" when the gesture ends.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class RotateTouchListener implements View.OnTouchListener {
    final StickerView stickerView;
    RotateTouchListener(StickerView stickerView) {
        this.stickerView = stickerView;
    }
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Rect rect = new Rect();
                ((View)view.getParent()).getGlobalVisibleRect(rect);
                stickerView.centerX = rect.exactCenterX();
                stickerView.centerY = rect.exactCenterY();
                stickerView.startRotation = ((View)view.getParent()).getRotation();
                // The angle points from the finger towards the centre, in degrees between -180 and
                // 180.
                stickerView.startAngle = Math.atan2(stickerView.centerY - event.getRawY(), stickerView.centerX - event.getRawX()) * 180.0 / Math.PI;
                // The offset makes the rotation continue from the current one instead of jumping
                // to the finger. With start rotation 30 and start angle 90 the offset is -60, so a
                // later finger angle of 120 gives rotation 60.
                stickerView.rotationOffset = stickerView.startRotation - stickerView.startAngle;
                if(stickerView.listener!=null)stickerView.listener.onShowPanel(stickerView,"gone");
                break;
                
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The rotation follows the finger on every move and is set once more on up.
                stickerView.rotationAngle = (Math.atan2(stickerView.centerY - event.getRawY(), stickerView.centerX - event.getRawX()) * 180.0 / Math.PI);
                ((View)view.getParent()).setRotation((float)(stickerView.rotationAngle + stickerView.rotationOffset));
                ((View)view.getParent()).invalidate();
                ((View)view.getParent()).requestLayout();
                // A move stops here; only up goes on to the listener call below.
                if (event.getAction() == MotionEvent.ACTION_MOVE) break;
            case MotionEvent.ACTION_CANCEL:
                // "gone" is sent on down, and "view" on up (falling through from above) or cancel.
                if(stickerView.listener!=null)stickerView.listener.onShowPanel(stickerView,"view");
                break;
        }
        return true;
    }
}
