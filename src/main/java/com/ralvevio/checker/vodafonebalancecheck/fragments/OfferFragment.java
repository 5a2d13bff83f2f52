/*
 * Shows a list of USSD offer entries built the same way as the main screen, but hides the floating
 * action button. A tapped entry of type "CALL" is dialed when CALL_PHONE is granted, and any other
 * type opens a messaging app addressed to 121 with the code as the message body. onCreate sets up
 * the phone helper, the banner ad helper and Crashlytics through Fabric. onCreateView then runs
 * initData, initPhone, initList and initAd in order. Entries are loaded from and seeded into
 * shared preferences under the offer-fragment key.
 */
package com.ralvevio.checker.vodafonebalancecheck.fragments;

import android.Manifest;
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
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import github.nisrulz.recyclerviewhelper.RVHItemClickListener;
import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class OfferFragment extends Fragment {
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
        // The ad view exists before any layout; initAd later hands the inflated view to AdHelper
        // so it can place the banner.
        adView = new AdView(getActivity(), "FB_BANNER_PLACEMENT_ID_OFFER", AdSize.BANNER_HEIGHT_50);
        adHelper = new AdHelper(getActivity(),1532867158676L,adView);
        // Starts Crashlytics reporting through Fabric with this fragment's context.
        Fabric.with(getContext(), new Crashlytics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the main screen's layout, so the FAB it contains is hidden right away.
        view = inflater.inflate(R.layout.fragment_main, container, false);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.hide();
        // initData must come before initList, which gives mDataModel to the adapter; initAd relies
        // on the view field set above.
        initData();
        phoneHelper.initPhone();
        initList();
        initAd();
        return view;
    }


    void initAd(){
        adHelper.loadBannerAd(view);
    }

    @Override
    public void onDestroy() {
        // The phone helper's listening is stopped only when telephony is enabled.
        if(adView!=null)
            adView.destroy();
        if(phoneHelper.isTelephonyEnabled())
            phoneHelper.stopListening();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the call-phone request is handled, and a denial shows a snackbar. A grant triggers
        // nothing, so the entry must be tapped again to dial.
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
        // Entry changes do not resize the RecyclerView, which lets it skip a full layout pass on
        // updates.
        ussdList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        ussdList.setLayoutManager(mLayoutManager);
        mAdapter = new DetailListAdapter(mDataModel,getContext(), (Vibrator) (getActivity().getSystemService(Context.VIBRATOR_SERVICE)));
        ussdList.setAdapter(mAdapter);

        // Touch gestures are forwarded to the adapter, which applies any reorder or removal to its
        // list.
        ItemTouchHelper.Callback callback =
                new RVHItemTouchHelperCallback(mAdapter, true, false, false);
        ItemTouchHelper touchHelper  = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(ussdList);


        ussdList.addOnItemTouchListener(new RVHItemClickListener(getContext(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(mDataModel.get(position) != null){
                    // The type string decides the action: exactly "CALL" dials, and every other
                    // value, including a different letter case, goes to the SMS branch.
                    if(mDataModel.get(position).getType().equals("CALL")){
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Answers.getInstance().logCustom(new CustomEvent("calls")
                                    .putCustomAttribute("Type","List")
                                    .putCustomAttribute("call code",mDataModel.get(position).getCode()));
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(phoneHelper.ussdToCallableUri(mDataModel.get(position).getCode()));
                            startActivity(intent);
                        } else {
                            // Without the permission the tap only triggers the request; nothing is
                            // dialed afterwards.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{
                                    Manifest.permission.CALL_PHONE}, Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    }
                    else{
                        Answers.getInstance().logCustom(new CustomEvent("sms")
                                .putCustomAttribute("Type","List")
                                .putCustomAttribute("sms code",mDataModel.get(position).getCode()));
                        // The sms: URI with sms_body opens a messaging app with the recipient and
                        // text pre-filled, leaving sending to the user; for example, an entry with
                        // code "ABC" yields a draft to 121 reading "ABC".
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:121"));
                        sendIntent.putExtra("sms_body", mDataModel.get(position).getCode());
                        startActivity(sendIntent);

                    }
                }
            }
        }));

    }

    void initData(){
        // A null result means nothing is stored yet and is turned into an empty list below.
        mDataModel = Utils.loadSharedPreferencesFragmentList(getContext(), Constants.LIST_PREFS, Constants.OFFER_FRAGMENT);

        if(mDataModel == null){
            mDataModel = new ArrayList<>();
        }

        // An empty list is reseeded with the two default offer codes and saved, so later loads
        // find them.
        if(mDataModel.isEmpty()){
            mDataModel.add(new DataModel("Vodafone Offers","*111*1*1#","CALL",Constants.OFFER_FRAGMENT));
            mDataModel.add(new DataModel("Best Offers","*121#","CALL",Constants.OFFER_FRAGMENT));

            Utils.saveSharedPreferencesFragmentList(getContext(),Constants.LIST_PREFS,Constants.OFFER_FRAGMENT,mDataModel);
        }
    }
}
