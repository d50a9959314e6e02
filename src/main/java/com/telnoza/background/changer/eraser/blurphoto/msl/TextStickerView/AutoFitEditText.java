package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The text editor's field: an EditText that shrinks its text size until the typed text fits inside
 * its padded bounds, between minTextSize and the size set in the layout, as AutoFitTextView does.
 */
public class AutoFitEditText extends AppCompatEditText {
    int availableWidth;
    private int maxLines;
    private final RectF availableArea = new RectF();
    float lineSpacingMultiplier = 1.0f;
    float lineSpacingAdd = 0.0f;
    private boolean autoSizeEnabled = false;
    private float maxTextSize;
    private float minTextSize;
    TextPaint textPaint;
    private final SizeTester sizeTester;

    interface SizeTester {
        // Negative if the text fits in availableSpace at the given size, positive otherwise.
        int fits(int textSize, RectF availableSpace);
    }

    public AutoFitEditText(Context context) {
        this(context, null);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoFitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12sp, as in AutoFitTextView.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F, getResources().getDisplayMetrics());
        // The size from the layout, taken before any fitting, is the upper limit.
        this.maxTextSize = getTextSize();
        textPaint = new TextPaint(getPaint());
        // maxLines 0 (never set) means no line limit, which the tester reads as -1.
        if (this.maxLines == 0)
            this.maxLines = -1;
        sizeTester = new AutoFitEditTextChecker(this);
        // Set last. Text set while the super constructor runs reaches resizeText before sizeTester
        // exists, and the flag being false keeps it from being used.
        autoSizeEnabled = true;
    }

    /**
     * Runs only once the width is known.
     */
    private void resizeText() {
        if (autoSizeEnabled) {
            int maxHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
            availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            // Before the first layout the width is 0 and nothing is done; onSizeChanged runs the
            // fit once the width is known.
            if (availableWidth > 0) {
                // The tester works on a copy, so trial sizes never change the view's own paint.
                textPaint = new TextPaint(getPaint());
                availableArea.right = availableWidth;
                availableArea.bottom = maxHeight;
                // Calls super.setTextSize because the override would store the fitted size as the
                // new maximum. Sizes are cut to whole pixels: 12sp is 36 px at a text scale of 3.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findBestSize((int) minTextSize, (int) maxTextSize, availableArea));
            }
        }
    }

    // Binary search for the largest size between start and end that the tester accepts.
    private int findBestSize(int start, int end, RectF availableSpace) {
        // If no size fits, start (the minimum) is used anyway.
        int best = start;
        int left = start;
        int right = end;
        while (left <= right) {
            // The unsigned shift halves the sum correctly even if left + right overflows int.
            int mid = (left + right) >>> 1;
            if (sizeTester.fits(mid, availableSpace) < 0) {
                best = mid;
                left = mid + 1;
            } else {
                right = mid - 1;
            }
        }
        return best;
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only a real change of size refits.
        if (width != oldWidth || height != oldHeight) {
            resizeText();
        }
    }

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Every edit reruns the search: 36 to 60 px is 25 sizes, about 5 tester calls.
        resizeText();
    }

    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingAdd = add;
    }

    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        resizeText();
    }

    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        resizeText();
    }

    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // -1 means no line limit, as in the constructor.
        this.maxLines = singleLine ? 1 : -1;
        resizeText();
    }

    /**
     * Sets the largest size; the shown size comes from the fitting search.
     */
    public void setTextSize(int unit, float size) {
        Resources resources = getContext() == null ? Resources.getSystem() : getContext().getResources();
        // Always kept in pixels whatever the unit: 20sp is 60 px at a text scale of 3.
        this.maxTextSize = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        resizeText();
    }

    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        resizeText();
    }
}
