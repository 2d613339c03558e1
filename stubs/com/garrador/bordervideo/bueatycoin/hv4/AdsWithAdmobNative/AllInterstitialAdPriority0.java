// Stand-in for the app's ad layer, which is not rebuilt here: it shows no ads.
package com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative;

import android.app.Activity;

public class AllInterstitialAdPriority0 {
    public static boolean FBCreateRequestFlag = false;

    /**
     * With no ad to show, the listener is told at once; with "true" the activity then finishes.
     */
    public static void ShowInterstitialAd(Activity activity, String finish, onInterstitialAdsClose listener) {
        listener.onAdsClose();
        if ("true".equals(finish)) {
            activity.finish();
        }
    }
}
