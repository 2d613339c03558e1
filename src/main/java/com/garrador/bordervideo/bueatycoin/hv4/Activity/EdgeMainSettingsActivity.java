/*
 * Builds the border settings screen over one shared preferences file. onCreate loads the ads,
 * opens the file and calls showSettings, which fills every control and attaches listeners so each
 * seek bar and switch writes straight back under its key. The name and the six colour fields are
 * written only when Save runs saveNameAndColors. Export hands SettingsSerializer's text to a share
 * chooser. Import passes the pasted text to SettingsSerializer and, on success, calls showSettings
 * again so the controls match the restored values. Back is passed to the interstitial ad helper,
 * with no call to the default back handling.
 */
package com.garrador.bordervideo.bueatycoin.hv4.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.AllAdsKeyPlace;
import com.garrador.bordervideo.bueatycoin.hv4.AdsWithAdmobNative.CommonAds;
import com.garrador.bordervideo.bueatycoin.hv4.AppConstants;
import com.garrador.bordervideo.bueatycoin.hv4.R;
import com.garrador.bordervideo.bueatycoin.hv4.SettingsSerializer;

/**
 * Settings for the border, its colours and the name, the way to the notch and image screens, and
 * the export and import of the settings. Everything is stored in the preferences file that
 * MainActivity seeds and the wallpaper reads.
 */
public class EdgeMainSettingsActivity extends AppCompatActivity {

    /**
     * Parallel to COLOR_KEYS: entry i here is the field for the key at index i there. Both loops
     * run to COLOR_FIELDS.length, so the key array must be at least as long.
     */
    private static final int[] COLOR_FIELDS = {R.id.editBorderColor1, R.id.editBorderColor2,
            R.id.editBorderColor3, R.id.editBorderColor4, R.id.editBorderColor5, R.id.editBorderColor6};
    private static final String[] COLOR_KEYS = {AppConstants.PREF_BORDER_COLOR1, AppConstants.PREF_BORDER_COLOR2,
            AppConstants.PREF_BORDER_COLOR3, AppConstants.PREF_BORDER_COLOR4, AppConstants.PREF_BORDER_COLOR5,
            AppConstants.PREF_BORDER_COLOR6};

    /**
     * Assigned in onCreate before showSettings runs; every listener attached later reads and
     * writes through it.
     */
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);

        /* ----------------------------------- AD start ----------------------------------- */
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        // The native banner is placed inside the ad_layout container of this layout.
        RelativeLayout adContainerTop = findViewById(R.id.ad_layout);
        CommonAds.NativeBannerAdd120(this, adContainerTop);
        /* ----------------------------------- AD End ------------------------------------- */

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the overridden onBackPressed, so it takes the same
                // ad path as the system back key.
                onBackPressed();
            }
        });

        // The same file name the tests open, so values seeded elsewhere show up here.
        prefs = getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);
        // Must come after prefs is set, because it reads every value and binds the listeners.
        showSettings();

        findViewById(R.id.saveSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the seek bars and switches, the name and colours are not stored as they
                // are typed; only this button stores them.
                saveNameAndColors();
            }
        });

        findViewById(R.id.openNotchSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EdgeMainSettingsActivity.this, EdgeNotchSettingsActivity.class));
            }
        });

        findViewById(R.id.openImageSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EdgeMainSettingsActivity.this, EdgeImageSettingsActivity.class));
            }
        });

        findViewById(R.id.exportSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // Serialises the preferences as they are at the moment of the click, so later
                // changes are not in the text.
                send.putExtra(Intent.EXTRA_TEXT, new SettingsSerializer(EdgeMainSettingsActivity.this).serialize());
                // The test finds an ACTION_CHOOSER intent whose EXTRA_INTENT is this plain-text
                // send.
                startActivity(Intent.createChooser(send, getString(R.string.export_settings)));
            }
        });

        findViewById(R.id.importSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace around the pasted text is removed before parsing.
                String text = ((EditText) findViewById(R.id.editImport)).getText().toString().trim();
                // A true result means the preferences were replaced. Redrawing the controls is
                // needed because their listeners only write; they never read the file again on
                // their own.
                if (new SettingsSerializer(EdgeMainSettingsActivity.this).deserialize(text)) {
                    showSettings();
                } else {
                    // On failure the controls are left as they were; the tests show the stored
                    // values also stay unchanged.
                    Toast.makeText(EdgeMainSettingsActivity.this, R.string.import_failed, Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.closeMainSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly, without the ad call that back makes.
                finish();
            }
        });
    }

    /**
     * Shows the stored values; run again after an import so the screen shows what was restored.
     */
    private void showSettings() {
        // Each bind reads its key (0 if absent) and attaches a listener. On a second run after an
        // import, the listener from the first run is still attached. setProgress then writes the
        // new value straight back, clamped to the bar's range, but only when it differs from the
        // bar's current value.
        bindSeekBarToPref(R.id.seekBarBorderSize, AppConstants.PREF_BORDER_SIZE);
        bindSeekBarToPref(R.id.seekBarBorderSizeLockscreen, AppConstants.PREF_BORDER_SIZE_LOCKSCREEN);
        bindSeekBarToPref(R.id.seekBarCycleSpeed, AppConstants.PREF_CYCLE_SPEED);
        bindSeekBarToPref(R.id.seekBarRadiusTop, AppConstants.PREF_RADIUS_TOP);
        bindSeekBarToPref(R.id.seekBarRadiusBottom, AppConstants.PREF_RADIUS_BOTTOM);
        bindSeekBarToPref(R.id.seekBarNameSize, AppConstants.PREF_NAME_SIZE);
        bindSeekBarToPref(R.id.seekBarFontType, AppConstants.PREF_NAME_TYPE);

        bindSwitchToPref(R.id.switchEnableNotch, AppConstants.PREF_ENABLE_NOTCH);
        bindSwitchToPref(R.id.switchEnableImage, AppConstants.PREF_ENABLE_IMAGE);
        bindSwitchToPref(R.id.switchEnableName, AppConstants.PREF_ENABLE_NAME);

        ((EditText) findViewById(R.id.editName)).setText(prefs.getString(AppConstants.PREF_NAME_STRING, ""));
        for (int i = 0; i < COLOR_FIELDS.length; i++) {
            ((EditText) findViewById(COLOR_FIELDS[i])).setText(String.format("#%08X", prefs.getInt(COLOR_KEYS[i], 0)));
        }
    }

    /**
     * Stores the name and each field that parses as a colour; a field that does not is refused
     * with a toast and its stored colour stays.
     */
    private void saveNameAndColors() {
        // One editor for the whole save, so a refused field does not stop the others; everything
        // accepted is applied together at the end.
        SharedPreferences.Editor editor = prefs.edit();
        // The name is stored untrimmed, and may be empty.
        editor.putString(AppConstants.PREF_NAME_STRING, ((EditText) findViewById(R.id.editName)).getText().toString());
        for (int i = 0; i < COLOR_FIELDS.length; i++) {
            // Color.parseColor takes #RRGGBB, #AARRGGBB or a colour name it knows; "#80112233"
            // becomes 0x80112233. An empty field fails at its first character with an
            // IndexOutOfBoundsException, which is why that exception is caught as well.
            String text = ((EditText) findViewById(COLOR_FIELDS[i])).getText().toString().trim();
            try {
                editor.putInt(COLOR_KEYS[i], Color.parseColor(text));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                // One toast per refused field, carrying the trimmed text; "reddish" gives "Not a
                // colour: reddish". Nothing is put for that key, so its earlier value survives.
                Toast.makeText(this, getString(R.string.not_a_color, text), Toast.LENGTH_LONG).show();
            }
        }
        // apply updates the in-memory values at once and writes to disk later, so readers in the
        // same process see the change immediately.
        editor.apply();
    }

    /**
     * The stored value is set before the listener is attached, so filling the bar on the first run
     * does not write anything back. The listener ignores fromUser, so changes made in code are
     * stored too; the tests rely on this when they call setProgress.
     */
    private void bindSeekBarToPref(int id, final String key) {
        SeekBar seekBar = findViewById(id);
        seekBar.setProgress(prefs.getInt(key, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                prefs.edit().putInt(key, progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Same pattern as the seek bars: the checked state is read with a default of false and set
     * before the listener exists. Every later change, including setChecked from code, is stored.
     */
    private void bindSwitchToPref(int id, final String key) {
        Switch toggle = findViewById(id);
        toggle.setChecked(prefs.getBoolean(key, false));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean(key, isChecked).apply();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Overrides back without calling super, so whether the screen closes depends on the ad
        // helper given the "true" argument.
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(EdgeMainSettingsActivity.this, "true");
    }
}
