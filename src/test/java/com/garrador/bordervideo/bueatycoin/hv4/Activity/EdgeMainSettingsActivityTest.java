/*
 * Robolectric tests for the main settings screen. Java runs field initializers and instance
 * initializer blocks in textual order, so prefs is opened first, then MainActivity seeds the
 * defaults, then the settings activity is built. The tests cover seek bars and switches storing
 * their values live, saving a name with one valid and one invalid colour, navigation, an export
 * that is re-imported after changes, and a malformed import.
 */
package com.garrador.bordervideo.bueatycoin.hv4.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import com.garrador.bordervideo.bueatycoin.hv4.AppConstants;
import com.garrador.bordervideo.bueatycoin.hv4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EdgeMainSettingsActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);

    {
        // Seeded by the main screen, as when the app starts.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Declared after the seeding block, so onCreate already finds the defaults: cycle speed 10,
     * notch on, colour 1 blue.
     */
    private final EdgeMainSettingsActivity activity =
            Robolectric.buildActivity(EdgeMainSettingsActivity.class).setup().get();

    private SeekBar cycleSpeed() {
        return activity.findViewById(R.id.seekBarCycleSpeed);
    }

    /**
     * Only changes the text; nothing is stored until save or import reads the field.
     */
    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    @Test
    public void seekBarAndSwitchStoreTheirKeys() {
        // 10 is the seeded cycle speed.
        assertEquals(10, cycleSpeed().getProgress());
        cycleSpeed().setProgress(15);
        assertEquals(15, prefs.getInt(AppConstants.PREF_CYCLE_SPEED, 0));

        Switch notch = activity.findViewById(R.id.switchEnableNotch);
        assertTrue(notch.isChecked());
        // performClick toggles the switch, and its listener stores false.
        notch.performClick();
        assertFalse(prefs.getBoolean(AppConstants.PREF_ENABLE_NOTCH, true));
    }

    @Test
    public void saveStoresTheNameAndValidColoursAndRefusesABadOne() {
        // Seeded blue, shown as eight-digit ARGB hex.
        assertEquals("#FF0000FF", ((EditText) activity.findViewById(R.id.editBorderColor1)).getText().toString());
        type(R.id.editName, "Hello");
        type(R.id.editBorderColor1, "#80112233");
        // Not a name Color.parseColor knows, so this field is refused.
        type(R.id.editBorderColor2, "reddish");
        activity.findViewById(R.id.saveSettings).performClick();

        assertEquals("Hello", prefs.getString(AppConstants.PREF_NAME_STRING, null));
        // The alpha byte 0x80 is kept, so the stored int is negative.
        assertEquals(0x80112233, prefs.getInt(AppConstants.PREF_BORDER_COLOR1, 0));
        // The refused field leaves the seeded red in place.
        assertEquals(Color.RED, prefs.getInt(AppConstants.PREF_BORDER_COLOR2, 0));
        assertEquals("Not a colour: reddish", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlsOpenTheOtherScreensAndClose() {
        activity.findViewById(R.id.openNotchSettings).performClick();
        assertEquals(new ComponentName(activity, EdgeNotchSettingsActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
        activity.findViewById(R.id.openImageSettings).performClick();
        assertEquals(new ComponentName(activity, EdgeImageSettingsActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // The close button finishes at once, without going through back.
        activity.findViewById(R.id.closeMainSettings).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exportedSettingsImportedLaterBringThemBack() {
        // The export snapshot is taken before the three changes below.
        activity.findViewById(R.id.exportSettings).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());

        // Two changes go through controls and are written by their listeners. The third goes
        // straight to the file, using commit so it is on disk at once, for a key this screen has
        // no control for.
        cycleSpeed().setProgress(3);
        ((Switch) activity.findViewById(R.id.switchEnableNotch)).setChecked(false);
        prefs.edit().putInt(AppConstants.PREF_NOTCH_HEIGHT, 5).commit();

        type(R.id.editImport, send.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.importSettings).performClick();
        // The imported snapshot restores all three: the seeded 10 and 80 come back. The bar and
        // switch show it too, because the import calls showSettings.
        assertEquals(10, prefs.getInt(AppConstants.PREF_CYCLE_SPEED, 0));
        assertEquals(80, prefs.getInt(AppConstants.PREF_NOTCH_HEIGHT, 0));
        assertEquals(10, cycleSpeed().getProgress());
        assertTrue(((Switch) activity.findViewById(R.id.switchEnableNotch)).isChecked());
    }

    @Test
    public void malformedImportIsRefusedAndChangesNothing() {
        // Text that SettingsSerializer rejects.
        type(R.id.editImport, "[not settings]");
        activity.findViewById(R.id.importSettings).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
        // Both the stored value and the bar keep the seeded 10.
        assertEquals(10, prefs.getInt(AppConstants.PREF_CYCLE_SPEED, 0));
        assertEquals(10, cycleSpeed().getProgress());
    }
}
