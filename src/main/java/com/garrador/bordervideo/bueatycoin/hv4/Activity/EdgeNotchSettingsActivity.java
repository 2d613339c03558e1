/*
 * Lets the user tune five notch shape values (width, height, top and bottom radius, fullness) with
 * seek bars, each stored as an int in the app's private SharedPreferences file under its own key.
 * onCreate loads and shows ads, wires the back and close controls, opens the preferences and then
 * binds each seek bar through bindSeekBarToPref, which must run after prefs is assigned. Every
 * drag writes straight to preferences, so there is no save step, and closing just finishes the
 * activity.
 */
package com.garrador.bordervideo.bueatycoin.hv4.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.AllAdsKeyPlace;
import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.CommonAds;
import com.garrador.bordervideo.bueatycoin.hv4.R;

public class EdgeNotchSettingsActivity extends AppCompatActivity {


    LinearLayout linearAdsBanner;

    public static Activity setting_activity;

    private SharedPreferences prefs;

    /**
     * Returns false on any exception, including when there is no active network and
     * getActiveNetworkInfo yields null.
     */
    private boolean isOnline(){
        try {
            ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
            return networkInfo.isConnectedOrConnecting();
        }catch (Exception e){
            return false;
        }

    }

    /**
     * Builds a new Bundle on each call holding one string extra, "npa" mapped to "1".
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notch_settings);
        // Static handle to the current instance, replaced each time onCreate runs and cleared in
        // onDestroy.
        setting_activity = this;


        /* ----------------------------------- AD start ----------------------------------- */
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        RelativeLayout adContainerTop = findViewById(R.id.ad_layout);
        CommonAds.NativeBannerAdd120(this, adContainerTop);
        /* ----------------------------------- AD End ------------------------------------- */


        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Same preferences file that MainActivity seeds with defaults, so the values written there
        // show up on these seek bars.
        prefs = getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);

        bindSeekBarToPref(R.id.seekBarNotchWidth, "com.divine.earthlivecam.notchwidth");
        bindSeekBarToPref(R.id.seekBarNotchHeight, "com.divine.earthlivecam.notchheight");

        bindSeekBarToPref(R.id.seekBarNotchRadiusTop, "com.divine.earthlivecam.notchradiustop");
        bindSeekBarToPref(R.id.seekBarNotchRadiusBottom, "com.divine.earthlivecam.notchradiusbottom");

        bindSeekBarToPref(R.id.seekBarNotchFullness, "com.divine.earthlivecam.notchfullnessbottom");


        TextView close = findViewById(R.id.closeNotchSettings);

        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );


    }

    /**
     * Shows the stored value for key, or 0 when the key was never written, then saves every later
     * progress change back under that key.
     */
    private void bindSeekBarToPref(int id, String key) {
        SeekBar seekBar = findViewById(id);
        // Progress is set before the listener is attached, so loading the stored value does not
        // trigger a write back.
        seekBar.setProgress(prefs.getInt(key, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every reported change, including ones not made by the user, since
                // fromUser is ignored; apply() queues the write in the background.
                prefs.edit().putInt(key, progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Does not call super, so Back does not finish this activity by itself; what happens next is
     * left to the AllAdsKeyPlace call with "true".
     */
    @Override
    public void onBackPressed() {
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(EdgeNotchSettingsActivity.this, "true");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setting_activity = null;
    }
}
