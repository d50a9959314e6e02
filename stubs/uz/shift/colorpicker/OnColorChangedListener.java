/*
 * Stand-in for the colour strip library uz.shift.colorpicker, which is not served here. It is not
 * the real library: only the members this app calls (WorkActivity, ColorChangeListener).
 */
package uz.shift.colorpicker;

/**
 * Told when a touch on the strip picks a colour.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
