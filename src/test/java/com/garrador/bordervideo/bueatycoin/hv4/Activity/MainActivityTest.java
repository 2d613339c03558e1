/*
 * Tests MainActivity: default seeding that depends on whether this app's wallpaper is the active
 * one, the storage permission request and its refusal, and the settings button, picker button and
 * back key.
 */
package com.garrador.bordervideo.bueatycoin.hv4.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.garrador.bordervideo.bueatycoin.hv4.AppConstants;
import com.garrador.bordervideo.bueatycoin.hv4.EdgeWallpaperService;
import com.garrador.bordervideo.bueatycoin.hv4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            context.getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);

    @Test
    public void seedsDefaultsOnlyWhileAnotherWallpaperIsActive() throws Exception {
        // No live wallpaper is set in a fresh environment, so this start seeds the defaults
        // checked below.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(10, prefs.getInt(AppConstants.PREF_CYCLE_SPEED, 0));
        assertEquals(158, prefs.getInt(AppConstants.PREF_NOTCH_WIDTH, 0));
        assertEquals("Border Light", prefs.getString(AppConstants.PREF_NAME_STRING, null));
        assertEquals(Color.BLUE, prefs.getInt(AppConstants.PREF_BORDER_COLOR1, 0));

        // Granted first, so the shadow WallpaperManager accepts setWallpaperComponent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(context).setWallpaperComponent(new ComponentName(context, EdgeWallpaperService.class));
        // A marker value written after this app's service becomes the wallpaper. If the second
        // start seeded again, 3 would turn back into 10.
        prefs.edit().putInt(AppConstants.PREF_CYCLE_SPEED, 3).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, prefs.getInt(AppConstants.PREF_CYCLE_SPEED, 0));
    }

    @Test
    public void refusedPermissionClosesItWithAToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both storage permissions are requested when the activity starts.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(activity.isFinishing());

        // A denial under request code 100 must close the screen with the toast.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please Allow Permission First", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsOpenSettingsAndThePickerAndBackLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.setting_button).performClick();
        assertEquals(new ComponentName(activity, EdgeMainSettingsActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // The picker is preselected on EdgeWallpaperService through
        // EXTRA_LIVE_WALLPAPER_COMPONENT.
        activity.findViewById(R.id.intro_button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(activity, EdgeWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertFalse(activity.isFinishing());

        // Unlike the settings screen, back here finishes directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
