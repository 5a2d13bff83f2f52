/*
 * Contract that lets each network's banner loader fall back to the other.
 */
package com.ralvevio.checker.vodafonebalancecheck.ads;

import android.view.View;

public interface BannerLoader {
    void setSwitchBannerLoader(BannerLoader switchBannerLoader);

    /**
     * With retry true the container is reloaded even if it already shows an ad.
     */
    void loadBannerAd(View view, boolean retry);
}
