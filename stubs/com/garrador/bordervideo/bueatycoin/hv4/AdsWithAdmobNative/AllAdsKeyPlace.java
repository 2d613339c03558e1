// Stand-in for the app's ad layer, which is not rebuilt here: it shows no ads.
package com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative;

import android.app.Activity;

public class AllAdsKeyPlace {
    public static void LoadInterstitialAds(Activity activity) {
    }

    public static void ShowInterstitialAdsOnCreate(Activity activity) {
    }

    /**
     * With "true" the activity finishes, as it would once the ad closed.
     */
    public static void ShowInterstitialAdsOnCreate(Activity activity, String finish) {
        if ("true".equals(finish)) {
            activity.finish();
        }
    }
}
