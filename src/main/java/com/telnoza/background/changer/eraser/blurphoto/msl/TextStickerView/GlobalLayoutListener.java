package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.view.ViewTreeObserver;

import com.telnoza.background.changer.eraser.blurphoto.R;

/**
 * Follows the soft keyboard after each layout: while it is shown the keyboard tab is marked and
 * textEditing is set; once it closes the tab of the current option is marked again.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextActivity activity;

    GlobalLayoutListener(TextActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        // Runs on every layout of the tree, so both branches must stay cheap and safe to repeat.
        if (activity.isKeyboardVisible(activity.editText.getRootView())) {
            activity.textEditing = true;
            activity.highlightTab(R.id.laykeyboard);
        } else if (activity.textEditing) {
            activity.textEditing = false;
            activity.highlightTab(activity.currentOption.getId());
        }
    }
}
