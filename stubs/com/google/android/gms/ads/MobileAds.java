/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here. It is not
 * the real library: only the members this app calls, and it contacts no ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ad SDK entry point; there is no SDK to start, so initialize does nothing.
 */
public class MobileAds {

    /**
     * Starts nothing, unlike the SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
