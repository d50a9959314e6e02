/*
 * Keeps the hint's visibility in step with whether the field is empty, checked on each change.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the hint over the text field while the field is empty.
 */
class TextChangedListener implements TextWatcher {
    final TextActivity activity;

    TextChangedListener(TextActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // text is the whole content after the edit, so deleting the last character gives length 0.
        // GONE lets the hint take no layout space.
        activity.hintText.setVisibility(text.length() == 0 ? View.VISIBLE : View.GONE);
    }

    public void afterTextChanged(Editable editable) {
    }
}
