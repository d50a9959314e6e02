/*
 * Stand-in for the colour strip library uz.shift.colorpicker, which is not served here. It is not
 * the real library: only the members this app calls (WorkActivity's text colour strip).
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal strip of equal colour cells. A touch selects the cell under the finger and reports
 * its colour; the selected cell is marked with a frame.
 */
public class LineColorPicker extends View {
    private int[] colors = new int[0];
    private int selectedIndex = -1;
    private OnColorChangedListener listener;
    private final Paint cellPaint = new Paint();
    private final Paint markPaint = new Paint();

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Selects the first cell of that colour; a colour not on the strip leaves nothing selected.
     */
    public void setSelectedColor(int color) {
        selectedIndex = -1;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }

    /**
     * The selected colour, or 0 when nothing is selected.
     */
    public int getColor() {
        return selectedIndex < 0 ? 0 : colors[selectedIndex];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * colors.length / getWidth());
            index = Math.max(0, Math.min(colors.length - 1, index));
            // A tap always reports, so the selected colour can be given to another text; a drag
            // reports only when it reaches a new cell.
            if (action == MotionEvent.ACTION_DOWN || index != selectedIndex) {
                selectedIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(colors[index]);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        float cellWidth = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            cellPaint.setColor(colors[i]);
            canvas.drawRect(i * cellWidth, 0, (i + 1) * cellWidth, getHeight(), cellPaint);
        }
        if (selectedIndex >= 0) {
            float inset = markPaint.getStrokeWidth() / 2;
            canvas.drawRect(selectedIndex * cellWidth + inset, inset,
                    (selectedIndex + 1) * cellWidth - inset, getHeight() - inset, markPaint);
        }
    }
}
