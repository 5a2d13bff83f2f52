package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.util.Log;

import com.inmobi.ads.InMobiBanner;

public class InMobiBannerAdListener extends AdNetworkSwitcher implements InMobiBanner.BannerAdListener {

    private boolean primary = false;

    /**
     * True only after the most recent InMobi banner load succeeded; a failure sets it back to
     * false and hands the slot to the other network.
     */
    public boolean isPrimary() {
        return primary;
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner ad) {
        Log.d("Inmobi", "ad loaded");
        primary = true;
    }

    @Override
    public void onAdLoadFailed(InMobiBanner ad, String reason) {
        Log.d("Inmobi", "error loading ad: " + reason);
        primary = false;
        switchNetworkOnBannerLoadFailure();
    }
}
