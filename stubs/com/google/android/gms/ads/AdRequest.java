/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here. It is not
 * the real library: only the members this app calls, and it contacts no ad service.
 */
package com.google.android.gms.ads;

/**
 * An ad request; it carries no targeting.
 */
public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
