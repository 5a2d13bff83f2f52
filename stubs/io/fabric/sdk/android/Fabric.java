// Stand-in for the Fabric SDK (io.fabric), which no registry here serves. Nothing is sent
// anywhere: starting it only writes the kits' names to the Android log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "started " + kit.getClass().getSimpleName());
        }
        // Each call gives a new object, unlike Fabric's single shared instance.
        return new Fabric();
    }
}
