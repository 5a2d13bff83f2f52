/*
 * Places the single FAN AdView into the LinearLayout found by R.id.adView, gives the listener the
 * InMobi fallback and the container, and then requests an ad. With retry=false it skips a
 * container that already has a child; with retry=true it empties the container first. A null
 * AdView makes every call do nothing.
 */
package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvevio.checker.vodafonebalancecheck.R;
import com.facebook.ads.AdView;

public class FANBannerLoader implements BannerLoader {

    private BannerLoader inMobiBannerLoader;
    private FANBannerAdListener fanBannerAdListener;

    private AdView FANAdview;
    public FANBannerLoader(AdView FANAdview) {
        this.FANAdview = FANAdview;
        this.fanBannerAdListener = new FANBannerAdListener();
    }

    @Override
    public void setSwitchBannerLoader(BannerLoader inMobiBannerLoader) {
        this.inMobiBannerLoader = inMobiBannerLoader;
    }

    public void loadBannerAd(View view, boolean retry) {

        if(FANAdview != null) {
            LinearLayout adContainer = view.findViewById(R.id.adView);
            if(retry) {
                adContainer.removeAllViews();
                // adContainer is a LinearLayout, so this picks the LinearLayout overload, and
                // inside it setAdContainer(LinearLayout) stores the field that the failover reads.
                loadAd(adContainer);
            } else {
                if (adContainer.getChildCount() > 0) {
                    Log.d("FAN", "lets not load again");
                } else {
                    loadAd(adContainer);
                }
            }
        }
    }

    private void loadAd(RelativeLayout adContainer) {
        // A view can have only one parent, and addView throws if FANAdview is still attached
        // elsewhere, so it is detached first.
        if (FANAdview.getParent() != null) {
            ((ViewGroup) FANAdview.getParent()).removeView(FANAdview);
        }
        Log.d("FAN", "adding view for fan ad");
        adContainer.addView(FANAdview);

        // Wired on every load, because setSwitchBannerLoader may have replaced the fallback since
        // the last call.
        fanBannerAdListener.setInMobiBannerLoader(inMobiBannerLoader);
        fanBannerAdListener.setAdContainer(adContainer);
        FANAdview.setAdListener(fanBannerAdListener);

        Log.d("FAN", "loading fan ad");

        FANAdview.loadAd();
    }

    private void loadAd(LinearLayout adContainer) {
        if (FANAdview.getParent() != null) {
            ((ViewGroup) FANAdview.getParent()).removeView(FANAdview);
        }
        Log.d("FAN", "adding view for fan ad");
        adContainer.addView(FANAdview);

        fanBannerAdListener.setInMobiBannerLoader(inMobiBannerLoader);
        fanBannerAdListener.setAdContainer(adContainer);
        FANAdview.setAdListener(fanBannerAdListener);

        Log.d("FAN", "loading fan ad");

        FANAdview.loadAd();
    }
}
