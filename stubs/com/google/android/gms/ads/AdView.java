// Stand-in for Google's ad view (com.google.android.gms.ads), which no registry here serves. The
// fragments only declare a field of this type.
package com.google.android.gms.ads;

public class AdView {
}
