// Stand-in for the Google Mobile Ads SDK's AdSize: the two sizes the app asks for, as markers.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * No dimensions here; the SDK's BANNER is 320x50.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
