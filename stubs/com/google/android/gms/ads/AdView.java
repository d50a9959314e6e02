/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here. It is not
 * the real library: only the members this app calls, and it contacts no ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner slot that layouts inflate; it stays empty, as no ad is ever fetched.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing, unlike the SDK, which fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
