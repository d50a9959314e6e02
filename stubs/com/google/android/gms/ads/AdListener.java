/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here. It is not
 * the real library: only the members this app calls, and it contacts no ad service.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of an ad; subclasses override what they need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
