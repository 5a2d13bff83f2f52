// Stand-in for Crashlytics Answers (com.crashlytics), which no registry here serves. A logged
// event is written to the Android log under the tag "Answers"; nothing is sent anywhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", event.toString());
    }
}
