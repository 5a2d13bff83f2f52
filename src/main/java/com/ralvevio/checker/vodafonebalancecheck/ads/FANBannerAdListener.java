/*
 * Receives FAN banner callbacks. A load marks FAN as the primary network, and an error clears that
 * mark and asks the inherited switcher to move the container to InMobi.
 */
package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FANBannerAdListener extends AdNetworkSwitcher implements AdListener {

    private int retryCount = 0;
    /**
     * Starts false and only becomes true after a successful FAN load.
     */
    private boolean primary = false;

    public boolean isPrimary() {
        return primary;
    }

    public void resetRetryCount(){
        retryCount = 0;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("FAN", "error loading ad: " + adError.getErrorMessage());
        primary = false;
        switchNetworkOnBannerLoadFailure();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FAN", "ad loaded " + ad.getPlacementId());
        primary = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
