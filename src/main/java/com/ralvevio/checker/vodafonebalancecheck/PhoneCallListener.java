package com.ralvevio.checker.vodafonebalancecheck;

import android.telephony.PhoneStateListener;
import android.util.Log;

/**
 * Follows the call state while a dialled USSD code runs.
 */
public class PhoneCallListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Only logs. The state is one of the TelephonyManager CALL_STATE values.
        Log.d("PhoneCallListener", "call state " + state);
    }
}
