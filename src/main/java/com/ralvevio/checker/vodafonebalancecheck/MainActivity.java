/*
 * Builds the main screen: a ViewPager of five tab fragments tied to a TabLayout, plus one
 * interstitial ad run through AdHelper. onCreate sets up the adapter and then calls
 * initInterstitial, which creates an interstitial for each network, gives both to AdHelper, shares
 * one FAN listener between the ad and the helper, and starts a load. TabsAdapter remembers which
 * page the pager last made primary. onRequestPermissionsResult uses that page to forward
 * permission answers, and showInterstitial only delegates to AdHelper.
 */
package com.ralvevio.checker.vodafonebalancecheck;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.ralvevio.checker.vodafonebalancecheck.ads.AdHelper;
import com.ralvevio.checker.vodafonebalancecheck.ads.FANInterstitialAdListener;
import com.ralvevio.checker.vodafonebalancecheck.ads.InMobiInterstitialAdListener;
import com.ralvevio.checker.vodafonebalancecheck.fragments.CareFragment;
import com.ralvevio.checker.vodafonebalancecheck.fragments.DataFragment;
import com.ralvevio.checker.vodafonebalancecheck.fragments.MainFragment;
import com.ralvevio.checker.vodafonebalancecheck.fragments.OfferFragment;
import com.ralvevio.checker.vodafonebalancecheck.fragments.OthersFragment;
import com.facebook.ads.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;

/**
 * Holds the five tabs and the interstitial that the About dialog asks for.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Kept as a field so onRequestPermissionsResult, and the tests, can reach the page the pager
     * made primary through its current field.
     */
    TabsAdapter tabsAdapter;
    AdHelper adHelper;
    /**
     * Kept as a field so its loaded flag can be read or driven from outside; the tests call
     * onAdLoaded on it directly.
     */
    FANInterstitialAdListener fanInterstitialAdListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabsAdapter = new TabsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Runs after the pager is set up and needs this activity as the ads' context.
        initInterstitial();
    }

    void initInterstitial() {
        // Placeholder placement ids.
        InterstitialAd fanInterstitial = new InterstitialAd(this, "FB_INTERSTITIAL_PLACEMENT_ID");
        // The InMobi listener here only logs load results and keeps no state.
        InMobiInterstitial inMobiInterstitial = new InMobiInterstitial(this, 0L, new InMobiInterstitialAdListener());
        // AdHelper takes the InMobi interstitial first and the FAN one second.
        adHelper = new AdHelper(inMobiInterstitial, fanInterstitial);
        // The same listener goes on the ad and into AdHelper, which reads its loaded flag.
        fanInterstitialAdListener = new FANInterstitialAdListener();
        fanInterstitial.setAdListener(fanInterstitialAdListener);
        adHelper.setFanInterstitialAdListener(fanInterstitialAdListener);
        // Called only after both listener assignments, so the load's answer, which FAN posts to
        // the main looper, finds the listener in place.
        adHelper.loadInterstitial();
    }

    public void showInterstitial() {
        // Whether anything appears depends on AdHelper checking the shared listener's loaded flag.
        // The tests show that a call before a load is logged shows nothing.
        adHelper.showInterstitial();
    }

    /**
     * The fragments ask for permissions through this activity, so the answer arrives here and is
     * handed to the tab on screen. A request made while another is open comes back cancelled,
     * with empty arrays, and is not an answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // current stays null until the pager first calls setPrimaryItem, so an answer that arrives
        // before the first layout is dropped.
        if (grantResults.length > 0 && tabsAdapter.current != null) {
            tabsAdapter.current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Positions run from 0 to 4 and follow the order of titles. Adding a tab needs both a title
     * here and a case in getItem.
     */
    class TabsAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array is the tab count.
         */
        private final int[] titles = {R.string.tab_home, R.string.tab_data, R.string.tab_offers,
                R.string.tab_care, R.string.tab_misc};
        Fragment current;

        TabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position whose fragment its
            // FragmentManager does not already hold. Any position from 4 upward falls to the
            // default case.
            switch (position) {
                case 0:
                    return new MainFragment();
                case 1:
                    return new DataFragment();
                case 2:
                    return new OfferFragment();
                case 3:
                    return new CareFragment();
                default:
                    return new OthersFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getString belongs to the enclosing activity, which this inner class can reach.
            return getString(titles[position]);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The ViewPager calls this on every update with the object that getItem produced, so
            // the cast to Fragment always holds.
            super.setPrimaryItem(container, position, object);
            current = (Fragment) object;
        }
    }
}
