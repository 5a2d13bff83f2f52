// Stand-in for Crashlytics (com.crashlytics), which no registry here serves. Nothing is sent
// anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
