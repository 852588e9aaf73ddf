// Stand-in for the AdMob ad view; the app only declares a field of this type.
package com.admob.android.ads;

public class AdView {
}
