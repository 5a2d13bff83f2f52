/*
 * Shows a list of data codes that the user taps either to dial as calls or to send as text
 * messages, with a banner ad below. initData loads this tab's stored list from shared preferences,
 * seeding five defaults when it is empty. initList passes that list by reference to the adapter
 * and the tap handler. "CALL" entries need CALL_PHONE and are turned into a callable URI by the
 * PhoneHelper from onCreate. Any other type opens a message to 144 with the code as its body, and
 * onDestroy releases the banner and the helper.
 */
package com.ralvevio.checker.vodafonebalancecheck.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevio.checker.vodafonebalancecheck.Constants;
import com.ralvevio.checker.vodafonebalancecheck.PhoneHelper;
import com.ralvevio.checker.vodafonebalancecheck.R;
import com.ralvevio.checker.vodafonebalancecheck.Utils;
import com.ralvevio.checker.vodafonebalancecheck.adapter.DetailListAdapter;
import com.ralvevio.checker.vodafonebalancecheck.ads.AdHelper;
import com.ralvevio.checker.vodafonebalancecheck.model.DataModel;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import github.nisrulz.recyclerviewhelper.RVHItemClickListener;
import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class DataFragment extends Fragment {
    View view;
    AdView adView;
    com.google.android.gms.ads.AdView mAdView;
    AdHelper adHelper;
    RecyclerView ussdList;
    LinearLayoutManager mLayoutManager;
    DetailListAdapter mAdapter;
    PhoneHelper phoneHelper;
    /**
     * Assigned in initData and read by both mAdapter and the tap handler, so initData must run
     * before initList.
     */
    List<DataModel> mDataModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One helper per fragment instance, created before the view; onCreateView initializes it
        // and onDestroy stops it.
        phoneHelper = new PhoneHelper(getActivity(), getContext());
        // Banner and helper exist before the layout; initAd later passes the inflated view to the
        // helper, and onDestroy destroys this AdView.
        adView = new AdView(getActivity(), "YOUR_FB_DATA_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adHelper = new AdHelper(getActivity(), 1532210473379L, adView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        // The shared fragment_main layout has a floating action button that this tab hides.
        fab.hide();
        // initData must precede initList because the adapter is built from mDataModel; initAd
        // comes last so the helper gets the finished view.
        initData();
        phoneHelper.initPhone();
        initList();
        initAd();
        return view;
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // Listening is stopped only while the helper reports telephony enabled; super.onDestroy
        // runs after the cleanup.
        if (phoneHelper.isTelephonyEnabled())
            phoneHelper.stopListening();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reads just the first permission and result, as the tap handler requests a single
        // permission. A denial, or a different permission, shows a long snackbar; a grant shows
        // nothing, and the user taps the entry again to call.
        switch (requestCode) {
            case Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                if (!permissions[0].equalsIgnoreCase(android.Manifest.permission.CALL_PHONE) || !(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Permission Denied! you wont be able to use this app", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
                break;
            }
        }
    }

    void initList() {
        ussdList = view.findViewById(R.id.ussd_list);
        // The list's own size does not depend on its contents, so RecyclerView can skip full
        // relayouts on adapter changes.
        ussdList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        ussdList.setLayoutManager(mLayoutManager);
        mAdapter = new DetailListAdapter(mDataModel, getContext(), (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE));
        ussdList.setAdapter(mAdapter);
        // Setting ItemTouchHelper
        ItemTouchHelper.Callback callback = new RVHItemTouchHelperCallback(mAdapter, true, false, false);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(ussdList);

        // Setting on Touch Listener for handling clicks properly.
        ussdList.addOnItemTouchListener(new RVHItemClickListener(getContext(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The entry is looked up by tap position in the list the adapter displays; its
                // type decides between calling and texting.
                if (mDataModel.get(position) != null) {

                    if (mDataModel.get(position).getType().equals("CALL")) {
                        // A call is placed and logged as a "calls" event only when CALL_PHONE is
                        // already granted. Otherwise the permission is requested, and the tap is
                        // dropped.
                        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Answers.getInstance().logCustom(new CustomEvent("calls").putCustomAttribute("Type", "List").putCustomAttribute("call code", mDataModel.get(position).getCode()));
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            // ACTION_CALL dials straight away, so the URI from ussdToCallableUri
                            // is called without a confirmation screen.
                            callIntent.setData(phoneHelper.ussdToCallableUri(mDataModel.get(position).getCode()));
                            startActivity(callIntent);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    } else {
                        // Every non-"CALL" type lands here. For example, the default "Activate 3G"
                        // entry has type "SMS" and code "3G", so a tap logs an "sms" event and
                        // opens a messaging app addressed to 144 with "3G" prefilled.
                        Answers.getInstance().logCustom(new CustomEvent("sms").putCustomAttribute("Type", "List").putCustomAttribute("sms code", mDataModel.get(position).getCode()));
                        // ACTION_VIEW only prefills the message for the user to send, so no
                        // permission is checked on this path.
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:144"));
                        smsIntent.putExtra("sms_body", mDataModel.get(position).getCode());
                        startActivity(smsIntent);
                    }
                }
            }
        }));
    }


    void initData() {

        // Stored under the DATA_FRAGMENT key within LIST_PREFS, separate from the other tabs'
        // lists.
        mDataModel = Utils.loadSharedPreferencesFragmentList(getContext(), Constants.LIST_PREFS, Constants.DATA_FRAGMENT);
        if (mDataModel == null)
            mDataModel = new ArrayList<>();
        // A null load becomes an empty list, and any empty list, whether never stored or saved
        // empty, is refilled with five defaults and saved. Four defaults are "CALL" entries and
        // one ("Activate 3G") is an "SMS" entry. A non-empty stored list is kept as is.
        if (mDataModel.isEmpty()) {
            mDataModel.add(new DataModel("2G and 3G Data Balance", "*111*2*2#", "CALL", Constants.DATA_FRAGMENT));
            mDataModel.add(new DataModel("Best Data Offer", "*111*1*5#", "CALL", Constants.DATA_FRAGMENT));
            mDataModel.add(new DataModel("Activate 3G", "3G", "SMS", Constants.DATA_FRAGMENT));
            mDataModel.add(new DataModel("2G/3G Recharge", "*121#", "CALL", Constants.DATA_FRAGMENT));
            mDataModel.add(new DataModel("3G Pack - 20GB", "*444*8#", "CALL", Constants.DATA_FRAGMENT));
            Utils.saveSharedPreferencesFragmentList(getContext(), Constants.LIST_PREFS, Constants.DATA_FRAGMENT, mDataModel);

        }
    }

    void initAd() {
        // Needs the inflated view, which is why onCreateView calls it only after the list is set
        // up.
        adHelper.loadBannerAd(view);
    }
}
