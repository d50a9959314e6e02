/*
 * Tells AutoFitTextView's binary search whether the view's text fits the available area at a trial
 * size, returning -1 for fits and 1 for does not fit. It sets the trial size on the view's copied
 * paint and measures the text as displayed. For more than one line it wraps the text at
 * availableWidth with the view's line spacing. It rejects a size that needs more lines than
 * allowed, or that breaks a line anywhere except after a space or hyphen.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.method.TransformationMethod;

class TextViewSizeChecker implements AutoFitTextView.FitTester {
    final AutoFitTextView view;
    final RectF bounds;
    TextViewSizeChecker(AutoFitTextView view) {
        this.view = view;
        bounds = new RectF();
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int fits(int textSize, RectF availableSpace) {
        view.textPaint.setTextSize(textSize);
        String text;
        // With a transformation method, such as the one setAllCaps installs, the transformed text
        // is measured so the size matches what is drawn.
        TransformationMethod method = view.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(view.getText(), view).toString();
        } else {
            text = view.getText().toString();
        }
        if (view.getMaxLines() == 1) {
            // One allowed line means the height is one font spacing and the width is the full
            // text, unwrapped.
            bounds.bottom = view.textPaint.getFontSpacing();
            bounds.right = view.textPaint.measureText(text);
        } else {
            StaticLayout layout = new StaticLayout(
                    text, view.textPaint, view.availableWidth, Layout.Alignment.ALIGN_NORMAL, view.lineSpacingMultiplier, view.lineSpacingAdd, true
            );
            // A limit of -1 means no limit; otherwise needing more lines than allowed fails at
            // once.
            if (view.getMaxLines() != -1 && layout.getLineCount() > view.getMaxLines()) {
                return 1;
            }
            bounds.bottom = layout.getHeight();
            int longestLineWidth = -1;
            for (int i = 0, count = layout.getLineCount(); i < count; i++) {
                int end = layout.getLineEnd(i);
                // Every line but the last must end on a word boundary, or the size fails so words
                // are never split across lines. For example, "hello world" wrapping after "hello "
                // passes, while a break inside "world" fails. end > 0 guards the lookup of the
                // previous character.
                if (i < (count-1)
                        && end > 0
                        && !view.isWordBoundary(text.charAt(end - 1), text.charAt(end))) {
                    return 1;
                } else {
                    if (longestLineWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
                        // Right and left edges are each truncated to int before subtracting, so
                        // the width can differ by a pixel from the exact float difference.
                        longestLineWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                    }
                }
            }
            bounds.right = longestLineWidth;
        }
        // With the box anchored at the origin, contains compares only its size with the area that
        // resizeText anchors at the origin too.
        bounds.offsetTo(0, 0);
        if (availableSpace.contains(bounds))
            return -1;
        return 1;
    }
}
