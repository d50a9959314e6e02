/*
 * Puts named text tabs in one horizontal LinearLayout inside this scroll view and sends taps to a
 * single listener. addTab fixes each tab's id and name in its own click handler when the tab is
 * made. setTabSelected later walks every child by index to repaint it, so it matches those ids.
 */
package com.telnoza.background.changer.eraser.blurphoto.msl.ImageStickerView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoza.background.changer.eraser.blurphoto.R;

/**
 * A scrollable strip of named tabs. Tab ids are their indices in the order they were added.
 * A tap only reports the tab; the listener decides whether to mark it with setTabSelected.
 */
public class TabHost extends HorizontalScrollView {

    public interface OnTabChangeListener {
        void onTabChanged(int tabId, String tabName);
    }

    private final LinearLayout tabStrip;
    private OnTabChangeListener listener;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the strip grow wider than the view so it can scroll;
        // match-parent height stretches the tabs to the bar's height.
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(String name) {
        TextView tab = new TextView(getContext());
        // 12dp in pixels; at density 2 this gives 24 px side padding and 12 px top and bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setGravity(Gravity.CENTER);
        tab.setText(name);
        tab.setTextColor(getResources().getColor(R.color.white));
        // The child count before addView is the new tab's index: the first tab gets 0, the second
        // 1.
        tab.setOnClickListener(new TabClickListener(tabStrip.getChildCount(), name));
        tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Marks the tab at tabId and unmarks the rest. An id with no tab unmarks them all.
     */
    public void setTabSelected(int tabId) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == tabId);
            tab.setBackgroundColor(getResources().getColor(i == tabId ? R.color.darkDeepOrange : R.color.transparent));
        }
    }

    public void setOnTabClickListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    private class TabClickListener implements View.OnClickListener {
        final int tabId;
        final String tabName;

        TabClickListener(int tabId, String tabName) {
            this.tabId = tabId;
            this.tabName = tabName;
        }

        @Override
        public void onClick(View view) {
            // The listener is read at tap time, so taps before one is set are dropped, and a later
            // listener also serves tabs added earlier.
            if (listener != null)
                listener.onTabChanged(tabId, tabName);
        }
    }
}
