/*
 * Tests for the notch settings screen: the width bar shows the stored value and stores changes,
 * and both the close button and the back arrow finish the screen. Nothing is seeded here, so only
 * the keys a test writes exist.
 */
package com.garrador.bordervideo.bueatycoin.hv4.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.garrador.bordervideo.bueatycoin.hv4.AppConstants;
import com.garrador.bordervideo.bueatycoin.hv4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EdgeNotchSettingsActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);

    @Test
    public void seekBarShowsTheStoredValueAndStoresAChange() {
        // commit writes synchronously, so the value is in place before onCreate reads it.
        prefs.edit().putInt(AppConstants.PREF_NOTCH_WIDTH, 158).commit();
        EdgeNotchSettingsActivity activity = Robolectric.buildActivity(EdgeNotchSettingsActivity.class).setup().get();
        SeekBar width = activity.findViewById(R.id.seekBarNotchWidth);
        assertEquals(158, width.getProgress());

        width.setProgress(120);
        assertEquals(120, prefs.getInt(AppConstants.PREF_NOTCH_WIDTH, 0));
    }

    @Test
    public void closeAndBackFinishIt() {
        EdgeNotchSettingsActivity activity = Robolectric.buildActivity(EdgeNotchSettingsActivity.class).setup().get();
        activity.findViewById(R.id.closeNotchSettings).performClick();
        assertTrue(activity.isFinishing());

        // A new instance, because the first one is already finishing.
        activity = Robolectric.buildActivity(EdgeNotchSettingsActivity.class).setup().get();
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
