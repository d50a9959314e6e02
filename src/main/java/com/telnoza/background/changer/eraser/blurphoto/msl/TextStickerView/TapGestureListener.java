/*
 * Gesture callbacks for a sticker. A double tap asks the sticker's listener, if any, to open text
 * editing. onDown returns true so the GestureDetector goes on to report later tap events.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final StickerView stickerView;
    TapGestureListener(StickerView stickerView) {
        super();
        this.stickerView = stickerView;
    }
    public boolean onDown(MotionEvent event) {
        return true;
    }
    public boolean onDoubleTap(MotionEvent event)
    {
        if(stickerView.listener!=null)stickerView.listener.onEditText();
        return true;
    }
    public boolean onDoubleTapEvent(MotionEvent event)
    {
        return true;
    }
    @Override
    public void onLongPress(MotionEvent event)
    {
        // Long press only does the default handling.
        super.onLongPress(event);
    }
}
