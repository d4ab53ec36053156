// Stand-in for Google's ads SDK (no ad network here): the banner size constant.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Sizeless, unlike the SDK's 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
