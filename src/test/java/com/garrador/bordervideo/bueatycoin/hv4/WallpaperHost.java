package com.garrador.bordervideo.bueatycoin.hv4;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;

/**
 * Does the wallpaper host's part for EdgeWallpaperService: creates its engine, gives it a surface
 * whose canvas draws into a bitmap, makes it visible and runs its draw loop.
 */
public class WallpaperHost {
    public final Bitmap frame;

    public WallpaperHost(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Surface surface = new Surface(new SurfaceTexture(0)) {
            @Override
            public Canvas lockHardwareCanvas() {
                return new Canvas(frame);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);
        WallpaperService.Engine engine = Robolectric.setupService(EdgeWallpaperService.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
    }

    /**
     * Runs frames for the given real time (the engine animates on System.nanoTime) and returns the
     * last one. The draw loop re-posts itself, so the looper runs one task at a time.
     */
    public Bitmap run(long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        do {
            shadowOf(Looper.getMainLooper()).runOneTask();
        } while (System.nanoTime() < end);
        return frame;
    }
}
