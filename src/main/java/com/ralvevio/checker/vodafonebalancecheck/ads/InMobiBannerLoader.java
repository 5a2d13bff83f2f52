/*
 * Loads an InMobi banner into the LinearLayout found by R.id.adView, but only while the InMobi
 * listener reports primary. With retry=false an occupied container is left alone. Otherwise a new
 * banner replaces the container's contents, with a 60-second refresh, and the listener gets the
 * container and the FAN loader so it can fail over.
 */
package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvevio.checker.vodafonebalancecheck.Constants;
import com.ralvevio.checker.vodafonebalancecheck.R;
import com.inmobi.ads.InMobiBanner;

public class InMobiBannerLoader implements BannerLoader {

    private BannerLoader fanBannerLoader;
    private Activity activity;
    private long adId;
    /**
     * Created once per loader, so its state carries across loads and governs the isPrimary gate.
     */
    private InMobiBannerAdListener inMobiBannerAdListener = new InMobiBannerAdListener();

    @Override
    public void setSwitchBannerLoader(BannerLoader fanBannerLoader) {
        this.fanBannerLoader = fanBannerLoader;
    }

    public InMobiBannerLoader(Activity activity, long adId) {
        this.activity = activity;
        this.adId = adId;
    }

    public void loadBannerAd(View view, boolean retry) {
        if (inMobiBannerAdListener.isPrimary()) {
            InMobiBanner bannerAd = new InMobiBanner(activity, adId);
            LinearLayout adContainer = view.findViewById(R.id.adView);
            if (!retry && adContainer.getChildCount() > 0) {
                Log.d("Inmobi", "Skipped since ad already loaded");
            } else {
                // Refresh interval in seconds.
                bannerAd.setRefreshInterval(Constants.BANNER_REFRESH_RATE);
                // Clearing first keeps exactly one child, which the switcher's single-child check
                // relies on.
                adContainer.removeAllViews();
                adContainer.addView(bannerAd);
                inMobiBannerAdListener.setAdContainer(adContainer);
                inMobiBannerAdListener.setFanBannerLoader(fanBannerLoader);
                bannerAd.setListener(inMobiBannerAdListener);
                bannerAd.load();
            }
        } else {
            Log.d("Inmobi", "Skipped since not primary");
        }
    }
}
