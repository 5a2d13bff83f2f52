/*
 * Coordinates ads in two modes. The two-interstitial constructor stores prebuilt InMobi and FAN
 * interstitials, but creates no listeners, so setFanInterstitialAdListener must be called before
 * showInterstitial. The banner constructor builds an InMobi loader and a FAN loader and links each
 * to the other as its fallback. loadBannerAd always starts with FAN, and failures then hop between
 * the networks through those links.
 */
package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;

public class AdHelper {

    private FANInterstitialAdListener fanInterstitialAdListener;
    private InMobiInterstitialAdListener inMobiInterstitialAdListener;
    private InterstitialAd fanInterstitial;
    private InMobiInterstitial inMobiInterstitial;
    private FANBannerLoader fanBannerLoader;
    private InMobiBannerLoader inMobiBannerLoader;

    public void setFanInterstitialAdListener(FANInterstitialAdListener fanInterstitialAdListener) {
        this.fanInterstitialAdListener = fanInterstitialAdListener;
    }

    public void setInMobiInterstitialAdListener(InMobiInterstitialAdListener inMobiInterstitialAdListener) {
        this.inMobiInterstitialAdListener = inMobiInterstitialAdListener;
    }

    public AdHelper(InMobiInterstitial inMobiInterstitial, InterstitialAd fanInterstitial) {
        this.inMobiInterstitial = inMobiInterstitial;
        this.fanInterstitial = fanInterstitial;
    }

    public AdHelper(Activity activity, long inmobiBannerAdId, AdView FANAdview) {
        this.inMobiInterstitialAdListener = new InMobiInterstitialAdListener();
        this.fanInterstitialAdListener = new FANInterstitialAdListener();

        inMobiBannerLoader = new InMobiBannerLoader(activity, inmobiBannerAdId);
        fanBannerLoader = new FANBannerLoader(FANAdview);

        // The two-way link lets either loader's listener hand the same container to the other
        // network when a load fails.
        inMobiBannerLoader.setSwitchBannerLoader(fanBannerLoader);
        fanBannerLoader.setSwitchBannerLoader(inMobiBannerLoader);
    }

    public void loadBannerAd(View view) {
        // retry=false leaves a container that already holds an ad untouched.
        fanBannerLoader.loadBannerAd(view, false);
    }
    public void loadInterstitial() {
        fanInterstitial.loadAd();
    }

    /**
     * Shows only when the listener has seen a load. It clears the flag so the same ad is not shown
     * twice, and always requests the next ad, even when nothing was shown.
     */
    public void showInterstitial() {
        if(fanInterstitialAdListener.isAdLoaded()) {
            fanInterstitial.show();
            fanInterstitialAdListener.setAdLoaded(false);
        }

        loadInterstitial();
    }
}
