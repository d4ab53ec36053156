// Stand-in for Google's ads SDK (no ad network here): an interstitial that never loads, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // No ad network: nothing is loaded.
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing, unlike the SDK, which shows a loaded ad.
     */
    public void show() {
    }
}
