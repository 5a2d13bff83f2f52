/*
 * Shows a list of dial codes that the user taps to place as phone calls, with a banner ad below
 * it. In onCreateView, initData reads this tab's stored list from shared preferences and seeds two
 * defaults when it is empty. initList then hands that same list object to the adapter and to the
 * tap handler, so both read the same entries. Taps on "CALL" entries need CALL_PHONE and get their
 * URI from the PhoneHelper built in onCreate, whose listening onDestroy stops again.
 */
package com.ralvevio.checker.vodafonebalancecheck.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class CareFragment extends Fragment {
    View view;
    AdView adView;
    com.google.android.gms.ads.AdView mAdView;
    AdHelper adHelper;
    RecyclerView ussdList;
    LinearLayoutManager mLayoutManager;
    DetailListAdapter mAdapter;
    /**
     * Created in initData and shared by reference with mAdapter and the tap handler, so it must be
     * assigned before initList runs.
     */
    List<DataModel> mDataModel;
    PhoneHelper phoneHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, before any view exists; onCreateView calls initPhone
        // on it and onDestroy stops its listening.
        phoneHelper = new PhoneHelper(getActivity(), getContext());
        // The banner and its helper are created before the layout exists; initAd later gives the
        // helper the inflated view, and onDestroy destroys this same AdView.
        adView = new AdView(getActivity(), "YOUR_FB_CARE_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adHelper = new AdHelper(getActivity(), 1531646352778L, adView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_main, container, false);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        // The shared layout carries a floating action button, which this tab hides.
        fab.hide();
        // Order matters: initData must run before initList, since the adapter is constructed with
        // mDataModel, and initAd runs last so the helper receives the fully built view.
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

        // Stops the helper's listening before teardown, and skips it when the helper reports
        // telephony as disabled.
        if (phoneHelper.isTelephonyEnabled())
            phoneHelper.stopListening();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission and its result are read, matching the single-permission
        // request made by the tap handler. A denial, or a result for another permission, shows a
        // long snackbar on the activity's content view. A grant does nothing, so the user must tap
        // the entry again to place the call.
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
        // Lets RecyclerView skip relayouts of the list itself when adapter contents change.
        ussdList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        ussdList.setLayoutManager(mLayoutManager);
        // The adapter also receives the system vibrator service from the hosting activity.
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
                // Looks up the tapped entry by position in the same list the adapter shows;
                // entries whose type is not "CALL" get no action in this tab.
                if (mDataModel.get(position) != null) {
                    if (mDataModel.get(position).getType().equals("CALL")) {
                        // Without CALL_PHONE, the permission is requested instead and the tap is
                        // not remembered. With it, each call is logged as a "calls" event carrying
                        // the entry's code.
                        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Answers.getInstance().logCustom(new CustomEvent("calls").putCustomAttribute("Type", "List").putCustomAttribute("call code", mDataModel.get(position).getCode()));
                            // ACTION_CALL dials at once without a dialer confirmation screen,
                            // which is why it sits behind the permission check.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(phoneHelper.ussdToCallableUri(mDataModel.get(position).getCode()));
                            startActivity(callIntent);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }

                    }
                }
            }
        }));
    }

    void initAd() {
        // Relies on view being inflated, which is why onCreateView calls it last.
        adHelper.loadBannerAd(view);
    }

    void initData() {
        // Lists are stored per tab under the CARE_FRAGMENT key within LIST_PREFS, so edits here do
        // not touch other tabs.
        mDataModel = Utils.loadSharedPreferencesFragmentList(getContext(), Constants.LIST_PREFS, Constants.CARE_FRAGMENT);
        if (mDataModel == null)
            mDataModel = new ArrayList<>();
        // A missing list becomes empty, and any empty list is refilled and written back. On first
        // launch nothing is stored, so the list becomes "Customer Care" (111) and "Complaint
        // Helpline" (198), and later loads return those two. A non-empty saved list is used
        // unchanged.
        if (mDataModel.isEmpty()) {
            mDataModel.add(new DataModel("Customer Care", "111", "CALL", Constants.CARE_FRAGMENT));
            mDataModel.add(new DataModel("Complaint Helpline", "198", "CALL", Constants.CARE_FRAGMENT));
            Utils.saveSharedPreferencesFragmentList(getContext(), Constants.LIST_PREFS, Constants.CARE_FRAGMENT, mDataModel);
        }
    }
}
