/*
 * Removes a sticker view from the parent it had when deletion began, once the delete animation
 * ends. DeleteClickListener sets this listener on the sticker's shared animation and passes that
 * parent in.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.view.ViewGroup;
import android.view.animation.Animation;

class AnimationEndRemover implements Animation.AnimationListener {
    final DeleteClickListener clickListener;
    final ViewGroup parent;
    AnimationEndRemover(DeleteClickListener clickListener,ViewGroup parent) {
        this.clickListener = clickListener;
        this.parent = parent;
    }

    public void onAnimationEnd(Animation animation) {
        parent.removeView(clickListener.stickerView);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
