/*
 * Robolectric tests for the image settings screen. Each test builds the activity when the class is
 * constructed, triggers the image pick through askForImage, and then replies with a result. It
 * then checks whether the image file was written under the files dir and whether PREF_ENABLE_IMAGE
 * was set in the shared preferences file. Four cases are covered: a real image that gets resized
 * and turns the image on, a non-image file, a cancelled pick, and two seek bars writing their
 * keys.
 */
package com.garrador.bordervideo.bueatycoin.hv4.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.widget.SeekBar;

import com.garrador.bordervideo.bueatycoin.hv4.AppConstants;
import com.garrador.bordervideo.bueatycoin.hv4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Native graphics make Bitmap encoding and decoding produce real pixels and real sizes, which the
 * size check depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeImageSettingsActivityTest {
    /**
     * The contains checks rely on each Robolectric test starting with a fresh application and
     * empty preferences.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);
    private final EdgeImageSettingsActivity activity =
            Robolectric.buildActivity(EdgeImageSettingsActivity.class).setup().get();
    /**
     * The file the screen is expected to write the chosen image to.
     */
    private final File stored = new File(activity.getFilesDir(), AppConstants.BACKGROUND_IMAGE_FILENAME);

    private ShadowActivity.IntentForResult askForImage() {
        activity.findViewById(R.id.setBgImage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return request;
    }

    @Test
    public void pickedImageIsStoredAtTheDisplaySizeAndTurnsTheImageOn() throws Exception {
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A source size unlike the display's, so matching the display afterwards shows the
            // image was resized rather than copied.
            Bitmap.createBitmap(2000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: URI into the cache dir stands for the content the user picked.
        shadowOf(activity).receiveResult(askForImage().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(display);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read: outWidth and outHeight are filled and
        // no pixels are allocated.
        BitmapFactory.decodeFile(stored.getPath(), size);
        assertEquals(display.x, size.outWidth);
        assertEquals(display.y, size.outHeight);
        assertTrue(prefs.getBoolean(AppConstants.PREF_ENABLE_IMAGE, false));
    }

    @Test
    public void fileThatIsNoImageLeavesTheImageOff() throws Exception {
        File picked = new File(activity.getCacheDir(), "notes.txt");
        // Text bytes cannot be decoded, so neither the file nor the flag may appear, not even as
        // false.
        Files.write(picked.toPath(), "not an image".getBytes());
        shadowOf(activity).receiveResult(askForImage().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertFalse(stored.exists());
        assertFalse(prefs.contains(AppConstants.PREF_ENABLE_IMAGE));
    }

    @Test
    public void cancelledPickChangesNothing() {
        // A cancelled pick carries no data intent at all.
        shadowOf(activity).receiveResult(askForImage().intent, Activity.RESULT_CANCELED, null);
        assertFalse(stored.exists());
        assertFalse(prefs.contains(AppConstants.PREF_ENABLE_IMAGE));
    }

    @Test
    public void seekBarsStoreTheirKeys() {
        ((SeekBar) activity.findViewById(R.id.seekBarVisibilityLocked)).setProgress(100);
        ((SeekBar) activity.findViewById(R.id.seekBarDesaturationUnlocked)).setProgress(35);
        // setProgress from code reaches the listener, so the keys are written without any touch
        // events.
        assertEquals(100, prefs.getInt(AppConstants.PREF_IMAGE_VISIBILITY_LOCKED, 0));
        assertEquals(35, prefs.getInt(AppConstants.PREF_IMAGE_DESATURATION_UNLOCKED, 0));
    }
}
