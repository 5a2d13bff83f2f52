/*
 * Base class for ad listeners. It keeps the loader for each network and the container the ad went
 * into, so an error callback can call switchNetworkOnBannerLoadFailure and have the other network
 * refill that container.
 */
package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class AdNetworkSwitcher {

    private BannerLoader fanBannerLoader;
    private BannerLoader inMobiBannerLoader;

    private RelativeLayout adContainer;
    private LinearLayout adLContainer;

    /**
     * This overload and the LinearLayout one fill separate fields, and the failover method reads
     * only the LinearLayout field.
     */
    public void setAdContainer(RelativeLayout adContainer) {
        this.adContainer = adContainer;
    }
    public void setAdContainer(LinearLayout adContainer) {
        this.adLContainer = adContainer;
    }

    public void setFanBannerLoader(BannerLoader fanBannerLoader) {
        this.fanBannerLoader = fanBannerLoader;
    }

    public void setInMobiBannerLoader(BannerLoader inMobiBannerLoader) {
        this.inMobiBannerLoader = inMobiBannerLoader;
    }

    /**
     * Acts only on a LinearLayout container holding exactly one child, and picks the network from
     * that child's class name, and has the other network's loader reload the container.
     */
    public void switchNetworkOnBannerLoadFailure() {
        if(adLContainer != null && adLContainer.getChildCount() == 1) {
            View adView = adLContainer.getChildAt(0);
            // For example, an InMobiBanner child makes the FAN loader retry, which clears the
            // container and adds the FAN view. Any other child makes the InMobi loader retry.
            if(adView.getClass().getName().contains("InMobi")) {
                Log.d("Inmobi", "switch to FAN");
                fanBannerLoader.loadBannerAd(adLContainer, true);
            } else {
                Log.d("FAN", "Switch to Inmobi");
                inMobiBannerLoader.loadBannerAd(adLContainer, true);
            }
        }
    }
}
