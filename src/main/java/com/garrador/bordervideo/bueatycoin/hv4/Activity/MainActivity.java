/*
 * Acts as the entry screen: it asks for the external storage permissions, loads ads, and, whenever
 * the device's live wallpaper is not this app's own, rewrites the full set of border, notch, image
 * and name settings in the shared preferences file to fixed defaults. One image button opens
 * EdgeMainSettingsActivity. The other opens the system live wallpaper chooser preselected on
 * EdgeWallpaperService, sometimes only after an interstitial ad closes. Permission results come
 * back through onRequestPermissionsResult, which ends the activity if the first permission was
 * refused.
 */
package com.garrador.bordervideo.bueatycoin.hv4.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.AllAdsKeyPlace;
import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.AllInterstitialAdPriority0;
import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.CommonAds;
import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.onInterstitialAdsClose;
import com.garrador.bordervideo.bueatycoin.hv4.EdgeWallpaperService;
import com.garrador.bordervideo.bueatycoin.hv4.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    static final int MULTIPLE_PERMISSIONS = 100;
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    ImageView settingBtn,active;
    /**
     * Static handle to the current instance, set in onCreate and cleared in onDestroy; it has the
     * same name as the field in EdgeNotchSettingsActivity but is a separate variable.
     */
    public static Activity setting_activity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // requestPermissions returns at once, so any permission dialog appears while the rest of
        // onCreate carries on without waiting for the answer.
        checkPermissions();
        setting_activity = this;
        /* ----------------------------------- AD start ----------------------------------- */
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        RelativeLayout adContainerTop = findViewById(R.id.ad_layout);
        CommonAds.NativeAdd(this, adContainerTop);
        /* ----------------------------------- AD End ------------------------------------- */


        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        // True when no live wallpaper is set (getWallpaperInfo returns null, as with a static
        // wallpaper) or when the active live wallpaper belongs to another package; the null check
        // must come first so getPackageName is never called on null.
        if (myWallpaperManager.getWallpaperInfo() == null || !myWallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {

            // Reset to default settings while this wallpaper is not the active one
            SharedPreferences.Editor editor = getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE).edit();

            editor.putInt("com.divine.earthlivecam.cyclespeed", 10);
            editor.putInt("com.divine.earthlivecam.bordersize", 20);
            editor.putInt("com.divine.earthlivecam.bordersizelockscreen", 20);
            editor.putInt("com.divine.earthlivecam.radiusbottom", 76);
            editor.putInt("com.divine.earthlivecam.radiustop", 96);

            editor.putBoolean("com.divine.earthlivecam.enablenotch", true);
            editor.putBoolean("com.divine.earthlivecam.enableimage", false);

            editor.putBoolean("com.divine.earthlivecam.enablename", true);

            // These notch defaults are what EdgeNotchSettingsActivity later shows on its seek
            // bars, for example width 158 and height 80.
            editor.putInt("com.divine.earthlivecam.notchwidth", 158);
            editor.putInt("com.divine.earthlivecam.notchheight", 80);
            editor.putInt("com.divine.earthlivecam.notchradiustop", 28);
            editor.putInt("com.divine.earthlivecam.notchradiusbottom", 50);
            editor.putInt("com.divine.earthlivecam.notchfullnessbottom", 82);


            editor.putInt("com.divine.earthlivecam.imagevisibilitylocked", 100);
            editor.putInt("com.divine.earthlivecam.imagevisibilityunlocked", 40);

            editor.putInt("com.divine.earthlivecam.imagedesaturationlocked", 0);
            editor.putInt("com.divine.earthlivecam.imagedesaturationunlocked", 50);

            editor.putString("com.divine.earthlivecam.name", "Border Light");

            editor.putInt("com.divine.earthlivecam.namesize", 80);

            editor.putInt("com.divine.earthlivecam.fonttype", 1);

            // Colors are stored as packed ARGB ints; parseColor on a six-digit "#RRGGBB" string
            // gives an opaque value, so "#FF00FF" becomes 0xFFFF00FF.
            editor.putInt("com.divine.earthlivecam.bordercolor1", Color.BLUE);
            editor.putInt("com.divine.earthlivecam.bordercolor2", Color.RED);
            editor.putInt("com.divine.earthlivecam.bordercolor3", Color.GREEN);
            editor.putInt("com.divine.earthlivecam.bordercolor4", Color.parseColor("#FF00FF"));
            editor.putInt("com.divine.earthlivecam.bordercolor5", Color.parseColor("#000080"));
            editor.putInt("com.divine.earthlivecam.bordercolor6", Color.parseColor("#FFFF00"));
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next screen reading the same file already sees the defaults.
            editor.apply();
        }

        settingBtn = findViewById(R.id.setting_button);
        active = findViewById(R.id.intro_button);


        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EdgeMainSettingsActivity.class);
                startActivity(intent);
            }
        });

        active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                /* ----------------------------------- AD start ----------------------------------- */
                if (!AllInterstitialAdPriority0.FBCreateRequestFlag) {
                    AllInterstitialAdPriority0.ShowInterstitialAd(MainActivity.this, "false", new onInterstitialAdsClose() {
                        @Override
                        public void onAdsClose() {

                                /* ----------------------------------- AD End ------------------------------------- */

                            Intent livewallpaperIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                            // The extra preselects EdgeWallpaperService, so the user lands on its
                            // preview instead of the full wallpaper list.
                            livewallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(MainActivity.this, EdgeWallpaperService.class));
                            startActivity(livewallpaperIntent);

                        }
                    });
                } else {
                                /* ----------------------------------- AD End ------------------------------------- */


                    Intent livewallpaperIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    livewallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(MainActivity.this, EdgeWallpaperService.class));
                    startActivity(livewallpaperIntent);

                }

            }
        });


    }

    /**
     * Collects only the permissions not yet granted and requests just those; for example, if read
     * is granted but write is not, a one-element array holding the write permission is sent.
     * Returns true when nothing needed asking.
     */
    private  boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), p);

            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                // Only the first grant result is checked; an empty array, as when the request is
                // cancelled, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                    Toast.makeText(this, "Please Allow Permission First",Toast.LENGTH_LONG).show();
                    // Closes the entry screen right after the toast is shown.
                    finish();

                }
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // As in EdgeNotchSettingsActivity, Back skips super and leaves the outcome to the
        // AllAdsKeyPlace call with "true".
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(MainActivity.this, "true");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setting_activity = null;
    }
}
