/*
 * Drives EdgeWallpaperService's engine through WallpaperHost and checks pixels of the frames it
 * draws, with native graphics so the pixels are real. The instance initializer starts MainActivity
 * so the engine reads seeded defaults. The tests check the border, the corners, the notch and the
 * name, and that turning off the notch and the name removes them. They also check the name's line
 * in landscape and an imported image drawn at 40 % visibility.
 */
package com.garrador.bordervideo.bueatycoin.hv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.garrador.bordervideo.bueatycoin.hv4.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeWallpaperServiceTest {
    /**
     * Sample points below are fixed offsets into this 720 by 1280 frame.
     */
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            context.getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);

    {
        // Seeded by the main screen, as when the app starts.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Pixels of the middle row, between the border's sides, that are drawn at all. */
    private static int drawnInMiddleRow(Bitmap frame) {
        int drawn = 0;
        // Leaves 40 pixels at each side out, so the border's own pixels are not counted; only
        // pixels with alpha above 0 count.
        for (int x = 40; x < WIDTH - 40; x++) {
            if (Color.alpha(frame.getPixel(x, HEIGHT / 2)) > 0) drawn++;
        }
        return drawn;
    }

    @Test
    public void drawsTheBorderTheOutlineTheNotchAndTheName() {
        WallpaperHost host = new WallpaperHost(WIDTH, HEIGHT);
        // The border grows in over 1.3 s.
        Bitmap frame = host.run(1400);
        // x = 4 and x = 715 sit just inside the left and right edges at mid height. Both must be
        // opaque; the left must not be black, and the two sides must differ in colour.
        int left = frame.getPixel(4, HEIGHT / 2);
        int right = frame.getPixel(WIDTH - 5, HEIGHT / 2);
        assertEquals(255, Color.alpha(left));
        assertNotEquals(Color.BLACK, left);
        assertEquals(255, Color.alpha(right));
        assertNotEquals(left, right);
        // The corner pixels must be opaque black.
        assertEquals(Color.BLACK, frame.getPixel(0, 0));
        assertEquals(Color.BLACK, frame.getPixel(WIDTH - 1, HEIGHT - 1));
        // Point (360, 40), at the top centre, must be black while the notch is on.
        assertEquals("notch", Color.BLACK, frame.getPixel(WIDTH / 2, 40));
        assertTrue("name", drawnInMiddleRow(frame) > 0);

        prefs.edit().putBoolean(AppConstants.PREF_ENABLE_NOTCH, false).apply();
        prefs.edit().putBoolean(AppConstants.PREF_ENABLE_NAME, false).apply();
        // The host reuses the same bitmap without clearing it, so alpha 0 below shows the engine
        // repainted that area itself after reading the new switches.
        frame = host.run(50);
        assertEquals(0, Color.alpha(frame.getPixel(WIDTH / 2, 40)));
        assertEquals(0, drawnInMiddleRow(frame));
    }

    @Test
    public void centresTheNameInLandscape() {
        // The qualifier makes Robolectric report landscape, and the host is built with width and
        // height swapped to 1280 by 720.
        RuntimeEnvironment.setQualifiers("+land");
        // The name turns with the portrait frame, so its line runs down the middle column.
        Bitmap frame = new WallpaperHost(HEIGHT, WIDTH).run(50);
        int drawn = 0;
        // Walks column x = 640 from y = 40 to y = 679, the middle of the landscape frame.
        for (int y = 40; y < WIDTH - 40; y++) {
            if (Color.alpha(frame.getPixel(HEIGHT / 2, y)) > 0) drawn++;
        }
        assertTrue(drawn > 0);
    }

    @Test
    public void showsAnImportedImageWithItsVisibility() throws IOException {
        WallpaperHost host = new WallpaperHost(WIDTH, HEIGHT);
        // An all-red image the size of the frame, stored under the file name the engine reads, so
        // any pixel away from the border shows it.
        Bitmap red = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), AppConstants.BACKGROUND_IMAGE_FILENAME))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit()
                .putInt(AppConstants.PREF_IMAGE_VISIBILITY_UNLOCKED, 40)
                .putInt(AppConstants.PREF_IMAGE_DESATURATION_UNLOCKED, 0)
                .putBoolean(AppConstants.PREF_ENABLE_IMAGE, true)
                .putBoolean(AppConstants.PREF_HAS_NEW_IMAGE, true)
                .apply();

        int pixel = host.run(50).getPixel(WIDTH / 2, HEIGHT / 4);
        assertEquals(255, Color.alpha(pixel));
        // 40 % of red 255 gives about 102, with a tolerance of 1 for rounding; green and blue stay
        // 0 because desaturation is 0.
        assertEquals(102, Color.red(pixel), 1);
        assertEquals(0, Color.green(pixel));
        assertEquals(0, Color.blue(pixel));
    }
}
