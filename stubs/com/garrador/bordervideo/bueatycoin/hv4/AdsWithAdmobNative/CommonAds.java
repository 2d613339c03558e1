// Stand-in for the app's ad layer, which is not rebuilt here: it shows no ads.
package com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * The native ad containers stay empty.
 */
public class CommonAds {
    public static void NativeAdd(Activity activity, RelativeLayout container) {
    }

    public static void NativeBannerAdd120(Activity activity, RelativeLayout container) {
    }
}
