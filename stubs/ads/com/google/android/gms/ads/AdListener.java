// Stand-in for Google Mobile Ads' listener: the app overrides onAdClosed, which never fires as no
// ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
