/*
 * An ad listener that shows its interstitial as soon as loading finishes, so it must be attached
 * before the ad starts loading.
 */
package com.telnoza.background.changer.eraser.blurphoto.common;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class InterstitialCloseListener extends AdListener {

    final InterstitialAd ad;

    InterstitialCloseListener(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        ad.show();
    }
}
