/*
 * Drives MainActivity under Robolectric at a fixed phone size and checks its behavior through
 * views, started intents, permission requests, SharedPreferences and log lines. start builds a new
 * activity each time, and tab switches the page and returns the primary fragment's view. touch and
 * tap build MotionEvents at a row's center, while shows and find search the view tree for an exact
 * text. logged counts log lines by tag and prefix, which is how the tests observe ad loads and
 * shows. Lists saved with store before start are what the fragments load in place of their
 * built-in rows.
 */
package com.ralvevio.checker.vodafonebalancecheck;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ralvevio.checker.vodafonebalancecheck.ads.AdHelper;
import com.ralvevio.checker.vodafonebalancecheck.model.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class MainActivityTest {
    /**
     * These match the case order in TabsAdapter.getItem.
     */
    private static final int HOME = 0, DATA = 1, OFFERS = 2, CARE = 3, MISC = 4;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
    }

    private void idle() {
        // idleFor moves the clock forward half a second, so delayed posts run as well as due ones,
        // including the ad callbacks posted after each load.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View tab(int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        idle();
        // Read after idle, so setPrimaryItem has already run for the new page.
        return activity.tabsAdapter.current.getView();
    }

    private RecyclerView list(int position) {
        return tab(position).findViewById(R.id.ussd_list);
    }

    /**
     * Each entry is "name code", taken from the rows laid out on screen only.
     */
    private List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.ussd_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.ussd_code)).getText());
        }
        return rows;
    }

    private void touch(RecyclerView list, int action, View row, float dy, long downTime) {
        // Aims at the row's center, moved down by dy. Events that share downTime form one gesture,
        // which the drag test depends on.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f + dy, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(RecyclerView list, int row) {
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(row), 0, down);
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(row), 0, down);
        idle();
    }

    private boolean shows(String text) {
        idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // Only a match on the whole text counts, not a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void grantCall() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private void simState(int state) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(state);
    }

    private void store(String key, DataModel... items) {
        // The tests read this list back under "listprefs", the same prefs file that store writes
        // to.
        Utils.saveSharedPreferencesFragmentList(app, Constants.LIST_PREFS, key, new ArrayList<>(Arrays.asList(items)));
    }

    private Intent started() {
        // Each call takes the next queued intent off the queue, so a second call returns the next
        // one, or null when none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private int logged(String tag, String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void tabsShowSeedsSaveThemAndPreferAStoredList() {
        // The stored list for the care tab should win over its built-in rows.
        store(Constants.CARE_FRAGMENT, new DataModel("Stored", "*9#", "CALL", Constants.CARE_FRAGMENT));
        start();
        assertEquals(Arrays.asList("My Balance *141#", "My Number *111*2#", "Data Balance *111*2*2#",
                "SMS Balance,\n Local/STD Call Rates *111*4*2#"), rows(list(HOME)));
        assertEquals("Activate 3G 3G", rows(list(DATA)).get(2));
        assertEquals(Arrays.asList("Vodafone Offers *111*1*1#", "Best Offers *121#"), rows(list(OFFERS)));
        assertEquals(Arrays.asList("Stored *9#"), rows(list(CARE)));
        assertEquals(5, rows(list(MISC)).size());
        // The misc tab had no stored list, so its built-in rows are saved on first load, and "Last
        // 3 Activities" comes first.
        assertEquals("Last 3 Activities",
                Utils.loadSharedPreferencesFragmentList(app, "listprefs", "othersFragment").get(0).getName());
    }

    @Test
    public void tapOnACallRowDialsItsCode() {
        grantCall();
        start();
        tap(list(HOME), 0);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // "#" is encoded as %23 in the tel URI, since a bare "#" would begin a URI fragment.
        assertEquals("tel:*141%23", call.getData().toString());
        tap(list(CARE), 1);
        assertEquals("tel:198", started().getData().toString());
    }

    @Test
    public void callPermissionIsAskedForAndItsAnswerHandedOn() {
        simState(TelephonyManager.SIM_STATE_ABSENT);
        start();
        // Without CALL_PHONE granted, a tap asks for the permission. Robolectric records the
        // request as a started activity, and the following null shows no call was placed.
        tap(list(MISC), 0);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        assertNull(started());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        String denied = "Permission Denied! you wont be able to use this app";
        // This calls the activity's method directly. The activity forwards the answer to the misc
        // tab, which is the current page.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(shows(denied));
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shows(denied));
    }

    /**
     * The tab decides the recipient. The data row goes to 144 with its code as the body, and a
     * stored offers SMS row goes to 121. Stored SMS rows on the care and misc tabs start nothing,
     * which the final null shows, since either tap would have left an intent queued.
     */
    @Test
    public void smsRowsOpenTheComposerWhereTheTabSendsThem() {
        grantCall();
        store(Constants.OFFER_FRAGMENT, new DataModel("Pack", "PACK", "SMS", Constants.OFFER_FRAGMENT));
        store(Constants.CARE_FRAGMENT, new DataModel("Text", "HELP", "SMS", Constants.CARE_FRAGMENT));
        store(Constants.OTHERS_FRAGMENT, new DataModel("Text", "INFO", "SMS", Constants.OTHERS_FRAGMENT));
        start();
        tap(list(DATA), 2);
        Intent sms = started();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:144", sms.getData().toString());
        assertEquals("3G", sms.getStringExtra("sms_body"));
        tap(list(OFFERS), 0);
        sms = started();
        assertEquals("sms:121", sms.getData().toString());
        assertEquals("PACK", sms.getStringExtra("sms_body"));
        tap(list(CARE), 0);
        tap(list(MISC), 0);
        assertNull(started());
    }

    @Test
    public void dragReordersTheRowsAndTheOrderIsKept() {
        start();
        RecyclerView list = list(HOME);
        View first = list.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, first, 0, down);
        // Holding for a second passes the long-press timeout, so the drag helper starts a drag.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first small move starts the row moving. The second, at 1.25 row heights, carries the
        // row's center past the next row, so the two swap.
        touch(list, MotionEvent.ACTION_MOVE, first, first.getHeight() / 4f, down);
        touch(list, MotionEvent.ACTION_MOVE, first, first.getHeight() * 1.25f, down);
        touch(list, MotionEvent.ACTION_UP, first, first.getHeight() * 1.25f, down);
        idle();
        // The saved list already holds the new order once the drag ends.
        assertEquals("My Balance", Utils.loadSharedPreferencesFragmentList(app, "listprefs", "mainFragment").get(1).getName());
        assertEquals("My Number *111*2#", rows(list).get(0));

        // A new activity loads the saved list, so the order survives a restart.
        start();
        assertEquals("My Balance *141#", rows(list(HOME)).get(1));
    }

    @Test
    public void homeMenuOpensItsFourRows() {
        grantCall();
        start();
        View home = tab(HOME);
        View fab = home.findViewById(R.id.fab);
        int[] rows = {R.id.layoutFabFeedback, R.id.layoutFabRate, R.id.layoutFabAbout, R.id.layoutFabfb};
        // The fab toggles the four menu rows between VISIBLE and INVISIBLE.
        fab.performClick();
        for (int row : rows) {
            assertEquals(View.VISIBLE, home.findViewById(row).getVisibility());
        }
        fab.performClick();
        for (int row : rows) {
            assertEquals(View.INVISIBLE, home.findViewById(row).getVisibility());
        }

        home.findViewById(R.id.layoutFabFeedback).performClick();
        // Feedback wraps the mail intent in a chooser, so the mail intent sits in EXTRA_INTENT.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Talk To Us", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        home.findViewById(R.id.layoutFabRate).performClick();
        assertEquals("market://details?id=com.ralvevio.checker.vodafonebalancecheck", started().getData().toString());

        home.findViewById(R.id.layoutFabAbout).performClick();
        idle();
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("contribute_dialog");
        assertTrue(find(about.getDialog().getWindow().getDecorView(), "About Us"));
        about.getDialog().findViewById(R.id.btn_watch_video).performClick();
        idle();
        // The watch-video button dismisses the About dialog. By then two interstitial loads have
        // been logged.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("contribute_dialog"));
        assertEquals(2, logged("FAN", "interstitial load"));

        home.findViewById(R.id.layoutFabfb).performClick();
        idle();
        Dialog like = ShadowDialog.getLatestDialog();
        assertTrue(find(like.getWindow().getDecorView(), "Like us on Facebook"));
        ((android.support.v7.app.AlertDialog) like).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button opens the page.
        assertEquals("https://www.facebook.com/ExampleApps/", started().getData().toString());
    }

    @Test
    public void telephonyNeedsAReadySimAndAsksForThePermission() {
        // With no SIM, the screen shows a notice and no PhoneCallListener is registered. With a
        // ready SIM, the listener is registered and CALL_PHONE is requested.
        simState(TelephonyManager.SIM_STATE_ABSENT);
        start();
        assertTrue(shows("SIM not ready!"));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertNull(shadowOf(telephony).getListener());

        simState(TelephonyManager.SIM_STATE_READY);
        start();
        assertTrue(shadowOf(telephony).getListener() instanceof PhoneCallListener);
        assertTrue(shows("Permission not yet granted!"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void bannerTakesItsSlotOnceAndInterstitialShowsOnlyWhenLoaded() {
        start();
        View home = tab(HOME);
        LinearLayout slot = home.findViewById(R.id.adView);
        assertEquals(1, slot.getChildCount());
        View banner = slot.getChildAt(0);
        assertTrue(banner instanceof AdView);
        // FAN answers "No fill", InMobi is tried in its place, fails too and hands the slot back.
        assertEquals(1, logged("Inmobi", "banner load 1534889907454"));
        assertEquals(2, logged("FAN", "banner load FB_BANNER_PLACEMENT_ID_MAIN"));
        // A second AdHelper loading a different AdView into the same tab leaves the first banner
        // in place, so the slot is filled only once.
        new AdHelper(activity, 1L, new AdView(activity, "other", AdSize.BANNER_HEIGHT_50)).loadBannerAd(home);
        assertEquals(1, slot.getChildCount());
        assertSame(banner, slot.getChildAt(0));

        activity.showInterstitial();
        assertEquals(0, logged("FAN", "interstitial show"));
        // Calling onAdLoaded directly sets the loaded flag. The next show is logged once and
        // clears the flag, so a further show logs nothing.
        activity.fanInterstitialAdListener.onAdLoaded(null);
        activity.showInterstitial();
        assertEquals(1, logged("FAN", "interstitial show"));
        assertFalse(activity.fanInterstitialAdListener.isAdLoaded());
        activity.showInterstitial();
        assertEquals(1, logged("FAN", "interstitial show"));
        assertEquals(4, logged("FAN", "interstitial load"));
    }

    @Test
    public void ussdCodesBecomeCallableUris() {
        // Both a bare code and one that starts with "tel:" give the same URI, with "#" encoded.
        PhoneHelper phoneHelper = new PhoneHelper(null, app);
        assertEquals("tel:*111*2%23", phoneHelper.ussdToCallableUri("*111*2#").toString());
        assertEquals("tel:*141%23", phoneHelper.ussdToCallableUri("tel:*141#").toString());
    }

    @Test
    public void preferencesRoundTripAndMissingKeysHaveDefaults() {
        Utils.addIntToSP(app, "prefs", "count", 7);
        assertEquals(7, Utils.getIntFromSP(app, "prefs", "count"));
        // A missing int key reads as -1.
        assertEquals(-1, Utils.getIntFromSP(app, "prefs", "missing"));
        store("key", new DataModel("a", "*1#", "SMS", "key"));
        DataModel loaded = Utils.loadSharedPreferencesFragmentList(app, "listprefs", "key").get(0);
        assertEquals("*1#", loaded.getCode());
        assertEquals("SMS", loaded.getType());
        // A missing list key gives an empty list, not null.
        assertTrue(Utils.loadSharedPreferencesFragmentList(app, "listprefs", "missing").isEmpty());
    }
}
