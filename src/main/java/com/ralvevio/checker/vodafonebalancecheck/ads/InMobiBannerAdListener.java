package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.util.Log;

import com.inmobi.ads.InMobiBanner;

public class InMobiBannerAdListener extends AdNetworkSwitcher implements InMobiBanner.BannerAdListener {

    private boolean primary = true;

    /**
     * True until an InMobi banner load fails, and again after one succeeds. A failure hands the
     * slot to the other network, which then does not hand it back.
     */
    public boolean isPrimary() {
        return primary;
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner ad) {
        Log.d("Inmobi", "ad loaded");
        // A later success makes InMobi primary again.
        primary = true;
    }

    @Override
    public void onAdLoadFailed(InMobiBanner ad, String reason) {
        Log.d("Inmobi", "error loading ad: " + reason);
        primary = false;
        // primary is already false here, so anything the switch reads sees the failure.
        switchNetworkOnBannerLoadFailure();
    }
}
