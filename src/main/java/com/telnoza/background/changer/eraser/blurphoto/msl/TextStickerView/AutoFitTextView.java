/*
 * A TextView that shrinks its text to fit its padded content area. Changes to size, text, caps,
 * line limits, the minimum or maximum size and the typeface all call resizeText. It measures the
 * free area, copies the view's paint and binary-searches pixel sizes from minTextSize up to just
 * under maxTextSize. TextViewSizeChecker judges each trial size, and the result goes to the
 * superclass in pixels. setTextSize here only records the maximum size; the shown size is always
 * the fitted one.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.TextStickerView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutoFitTextView extends AppCompatTextView {
    /**
     * Package-visible so TextViewSizeChecker can wrap text at this width; it is refreshed on each
     * resize.
     */
    int availableWidth;
    /**
     * -1 means no line limit to the checker, and 1 selects its single-line measurement.
     */
    private int maxLines;
    private final RectF availableArea = new RectF();
    float lineSpacingMultiplier = 1.0f;
    float lineSpacingAdd = 0.0f;
    private boolean autoSizeEnabled = false;
    private float maxTextSize;
    private float minTextSize;
    /**
     * A copy of the view's paint that the checker resizes for each trial, so the view's own paint
     * keeps its size during the search.
     */
    TextPaint textPaint;
    private final FitTester sizeTester;
    private void resizeText() {
        // Nothing happens until the constructor's last step sets this flag, so calls that arrive
        // earlier are ignored.
        if(autoSizeEnabled) {
            int minSize = (int)minTextSize;
            // Both dimensions exclude compound padding; a 300 px wide view with 10 px padding on
            // each side gives availableWidth 280.
            int availableHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
            availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            // Before the view has a positive content width there is nothing to fit against, so the
            // text is left as it is.
            if(availableWidth > 0) {
                textPaint = new TextPaint(getPaint());
                availableArea.right = availableWidth;
                availableArea.bottom = availableHeight;
                applyFittedSize(minSize);
            }
        }
    }

    public int getMaxLines() {
        return this.maxLines;
    }
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The text is refitted only when a dimension really changed.
        if ((width != oldWidth) || (height != oldHeight)) {
            resizeText();
        }
    }
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        this.resizeText();
    }
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        this.resizeText();
    }
    public AutoFitTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }
    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 sp in pixels for this display; it is the lowest size the search can return.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F, getResources().getDisplayMetrics());
        // The size from attributes or style at construction, in pixels, becomes the upper bound.
        this.maxTextSize = getTextSize();

        textPaint = new TextPaint(getPaint());
        // A zero line limit is treated as none.
        if (this.maxLines == 0)
            this.maxLines = -1;
        sizeTester = new TextViewSizeChecker(this);
        autoSizeEnabled = true;
    }

    /**
     * The spacing is recorded so the checker's StaticLayout matches the view's, but no refit is
     * started here.
     */
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingAdd = add;
    }

    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        this.resizeText();
    }

    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.resizeText();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        this.resizeText();
    }

    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        this.resizeText();
    }

    /**
     * super.setTextSize is not called; the value is converted to pixels as the new maximum, and
     * resizeText applies whatever size fits. Without a context the system resources supply the
     * display metrics.
     */
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources resources;

        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }

        this.maxTextSize = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        this.resizeText();
    }


    public void setTextSize(float size) {
        // A unitless size is read as sp.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        this.resizeText();
    }

    
    interface FitTester {
        // Negative if the text fits in availableSpace at the given size, positive otherwise.
        int fits(int textSize, RectF availableSpace);
    }

    /**
     * findBestSize works in whole pixels, so the unit is given as pixels.
     */
    private void applyFittedSize(int minSize) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.findBestSize(minSize, (int)maxTextSize, sizeTester, availableArea));
    }
    // Binary search over text sizes between start and end - 1.
    private int findBestSize(int start, int end, FitTester sizeTester, RectF availableSpace) {
        // If no trial size fits, start (the minimum) is returned. Example with start 10 and end
        // 21, where sizes up to 16 fit: mid 15 fits, so left becomes 16. Mid 18 fails, so right
        // and best become 17. Mid 16 fits, so best becomes 16 and left 17. Mid 17 fails, so best
        // becomes 16, the loop ends and 16 is returned.
        int best = start;
        int left = start;
        int right = end - 1;

        while (left <= right) {
            // The unsigned shift halves the sum correctly even if left + right overflows int.
            int mid = (left + right) >>> 1;
            int cmp = sizeTester.fits(mid, availableSpace);

            if (cmp < 0) {
                best = left;
                left = mid + 1;
            } else if (cmp > 0) {
                right = mid - 1;
                best = right;
            } else {
                return mid;
            }
        }

        return best;
    }

    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);

        // Turning single line off removes any line limit rather than restoring an earlier one.
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = -1;
        }

        resizeText();
    }
    
    /**
     * The checker uses this to accept a line break only after a space or hyphen; the second
     * character is ignored.
     */
    public boolean isWordBoundary(char firstChar, char secondChar) {
        return firstChar == ' ' || firstChar == '-';
    }
}
