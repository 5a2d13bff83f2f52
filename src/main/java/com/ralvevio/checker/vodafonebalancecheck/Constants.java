/*
 * Names shared across the app: the preference file and fragment keys, the CALL_PHONE permission
 * request code, banner size and the banner refresh interval.
 */
package com.ralvevio.checker.vodafonebalancecheck;

public class Constants {
    public static final String LIST_PREFS = "listprefs";
    public static final String DATA_FRAGMENT = "dataFragment";
    public static final String CARE_FRAGMENT = "careFragment";
    public static final String OTHERS_FRAGMENT = "othersFragment";
    public static final String OFFER_FRAGMENT = "offerFragment";
    public static final String MAIN_FRAGMENT = "mainFragment";
    /**
     * Request code that PhoneHelper passes when asking for CALL_PHONE, so the permission result
     * can be matched to that request.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    public static final int BANNER_WIDTH = 960;
    public static final int BANNER_HEIGHT = 150;
    /**
     * In seconds: InMobiBannerLoader passes it to setRefreshInterval.
     */
    public static final int BANNER_REFRESH_RATE = 60;
}
