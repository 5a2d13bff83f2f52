/*
 * Shows a list of USSD shortcut entries, each pairing a label with a dial code, and dials the
 * tapped code as a phone call. A floating action button toggles four action rows: feedback email,
 * store rating, an about dialog and a social-page like. onCreate builds the phone helper and the
 * banner ad helper. onCreateView then runs initData, phoneHelper.initPhone, initList and initAd in
 * that order, because initList hands the list filled by initData to the adapter and initAd needs
 * the inflated view. Entries are loaded from and seeded into shared preferences under the
 * main-fragment key, and onDestroy releases the ad view and stops the phone helper's listening.
 */
package com.ralvevio.checker.vodafonebalancecheck.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class MainFragment extends Fragment {
    View view;
    RecyclerView  ussdList;
    DetailListAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    PhoneHelper phoneHelper;
    /**
     * Filled by initData, passed to the adapter in initList, and indexed by tap position in the
     * click listener, so it must be set before initList runs.
     */
    List<DataModel> mDataModel;

    AdHelper adHelper;
    AdView adView;

    FloatingActionButton fab;
    LinearLayout layoutFabFeedback;
    LinearLayout layoutFabRate;
    LinearLayout layoutFabAbout;
    LinearLayout layoutFabFb;

    /**
     * Only openSubMenusFab and closeSubMenusFab change this flag, and the FAB click handler reads
     * it to pick which of the two to call, so every tap flips the menu.
     */
    boolean fabExpanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance so that onCreateView can call initPhone on it and
        // onDestroy can stop its listening.
        phoneHelper = new PhoneHelper(getActivity(),getContext());
        // The ad view is created here, before any layout exists; AdHelper keeps it and only places
        // it when loadBannerAd receives the inflated view in initAd.
        adView = new AdView(getActivity(), "FB_BANNER_PLACEMENT_ID_MAIN", AdSize.BANNER_HEIGHT_50);
        adHelper = new AdHelper(getActivity(),1534889907454L,adView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_main, container, false);

        fab = view.findViewById(R.id.fab);
        layoutFabFeedback = view.findViewById(R.id.layoutFabFeedback);
        layoutFabRate   = view.findViewById(R.id.layoutFabRate);
        layoutFabAbout  = view.findViewById(R.id.layoutFabAbout);
        layoutFabFb     = view.findViewById(R.id.layoutFabfb);


        // Each of the four rows starts one action and, except feedback, logs its own Answers event
        // here; sendTalkToUsEmail logs its event itself.
        layoutFabFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sendTalkToUsEmail();
            }
        });

        layoutFabRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goToPlayStore();
                Answers.getInstance().logCustom(new CustomEvent("rate_us"));
            }
        });

        layoutFabAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConversionDialog();
                Answers.getInstance().logCustom(new CustomEvent("contribute")
                        .putCustomAttribute("Source","fab"));
            }
        });

        layoutFabFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFbLikeDialog();
                Answers.getInstance().logCustom(new CustomEvent("fb_like")
                        .putCustomAttribute("Source","fab"));
            }
        });

        // The FAB only toggles the submenu; the actions live on the rows it reveals.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabExpanded) {
                    closeSubMenusFab();
                } else {
                    openSubMenusFab();
                }
            }
        });

        // Order matters: initList needs mDataModel from initData and the inflated view, and initAd
        // needs the view field set above.
        initData();
        phoneHelper.initPhone();
        initList();
        initAd();
        return view;
    }

    private void showConversionDialog() {
        // Uses the hosting activity's support fragment manager, so the dialog is owned by the
        // activity rather than by this fragment.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ConversionFragment conversionDialog = new ConversionFragment();
        conversionDialog.setDialogTitle("About Us");
        // Not cancelable, so a back press or an outside tap does not dismiss the dialog.
        conversionDialog.setCancelable(false);
        conversionDialog.show(fragmentManager, "contribute_dialog");
    }

    /**
     * Asks before opening the social page; the Like button opens it and logs the "Ok" type, while
     * Later only logs the "Cancel" type, both under the same "fb_like" event the FAB row logs with
     * a "fab" source.
     */
    void  showFbLikeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog alertDialog = builder.create();
        builder.setTitle("Like us on Facebook")
                .setMessage("Hit like to our page on FB if you liked this app")
                .setPositiveButton("Like", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        likeUsOnFb();
                        Answers.getInstance().logCustom(new CustomEvent("fb_like")
                                .putCustomAttribute("Type","Ok"));
                        alertDialog.dismiss();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Answers.getInstance().logCustom(new CustomEvent("fb_like")
                                .putCustomAttribute("Type","Cancel"));
                        alertDialog.dismiss();
                    }
                }).show();

    }

    void  likeUsOnFb(){
        // The page is opened by whichever app handles ACTION_VIEW for this web URL.
        Uri uri = Uri.parse("https://www.facebook.com/ExampleApps/");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(browserIntent);
    }

    private void goToPlayStore() {
        // Tries the store app's market scheme first, built from this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task instead of inside this app's
        // task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Fallback when no app handles the market scheme: the same listing opened as a web
            // page.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    public void sendTalkToUsEmail(){
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@example.com"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Talk To Us");
        i.putExtra(Intent.EXTRA_TEXT   , "");
        try {
            // A chooser is shown so the user picks the mail app each time.
            startActivity(Intent.createChooser(i, "Send Mail"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
        // Logged after the try block, so the event is recorded even when no email client was
        // found.
        Answers.getInstance().logCustom(new CustomEvent("send_talk_to_us"));
    }

    private void closeSubMenusFab(){
        // INVISIBLE rather than GONE keeps the rows' layout space, so the surrounding layout does
        // not shift when the menu toggles.
        layoutFabFeedback.setVisibility(View.INVISIBLE);
        layoutFabRate.setVisibility(View.INVISIBLE);
        layoutFabAbout.setVisibility(View.INVISIBLE);
        layoutFabFb.setVisibility(View.INVISIBLE);
        fab.setImageResource(R.mipmap.rupee_round);
        fabExpanded = false;
    }

    //Opens FAB submenus
    private void openSubMenusFab(){
        layoutFabFeedback.setVisibility(View.VISIBLE);
        layoutFabRate.setVisibility(View.VISIBLE);
        layoutFabAbout.setVisibility(View.VISIBLE);
        layoutFabFb.setVisibility(View.VISIBLE);

        // The FAB icon switches to a close glyph while the menu is open; closeSubMenusFab restores
        // the default icon.
        fab.setImageResource(R.drawable.ic_android_close_24dp);
        fabExpanded = true;
    }


    @Override
    public void onDestroy() {
        // The phone helper's listening is stopped only when telephony is enabled, matching the
        // condition under which it is checked as active.
        if(adView!=null)
            adView.destroy();
        if(phoneHelper.isTelephonyEnabled())
            phoneHelper.stopListening();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the call-phone request is handled, and only the first result is checked because the
        // request asks for that single permission. A grant does nothing here, so the user has to
        // tap the entry again to dial.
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

    void initAd(){
        adHelper.loadBannerAd(view);
    }


    void  initList(){
        ussdList = view.findViewById(R.id.ussd_list);
        // Entry changes do not resize the RecyclerView itself, which lets it skip a full layout
        // pass on updates.
        ussdList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        ussdList.setLayoutManager(mLayoutManager);
        // The adapter receives the system vibrator service along with the shared entry list.
        mAdapter = new DetailListAdapter(mDataModel,getContext(), (Vibrator) (getActivity().getSystemService(Context.VIBRATOR_SERVICE)));
        ussdList.setAdapter(mAdapter);

        // The callback forwards touch gestures to the adapter, so reordering or removing rows
        // happens in the adapter and its list.
        ItemTouchHelper.Callback callback =
                new RVHItemTouchHelperCallback(mAdapter, true, false, false);
        ItemTouchHelper touchHelper  = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(ussdList);


        // A tap with CALL_PHONE granted dials the entry's code through the URI built by
        // phoneHelper; without the permission it requests it instead and drops this tap.
        ussdList.addOnItemTouchListener(new RVHItemClickListener(getContext(), new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every entry here is dialed; unlike the other list screens, the entry type is not
                // checked.
                if(mDataModel.get(position) != null){
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Answers.getInstance().logCustom(new CustomEvent("calls")
                                .putCustomAttribute("Type","List")
                                .putCustomAttribute("call code",mDataModel.get(position).getCode()));
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(phoneHelper.ussdToCallableUri(mDataModel.get(position).getCode()));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{
                                Manifest.permission.CALL_PHONE}, Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                }
            }
        }));

    }

    void initData(){
        // Returns null when nothing is stored yet, which is normalised to an empty list below.
        mDataModel = Utils.loadSharedPreferencesFragmentList(getContext(), Constants.LIST_PREFS, Constants.MAIN_FRAGMENT);

        if(mDataModel == null){
            mDataModel = new ArrayList<>();
        }

        // An empty list, whether never saved or emptied by the user, is reseeded with the four
        // defaults and saved, so the next load finds them.
        if(mDataModel.isEmpty()){
            mDataModel.add(new DataModel("My Balance","*141#","CALL",Constants.MAIN_FRAGMENT));
            mDataModel.add(new DataModel("My Number","*111*2#","CALL",Constants.MAIN_FRAGMENT));
            mDataModel.add(new DataModel("Data Balance","*111*2*2#","CALL",Constants.MAIN_FRAGMENT));
            mDataModel.add(new DataModel("SMS Balance,\n Local/STD Call Rates","*111*4*2#","CALL",Constants.MAIN_FRAGMENT));
            Utils.saveSharedPreferencesFragmentList(getContext(),Constants.LIST_PREFS,Constants.MAIN_FRAGMENT,mDataModel);
        }
    }
}
