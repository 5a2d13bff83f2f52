/*
 * Tracks whether a FAN interstitial is ready. onAdLoaded sets the flag and onError clears it, and
 * AdHelper reads the flag before showing and clears it afterwards. Unlike the banner listener, it
 * never triggers a network switch.
 */
package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FANInterstitialAdListener extends AdNetworkSwitcher implements InterstitialAdListener {

    private boolean adLoaded = false;

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("FAN", adError.getErrorMessage());
        adLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
