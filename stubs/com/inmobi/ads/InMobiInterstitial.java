// Stand-in for the InMobi ads SDK (com.inmobi.ads), which no registry here serves. The app only
// builds this ad and never loads it.
package com.inmobi.ads;

import android.content.Context;

public class InMobiInterstitial {

    public interface InterstitialAdListener {
        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, String reason);
    }

    private final long placementId;
    private final InterstitialAdListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }
}
