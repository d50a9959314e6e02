/*
 * Handles a click on a sticker's delete control. The sticker's shared animation gets an
 * AnimationEndRemover and is started on both the border and content views. The border is hidden,
 * and any listener is told to hide its panel.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.view.View;
import android.view.ViewGroup;

class DeleteClickListener implements View.OnClickListener {
   final StickerView stickerView;
    DeleteClickListener(StickerView stickerView) {
        this.stickerView = stickerView;
    }
    public void onClick(View view) {
        // The parent is captured now because the view is only removed from it when the animation
        // ends.
        ViewGroup parent = (ViewGroup)stickerView.getParent();
        stickerView.animation.setAnimationListener(new AnimationEndRemover(this,parent));
        stickerView.borderView.startAnimation(stickerView.animation);
        stickerView.contentView.startAnimation(stickerView.animation);
        stickerView.setBorderVisibility(false);
        // onHidePanel fires at once, before the animation finishes and the view is removed.
        if(stickerView.listener!=null)stickerView.listener.onHidePanel();
    }
}
