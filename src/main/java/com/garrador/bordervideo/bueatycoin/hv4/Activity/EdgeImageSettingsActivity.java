/*
 * Lets the user tune how a background image is shown on the locked and unlocked screens, and lets
 * them pick that image. Each of four seek bars is tied to an int in the shared preferences file
 * and saves on every change. Picking an image opens a system chooser and hands the returned Uri to
 * ImageProvider.importFile; only a successful import turns on the enableimage flag. Interstitial
 * and native ads are loaded and shown through AllAdsKeyPlace and CommonAds during creation and on
 * back navigation. prefs must be assigned in onCreate before any seek bar is bound or a result
 * arrives.
 */
package com.garrador.bordervideo.bueatycoin.hv4.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.AllAdsKeyPlace;
import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.CommonAds;
import com.garrador.bordervideo.bueatycoin.hv4.ImageProvider;
import com.garrador.bordervideo.bueatycoin.hv4.R;

import java.io.IOException;

public class EdgeImageSettingsActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    /**
     * Request code that onActivityResult checks to recognise the image chooser's result.
     */
    public static final int PICK_IMAGE = 1;
    LinearLayout linearAdsBanner;


    /**
     * Static reference to the latest instance, assigned in onCreate and cleared in onDestroy.
     */
    public static Activity setting_activity;

    /**
     * Returns true only when an active network exists and is connected or connecting. A null
     * network gives false, and any exception, such as one from the service lookup, also yields
     * false instead of propagating.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_settings);

        setting_activity = this;
        AllAdsKeyPlace.LoadInterstitialAds(EdgeImageSettingsActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(EdgeImageSettingsActivity.this);


        RelativeLayout adContainer = findViewById(R.id.ad_layout);
        CommonAds.NativeBannerAdd120(EdgeImageSettingsActivity.this, adContainer);


        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // SettingsSerializer opens a file under the same name, so the values written here are the
        // ones it exports and restores.
        prefs = getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);

        // These four keys are among the ints SettingsSerializer exports, and they keep the
        // com.divine.earthlivecam prefix that the serializer strips on export and adds back on
        // import.
        bindSeekBarToPref(R.id.seekBarVisibilityLocked, "com.divine.earthlivecam.imagevisibilitylocked");
        bindSeekBarToPref(R.id.seekBarVisibilityUnlocked, "com.divine.earthlivecam.imagevisibilityunlocked");

        bindSeekBarToPref(R.id.seekBarDesaturationLocked, "com.divine.earthlivecam.imagedesaturationlocked");
        bindSeekBarToPref(R.id.seekBarDesaturationUnlocked, "com.divine.earthlivecam.imagedesaturationunlocked");

        findViewById(R.id.setBgImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image comes back through onActivityResult, tagged with PICK_IMAGE.
                startActivityForResult(Intent.createChooser(intent,"Select image"), PICK_IMAGE);
            }
        });

        findViewById(R.id.closeImageSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled picks, other request codes and a null Intent are ignored, so prefs stay
        // unchanged.
        if(requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null){
            try {
                ImageProvider imageHandler = new ImageProvider();
                imageHandler.importFile(data.getData(), this);
                // Set only after importFile returns without throwing, so a failed import never
                // enables the image; an IOException shows a toast instead.
                prefs.edit().putBoolean("com.divine.earthlivecam.enableimage", true).apply();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.image_import_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the stored value into the bar, using 0 when the key is absent, then saves each later
     * progress change under the same key with apply. setProgress runs before the listener is
     * attached, so the initial load does not write back.
     */
    private void bindSeekBarToPref(int id, final String key){
        SeekBar seekBar = findViewById(id);
        seekBar.setProgress(prefs.getInt(key, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                prefs.edit()
                    .putInt(key, progress)
                    .apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    @Override
    public void onBackPressed() {
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(EdgeImageSettingsActivity.this, "true");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setting_activity = null;
    }
}
