/*
 * Tells a size search on AutoFitEditText whether the edit text's text fits a given space at a
 * trial size, answering -1 for fits and 1 for does not fit. A single-line field is measured as one
 * run of text. Otherwise a StaticLayout wraps the text at the view's availableWidth, using the
 * view's line spacing, and the tallest block and the longest line are compared with the space.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;

class AutoFitEditTextChecker implements AutoFitEditText.SizeTester {
    final AutoFitEditText editText;
    final RectF bounds;
    AutoFitEditTextChecker(AutoFitEditText editText) {
        this.editText = editText;
        bounds = new RectF();
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int fits(int textSize, RectF availableSpace) {
        // This changes the size of the per-resize paint copy, so each call leaves that copy at the
        // last size tried.
        editText.textPaint.setTextSize(textSize);
        // The raw editable text is measured; no transformation method is applied, unlike
        // TextViewSizeChecker.
        String text = editText.getText().toString();
        // With one line allowed, the height is one font spacing and the width is the whole text;
        // nothing wraps.
        if (editText.getMaxLines() == 1) {
            bounds.bottom = editText.textPaint.getFontSpacing();
            bounds.right = editText.textPaint.measureText(text);
        } else {
            StaticLayout layout = new StaticLayout(text, editText.textPaint, editText.availableWidth, Layout.Alignment.ALIGN_NORMAL, editText.lineSpacingMultiplier, editText.lineSpacingAdd, true);
            // A line limit of -1 skips this check; any other limit rejects the size as soon as the
            // wrapped text needs more lines.
            if(editText.getMaxLines() != -1 && layout.getLineCount() > editText.getMaxLines()) {
                return 1;
            }
            bounds.bottom = layout.getHeight();
            // Line widths are truncated to int as they are kept, so a widest line of 120.7 px
            // counts as 120.
            int longestLineWidth = -1;
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (longestLineWidth < layout.getLineWidth(i)) {
                    longestLineWidth = (int)layout.getLineWidth(i);
                }
            }
            bounds.right = longestLineWidth;
        }
        // The box is pinned at the origin, so contains compares only its width and height against
        // the available space.
        bounds.offsetTo(0, 0);
        if (availableSpace.contains(bounds))
            return -1;
        return 1;
    }

}
