/*
 * Calls SettingsSerializer directly on the shared preferences file, without seeding, so the file
 * holds only what each test writes. One test shows that PREF_ENABLE_IMAGE is restored only when
 * the background image file exists. The other builds an import text by hand to show that names the
 * serializer does not list are skipped.
 */
package com.garrador.bordervideo.bueatycoin.hv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsSerializerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            context.getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);
    private final SettingsSerializer serializer = new SettingsSerializer(context);

    @Test
    public void enableImageIsRestoredOnlyWhenAnImageWasImported() throws IOException {
        // commit, so serialize reads the value synchronously.
        prefs.edit().putBoolean(AppConstants.PREF_ENABLE_IMAGE, true).commit();
        String exported = serializer.serialize();
        prefs.edit().putBoolean(AppConstants.PREF_ENABLE_IMAGE, false).commit();

        // No image file exists yet, so the exported true is not restored and the false stays.
        assertTrue(serializer.deserialize(exported));
        assertFalse(prefs.getBoolean(AppConstants.PREF_ENABLE_IMAGE, false));

        // An empty file under the expected name is enough; createNewFile returns true because the
        // file did not exist.
        assertTrue(new File(context.getFilesDir(), AppConstants.BACKGROUND_IMAGE_FILENAME).createNewFile());
        assertTrue(serializer.deserialize(exported));
        assertTrue(prefs.getBoolean(AppConstants.PREF_ENABLE_IMAGE, false));
    }

    @Test
    public void namesItDoesNotListAreSkipped() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            // Name:value pairs joined by underscores, gzipped, Base64-encoded without line breaks
            // and wrapped in brackets.
            gzip.write(".bordersize:33_.radiusbottom:40_.enablename:1_.unknown:7".getBytes());
        }
        assertTrue(serializer.deserialize('[' + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP) + ']'));

        assertEquals(33, prefs.getInt(AppConstants.PREF_BORDER_SIZE, 0));
        assertFalse(prefs.contains(AppConstants.PREF_RADIUS_BOTTOM));
        assertFalse(prefs.contains(AppConstants.PREF_ENABLE_NAME));
        // A count of 1 proves that only the border size was written and the other three names
        // added nothing.
        assertEquals(1, prefs.getAll().size());
    }
}
