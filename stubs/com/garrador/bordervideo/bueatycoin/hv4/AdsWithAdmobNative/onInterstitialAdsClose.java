// Stand-in for the app's ad layer, which is not rebuilt here: it shows no ads.
package com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative;

/**
 * Told when an interstitial ad has closed, or at once when there is none to show.
 */
public interface onInterstitialAdsClose {
    void onAdsClose();
}
