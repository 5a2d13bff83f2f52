/*
 * Shows a list of account-detail USSD entries on the main screen's layout with the floating action
 * button hidden. A tap dials the entry's code only when its type is "CALL" and CALL_PHONE is
 * granted; entries of any other type are ignored. onCreate builds the phone helper and banner ad
 * helper. onCreateView runs initData, initPhone, initList and initAd in that order. Entries are
 * loaded from and seeded into shared preferences under the others-fragment key.
 */
package com.ralvevio.checker.vodafonebalancecheck.fragments;

import android.Manifest;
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

public class OthersFragment extends Fragment {
    View view;
    RecyclerView  ussdList;
    DetailListAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    PhoneHelper phoneHelper;
    List<DataModel> mDataModel;
    AdHelper adHelper;
    AdView adView;
    com.google.android.gms.ads.AdView mAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneHelper = new PhoneHelper(getActivity(),getContext());
        // The ad view is created before any layout; AdHelper places it once initAd passes it the
        // inflated view.
        adView = new AdView(getActivity(), "FB_BANNER_PLACEMENT_ID_OTHERS", AdSize.BANNER_HEIGHT_50);
        adHelper = new AdHelper(getActivity(),1535512183847L,adView);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The main screen's layout is reused, so its FAB is hidden here.
        view = inflater.inflate(R.layout.fragment_main, container, false);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.hide();

        // initData runs first because initList hands mDataModel to the adapter.
        initData();
        phoneHelper.initPhone();
        initList();
        initAd();
        return view;
    }

    @Override
    public void onDestroy() {
        if(adView!=null)
            adView.destroy();
        // Listening is stopped only when telephony is enabled.
        if(phoneHelper.isTelephonyEnabled())
            phoneHelper.stopListening();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the call-phone request code is handled; a denial shows a snackbar, and a grant
        // requires the entry to be tapped again.
        switch (requestCode) {
            case Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                if (!(permissions[0].equalsIgnoreCase(Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Permission Denied! you wont be able to use this app", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
                break;
            }
        }
    }

    void  initList(){
        ussdList = view.findViewById(R.id.ussd_list);
        // The RecyclerView's size does not depend on its entries, which lets it skip a full layout
        // pass on updates.
        ussdList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        ussdList.setLayoutManager(mLayoutManager);
        mAdapter = new DetailListAdapter(mDataModel,getContext(), (Vibrator) (getActivity().getSystemService(Context.VIBRATOR_SERVICE)));
        ussdList.setAdapter(mAdapter);

        // The callback passes touch gestures to the adapter, which applies them to its list.
        ItemTouchHelper.Callback callback =
                new RVHItemTouchHelperCallback(mAdapter, true, false, false);
        ItemTouchHelper touchHelper  = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(ussdList);


        ussdList.addOnItemTouchListener(new RVHItemClickListener(getContext(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(mDataModel.get(position) != null){
                    // Entries whose type is not exactly "CALL" fall through with no action and no
                    // logged event.
                    if(mDataModel.get(position).getType().equals("CALL")){
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                                Answers.getInstance().logCustom(new CustomEvent("calls")
                                        .putCustomAttribute("Type","List")
                                        .putCustomAttribute("call code",mDataModel.get(position).getCode()));
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(phoneHelper.ussdToCallableUri(mDataModel.get(position).getCode()));
                                startActivity(intent);
                            } else {
                                // Without the permission the tap only requests it and nothing is
                                // dialed.
                                ActivityCompat.requestPermissions(getActivity(), new String[]{
                                        Manifest.permission.CALL_PHONE}, Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                        }
                    }
            }
        }));

    }

    void initAd(){
        adHelper.loadBannerAd(view);
    }

    void initData(){
        // A null result means no saved list and becomes an empty list below.
        mDataModel = Utils.loadSharedPreferencesFragmentList(getContext(),Constants.LIST_PREFS, Constants.OTHERS_FRAGMENT);

        if(mDataModel == null){
            mDataModel = new ArrayList<>();
        }

        // An empty list is seeded with the five default codes and saved, so the defaults return
        // whenever the stored list is empty.
        if(mDataModel.isEmpty()){
            mDataModel.add(new DataModel("Last 3 Activities","*111*2*3#","CALL",Constants.OTHERS_FRAGMENT));
            mDataModel.add(new DataModel("Last 3 Charges","*111*3*2#","CALL",Constants.OTHERS_FRAGMENT));
            mDataModel.add(new DataModel("Tariff Plan Details","*111*4#","CALL",Constants.OTHERS_FRAGMENT));
            mDataModel.add(new DataModel("My Plan Rates","*111*4*1#","CALL",Constants.OTHERS_FRAGMENT));
            mDataModel.add(new DataModel("Active Plan Validity","*111*4*3#","CALL",Constants.OTHERS_FRAGMENT));
            Utils.saveSharedPreferencesFragmentList(getContext(),Constants.LIST_PREFS, Constants.OTHERS_FRAGMENT,mDataModel);
        }
    }

}
