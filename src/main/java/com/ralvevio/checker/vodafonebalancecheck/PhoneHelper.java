/*
 * Sets up telephony for one activity. initPhone looks up the TelephonyManager and, only when the
 * SIM reports READY, requests CALL_PHONE if it is missing and registers a call-state listener;
 * otherwise it shows a snackbar. ussdToCallableUri turns a USSD code into a dialable tel: URI.
 * stopListening unregisters that listener, so it depends on initPhone having run with a ready SIM.
 */
package com.ralvevio.checker.vodafonebalancecheck;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneHelper {
    private TelephonyManager mTelephonyManager;
    private PhoneCallListener mListener;
    private Activity activity;
    private Context context;

    public PhoneHelper(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void initPhone() {
        mTelephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Also false when the system returned no TelephonyManager, so a missing service takes the
        // snackbar branch.
        if (isTelephonyEnabled()) {
            checkForPhonePermission();
            mListener = new PhoneCallListener();
            // Registered whether or not permission has been granted yet, because
            // requestPermissions does not wait for the user's answer.
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            Snackbar snackbar = Snackbar
                    .make(activity.findViewById(android.R.id.content), "SIM not ready!", Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    public boolean isTelephonyEnabled() {
        return mTelephonyManager != null && mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public void checkForPhonePermission() {
        if (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Snackbar snackbar = Snackbar
                    .make(activity.findViewById(android.R.id.content), "Permission not yet granted!", Snackbar.LENGTH_LONG);
            snackbar.show();

            // Asynchronous: the activity receives the user's choice tagged with
            // MY_PERMISSIONS_REQUEST_CALL_PHONE.
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE);
        }
    }

    /**
     * Example: "*123#" becomes "tel:*123%23", and "tel:*123#" keeps its prefix and becomes
     * "tel:*123%23". A null argument throws at startsWith.
     */
    public Uri ussdToCallableUri(String ussd) {

        String uriString = "";

        if(!ussd.startsWith("tel:"))
            uriString += "tel:";

        // '#' has to be encoded, otherwise it is treated as a URI fragment
        for(char c : ussd.toCharArray()) {

            if(c == '#')
                uriString += Uri.encode("#");
            else
                uriString += c;
        }

        return Uri.parse(uriString);
    }

    /**
     * Throws if initPhone was not called first, because mTelephonyManager is still null.
     */
    public void stopListening() {
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
    }
}
