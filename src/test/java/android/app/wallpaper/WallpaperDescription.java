// Test host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
// class in its signatures, and Android 15 (SDK 35), the host the tests run on, lacks it. Without it
// no test can touch WallpaperManager. Nothing creates one.
package android.app.wallpaper;

public final class WallpaperDescription {
}
