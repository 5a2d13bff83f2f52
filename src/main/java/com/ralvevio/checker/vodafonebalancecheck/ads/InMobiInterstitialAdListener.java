/*
 * Receives the InMobi interstitial's load results and only logs them under "Inmobi". Unlike the
 * banner listener, it keeps no state and calls no network switch.
 */
package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.util.Log;

import com.inmobi.ads.InMobiInterstitial;

public class InMobiInterstitialAdListener extends AdNetworkSwitcher implements InMobiInterstitial.InterstitialAdListener {

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial ad) {
        Log.d("Inmobi", "interstitial loaded");
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial ad, String reason) {
        Log.d("Inmobi", "error loading interstitial: " + reason);
    }
}
