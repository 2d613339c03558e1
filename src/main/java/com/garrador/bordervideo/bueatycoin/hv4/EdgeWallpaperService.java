/*
 * Draws a live wallpaper made of a rounded border with an optional top notch, an optional
 * background image and optional multi-line name text, all set through shared preferences.
 * onSurfaceChanged builds the paints, the sweep gradient and the border path from preferences. It
 * also registers a listener that rebuilds the path, reloads the image or refreshes the name paint
 * when the matching keys change. While the wallpaper is visible, draw() renders a frame and posts
 * itself back to the handler, so frames repeat until onVisibilityChanged(false) or onDestroy
 * removes the callback. The border width grows in with an overshoot after each show and blends
 * between lock-screen and unlocked sizes, using keyguard state and nanoTime stamps held in the
 * engine.
 */
package com.garrador.bordervideo.bueatycoin.hv4;

import android.app.KeyguardManager;
import android.app.WallpaperColors;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

public class EdgeWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each engine gets its own paints, path, timestamps and handler state.
        return new LightWallpaperEngine();
    }

    private class LightWallpaperEngine extends Engine {
        /**
         * Delay after showTime before the grow-in animation and gradient rotation start, in
         * milliseconds.
         */
        private static final int ANIMATION_DELAY_MILLIS = 300;

        private static final int ANIMATION_MILLIS = 1000;

        /**
         * Length of the lock-to-unlock blend used by unlockProgress when the unlock happens well
         * after the show.
         */
        private static final int UNLOCK_ANIMATION_MILLIS = 500;

        /**
         * Shorter blend used when the unlock comes within 200 ms of the show.
         */
        private static final int UNLOCK_ANIMATION_FAST_MILLIS = 120;

        private Paint borderPaint;
        private Paint blackFillPaint;
        /**
         * Re-posted at the end of each draw() call, which forms the render loop.
         */
        private Runnable drawWallpaper = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        /**
         * Handler() binds to the looper of the thread that constructs the engine, so draw() runs
         * on that thread.
         */
        private Handler handler = new Handler();
        private SharedPreferences.OnSharedPreferenceChangeListener listener;
        private SurfaceHolder holder;
        private Path path;
        /**
         * Same outline as path but with an inverse fill, so filling it paints everything outside
         * the border.
         */
        private Path invPath;
        private Bitmap backgroundImage;
        private SharedPreferences prefs;
        private Paint imagePaint;
        /**
         * Color filter state for the background image: draw() rebuilds cm each frame as saturation
         * followed by the darken scale.
         */
        private ColorMatrix cm, darken;
        private ColorMatrixColorFilter colorFilter;

        private boolean locked;
        // When set, the border is drawn at its unlocked size without an unlock animation
        private boolean unlockedInstantly;

        /**
         * System.nanoTime() values. unlockTime is 0 when the wallpaper was shown already unlocked.
         */
        private long showTime = 0;
        private long unlockTime = 0;
        private boolean visible;

        /**
         * True in landscape. surfaceWidth and surfaceHeight are then swapped so that all drawing
         * code works in portrait coordinates.
         */
        private boolean rotated;
        private int surfaceWidth;
        private int surfaceHeight;

        public LightWallpaperEngine() {
        }

        @Override
        public WallpaperColors onComputeColors() {
            // The colors reported to the system come from the launcher icon bitmap, not from the
            // drawn frame.
            return WallpaperColors.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Kept for draw(), which locks and posts this holder's surface.
            this.holder = surfaceHolder;
        }

        /**
         * Both branches store surfaceWidth/surfaceHeight in portrait orientation, and rotated tells
         * draw() to rotate the canvas.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            super.onSurfaceChanged(holder, format, width, height);
            // Example: a landscape surface of 2340x1080 stores surfaceWidth=1080,
            // surfaceHeight=2340 and rotated=true.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                surfaceWidth = height;
                surfaceHeight = width;
                rotated = true;
            } else {
                surfaceWidth = width;
                surfaceHeight = height;
                rotated = false;
            }

            // Paints are recreated on every surface change, and so are the gradient centre and
            // path below.
            blackFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            namepaint = new Paint();
            blackFillPaint.setStyle(Paint.Style.FILL);
            blackFillPaint.setColor(Color.BLACK);

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);

            borderPaint.setColor(Color.WHITE);

            imagePaint = new Paint();
            imagePaint.setColor(Color.WHITE);
            // Both matrices start as identity, so the initial filter leaves image colors unchanged
            // until draw() sets real values.
            cm = new ColorMatrix();
            darken = new ColorMatrix();
            cm.postConcat(darken);
            colorFilter = new ColorMatrixColorFilter(cm);
            imagePaint.setColorFilter(colorFilter);
            prefs = getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", MODE_PRIVATE);
            // Drops the listener from an earlier surface change so that callbacks don't pile up.
            if (listener != null)
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
            listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Any change to border or notch geometry rebuilds path and invPath.
                    if (key.equals("com.divine.earthlivecam.enablenotch") ||
                            key.equals("com.divine.earthlivecam.radiustop") ||
                            key.equals("com.divine.earthlivecam.radiusbottom") ||
                            key.equals("com.divine.earthlivecam.notchwidth") ||
                            key.equals("com.divine.earthlivecam.notchheight") ||
                            key.equals("com.divine.earthlivecam.notchradiustop") ||
                            key.equals("com.divine.earthlivecam.notchradiusbottom") ||
                            key.equals("com.divine.earthlivecam.notchfullnessbottom")) {

                        // The lock is taken on the listener object itself, because this inside the
                        // anonymous class is the listener, not the engine.
                        synchronized (this) {
                            makePath();
                        }
                    } else if (key.equals("com.divine.earthlivecam.hasnewimage")) {
                        // The flag is cleared before reloading, so each import set by
                        // ImageProvider.importFile triggers one reload.
                        if (prefs.getBoolean("com.divine.earthlivecam.hasnewimage", false)) {
                            prefs.edit()
                                    .putBoolean("com.divine.earthlivecam.hasnewimage", false)
                                    .apply();
                            updateBackgroundImage();
                        }
                    } else if (key.equals("com.divine.earthlivecam.enablename")) {
                        makename();
                    }
                }
            };

            // Six gradient colors, each with a default for when the key has never been stored.
            Color1 = prefs.getInt("com.divine.earthlivecam.bordercolor1", Color.BLUE);
            Color2 = prefs.getInt("com.divine.earthlivecam.bordercolor2", Color.RED);
            Color3 = prefs.getInt("com.divine.earthlivecam.bordercolor3", Color.GREEN);
            Color4 = prefs.getInt("com.divine.earthlivecam.bordercolor4", Color.parseColor("#FF00FF"));
            Color5 = prefs.getInt("com.divine.earthlivecam.bordercolor5", Color.parseColor("#000080"));
            Color6 = prefs.getInt("com.divine.earthlivecam.bordercolor6", Color.YELLOW);

            // the sweep gradient sweeps from the positive-X axis clockwise.
            int cx = surfaceWidth / 2;
            int cy = surfaceHeight / 2;
            // Null positions spread the six colors evenly around the circle centred on the
            // portrait surface.
            int[] colors = new int[]{Color1, Color2, Color3, Color4, Color5, Color6};
            grad = new SweepGradient(cx, cy, colors, null);
            borderPaint.setShader(grad);

            namepaint.setTextAlign(Paint.Align.CENTER);
            // The name text shares the border gradient, so it takes the same rotating colors.
            namepaint.setShader(grad);
            namepaint.setColor(Color.WHITE);

            // Registered only after the paints and the gradient exist, because callbacks use them.
            prefs.registerOnSharedPreferenceChangeListener(listener);

            // makePath depends on surfaceWidth, surfaceHeight and rotated, which are set above.
            makePath();

            updateBackgroundImage();
            // makename needs namepaint and prefs, which are both initialised above.
            makename();
        }

        private Paint namepaint;
        private String nameStr;
        private int font;
        private int size;
        private int Color1;
        private int Color2;
        private int Color3;
        private int Color4;
        private int Color5;
        private int Color6;

        /**
         * Reads the text, size and font index from preferences and applies them to namepaint.
         * draw() calls this on every frame, so edits show up on the next frame. Text size is
         * namesize(size * 0.6). For example, the default 80 gives 48, which becomes 96 px at
         * density 2.0.
         */
        private void makename() {
            size = prefs.getInt("com.divine.earthlivecam.namesize", 80);
            nameStr = prefs.getString("com.divine.earthlivecam.name", "Edge");
            font = prefs.getInt("com.divine.earthlivecam.fonttype", 1);

            // Indexes 1 to 12 each choose an asset font, and every other value falls to the last
            // branch.
            if (font == 1) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "A HandMade Font.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 2) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "A Sweet Melody My Lady.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 3) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "abaddon.TTF"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 4) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "adam_gorry_inline.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 5) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "adam_gorry_lights.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 6) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Adore You.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 7) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Adventure Hollow.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 8) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "AfterWork.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 9) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Akodia.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 10) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "SAMARN_.TTF"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 11) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "OldLondon.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else if (font == 12) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Sketch 3D.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            } else {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Sketch 3D.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));

            }
        }

        /**
         * Builds the border outline. It starts on the right edge just below the top-right corner,
         * then runs left across the top (around the notch when enabled), down the left side, right
         * along the bottom and back up. invPath is then derived from it. All preference values are
         * in pixels.
         */
        private void makePath() {
            float radiusTop = prefs.getInt("com.divine.earthlivecam.radiustop", 0);
            float radiusBottom = prefs.getInt("com.divine.earthlivecam.radiusbottom", 0);

            float ibHeight = prefs.getInt("com.divine.earthlivecam.notchheight", 0);
            // The stored notch width is treated as a half-width and doubled here.
            float ibWidth = 2 * prefs.getInt("com.divine.earthlivecam.notchwidth", 0);
            float ibRadiusTop = prefs.getInt("com.divine.earthlivecam.notchradiustop", 0);
            float ibRadiusBottom = prefs.getInt("com.divine.earthlivecam.notchradiusbottom", 0);

            // One extra pixel on each side makes the path run from -1 to surfaceWidth+1, so the
            // outline sits just outside the visible surface.
            float w = surfaceWidth + 2;
            float h = surfaceHeight + 2;
            // Straight top length on each side of the notch. Example: w=1082, radiusTop=40,
            // ibWidth=200 gives 802, so notchLeft=401. The notch segments sum to the same
            // -w+2*radiusTop as the plain top edge.
            float notchRemainder = w - 2 * radiusTop - ibWidth;
            float notchLeft = notchRemainder / 2;
            // Moves the control point of the notch's bottom curves. With fullness 0 the control
            // point sits at (-r, 0); with 100 it sits at (0, r). Example: r=20 and fullness 25
            // give 15.
            float babyZeroing = ibRadiusBottom * (1 - prefs.getInt("com.divine.earthlivecam.notchfullnessbottom", 0) / 100f);
            path = new Path();
            // Starting point on the right edge, radiusTop below the top edge.
            path.moveTo(w - 1, -1 + radiusTop);

            path.rQuadTo(0, -radiusTop, -radiusTop, -radiusTop);

            // The notch is drawn only in portrait, because after rotation the top edge is a long
            // side.
            if (!rotated) {
                if (prefs.getBoolean("com.divine.earthlivecam.enablenotch", false)) {


                    path.rLineTo(-notchLeft + ibRadiusTop, 0); // to start of the notch
                    path.rQuadTo(-ibRadiusTop, 0, -ibRadiusTop, ibRadiusTop); // top curve into the notch
                    // The downward steps add up to ibHeight. For example, height 80 with radii 10
                    // and 20 gives 10 + 50 + 20.
                    path.rLineTo(0, ibHeight - ibRadiusTop - ibRadiusBottom); // to start of baby
                    path.rQuadTo(-babyZeroing, ibRadiusBottom - babyZeroing, -ibRadiusBottom, ibRadiusBottom); // Curve into baby
                    path.rLineTo(-ibWidth + ibRadiusBottom + ibRadiusBottom, 0); // bottom of the notch
                    path.rQuadTo(-ibRadiusBottom + babyZeroing, -babyZeroing, -ibRadiusBottom, -ibRadiusBottom); // Curve out of baby

                    path.rLineTo(0, -ibHeight + ibRadiusTop + ibRadiusBottom); // up to the top curve out of the notch
                    path.rQuadTo(0, -ibRadiusTop, -ibRadiusTop, -ibRadiusTop); // top curve out of the notch
                    path.rLineTo(-notchLeft + ibRadiusTop, 0); // Remainder of top
                } else {
                    path.rLineTo(-w + 2 * radiusTop, 0); // Remainder of top
                }
            } else {
                path.rLineTo(-w + 2 * radiusTop, 0); // Remainder of top
            }

            path.rQuadTo(-radiusTop, 0, -radiusTop, radiusTop); // top corner curving down

            // With both corner curves included, the left side covers the full height h.
            path.rLineTo(0, h - radiusTop - radiusBottom); // side going down to last curve
            path.rQuadTo(0, radiusBottom, radiusBottom, radiusBottom); // Curve to bottom
            path.rLineTo(w - 2 * radiusBottom, 0); // bottom side
            path.rQuadTo(radiusBottom, 0, radiusBottom, -radiusBottom); // bottom right curve

            path.rLineTo(0, -h + radiusTop + radiusBottom); // last side

            // Closing back to the start completes the right side.
            path.close(); // connect to first point
            invPath = new Path(path);
            // Inverse even-odd filling covers every pixel outside the closed outline.
            invPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        }

        private SweepGradient grad;

        /**
         * Renders one frame and re-posts itself while visible. The order is: clear, image, border,
         * name, then black outside the outline.
         */
        private void draw() {
            if (visible) {
                // Lock state must be refreshed before unlockProgress() is read below.
                updateLockState();
                Canvas c = holder.getSurface().lockHardwareCanvas();

                // Maps portrait coordinates onto the landscape surface: (x, y) goes to (y,
                // surfaceWidth - x). For example, portrait (0, 0) lands at the bottom-left corner
                // (0, 1080).
                if (rotated) {
                    Matrix wm = new Matrix();
                    wm.preRotate(-90f);
                    wm.postTranslate(0, surfaceWidth);
                    c.setMatrix(wm);
                }


                // Time elapsed since the delayed start of the show animation
                long delay = System.nanoTime() - (showTime + ANIMATION_DELAY_MILLIS * 1000000L);
                // This is negative during the first 300 ms after a show and is clamped to 0 below.
                int timeSinceShowMillis = (int) (delay / 1000000);

                int lockBorder = prefs.getInt("com.divine.earthlivecam.bordersizelockscreen", 20);
                int unlockBorder = prefs.getInt("com.divine.earthlivecam.bordersize", 20);
                // Example: lock size 20, unlocked size 40 and progress 0.5 give 30.
                float borderSize = lerp(lockBorder, unlockBorder, unlockProgress());


                OvershootInterpolator inter = new OvershootInterpolator();
                int animationProgressMillis = Math.min(timeSinceShowMillis, ANIMATION_MILLIS);
                animationProgressMillis = Math.max(animationProgressMillis, 0);

                // The overshoot goes past 1 before settling at 1, so the border swells beyond its
                // target and then shrinks back. At progress 0 it gives 0.
                borderSize = borderSize * inter.getInterpolation(animationProgressMillis / (float) ANIMATION_MILLIS);

                // Clear the canvas
                c.drawColor(0, PorterDuff.Mode.CLEAR);

                if (backgroundImage != null && prefs.getBoolean("com.divine.earthlivecam.enableimage", false)) {
                    // Centres the image on the portrait surface. An image larger than the surface
                    // gets negative offsets and is cropped at the edges.
                    float left = (surfaceWidth - backgroundImage.getWidth()) / 2;
                    float top = (surfaceHeight - backgroundImage.getHeight()) / 2;
                    // The preference value is a percentage. Stored 50 gives saturation 0.5, and
                    // 100 gives grayscale.
                    float lockDesaturation = 1 - prefs.getInt("com.divine.earthlivecam.imagedesaturationlocked", 50) / 100f;
                    float unlockDesaturation = 1 - (prefs.getInt("com.divine.earthlivecam.imagedesaturationunlocked", 50) / 100f);
                    // Stored 50 scales each RGB channel by 0.5, with alpha left unchanged.
                    float lockDarken = (prefs.getInt("com.divine.earthlivecam.imagevisibilitylocked", 50)) / 100f;
                    float unlockDarken = (prefs.getInt("com.divine.earthlivecam.imagevisibilityunlocked", 50)) / 100f;

                    float darkenFactor = lerp(lockDarken, unlockDarken, unlockProgress());
                    float desaturationFactor = lerp(lockDesaturation, unlockDesaturation, unlockProgress());
                    // setSaturation overwrites cm, so the product below does not build up across
                    // frames.
                    cm.setSaturation(desaturationFactor);
                    darken.setScale(darkenFactor, darkenFactor, darkenFactor, 1);

                    cm.postConcat(new ColorMatrix(darken));

                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                    imagePaint.setColorFilter(filter);
                    c.drawBitmap(backgroundImage, left, top, imagePaint);
                }

                // Higher stored speed means faster rotation. The default 10 gives 11^1.3 ≈ 22.6,
                // so about 44 degrees per second. A stored 20 gives 1 degree per millisecond.
                float speedRaw = 21 - prefs.getInt("com.divine.earthlivecam.cyclespeed", 10);

                double speedExp = Math.pow(speedRaw, 1.3);

                float time = (float) ((timeSinceShowMillis / speedExp));
                Matrix wm = new Matrix();
                // Rotating the gradient's local matrix about the centre moves the colors around
                // both the border and the name.
                wm.preRotate(time, surfaceWidth / 2, surfaceHeight / 2);
                grad.setLocalMatrix(wm);

                borderPaint.setStrokeWidth(borderSize);

                int xPos = (surfaceWidth / 2);
                // Baseline that vertically centres the first line in the portrait frame. Further
                // lines run downward from there.
                int yPos = (int) ((surfaceHeight / 2) - ((namepaint.descent() + namepaint.ascent()) / 2));
                // Draw border rectangle
                if (borderSize > 0.001f) {
                    // Skipped while the size is still 0, as during the delay after a show.
                    c.drawPath(path, borderPaint);
                }

                // Reloads name settings each frame so preference edits apply immediately.
                makename();
                namepaint.setStrokeWidth(borderSize);
                if (prefs.getBoolean("com.divine.earthlivecam.enablename", false)) {
                    // draw each line of the name below the previous one
                    String[] lines = nameStr.split("\n");
                    // A name with no newline is drawn as a single line.
                    for (String string : lines) {
                        c.drawText(string, xPos, yPos, namepaint);
                        yPos = (int) (yPos + (-namepaint.ascent() + namepaint.descent()));
                    }
                }
                // Drawn last, so it hides the outer half of the stroke together with any image or
                // text outside the outline. A 20 px border therefore shows about 9 px inside the
                // screen edge.
                c.drawPath(invPath, blackFillPaint);
                holder.getSurface().unlockCanvasAndPost(c);

                // Reschedule the next redraw
                handler.post(drawWallpaper);
            }
        }

        /**
         * Linear blend: t=0 returns v0 and t=1 returns v1.
         */
        private float lerp(float v0, float v1, float t) {
            return (v1 - v0) * t + v0;
        }

        private void updateBackgroundImage() {

            // Null when no bg.png exists. draw() then skips the image.
            backgroundImage = new ImageProvider().getImage(getApplicationContext());

        }

        /**
         * Converts dp to pixels, with the fraction dropped. Example: 48 at density 2.75 gives 132.
         */
        public int namesize(float dp) {            // for text size of Name
            float density = getResources().getDisplayMetrics().density;
            return (int) (dp * density);
        }

        /**
         * Returns 0 while locked and 1 if the wallpaper was shown unlocked. Otherwise it ramps
         * linearly from unlockTime. ANIMATION_MILLIS * 200000 ns is 200 ms: an unlock within 200
         * ms of the show uses the 120 ms ramp, and later unlocks use 500 ms. Example: 250 ms after
         * a late unlock the result is 0.5.
         */
        private float unlockProgress() {
            if (locked) {
                return 0;
            }
            if (unlockedInstantly) {
                return 1;
            }
            if (unlockTime - showTime < ANIMATION_MILLIS * 200000) {
                return Math.min(1f, (System.nanoTime() - unlockTime) / 1000000 / (float) UNLOCK_ANIMATION_FAST_MILLIS);
            } else {
                return Math.min(1f, (System.nanoTime() - unlockTime) / 1000000 / (float) UNLOCK_ANIMATION_MILLIS);
            }
        }

        private void updateLockState() {
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            // Keyguard restricted input mode is treated as locked.
            boolean secureKeyguardShowing = keyguardManager.inKeyguardRestrictedInputMode();
            if (secureKeyguardShowing) {
                locked = true;
            } else {
                // unlockTime is stamped only on the locked-to-unlocked change, so the ramp starts
                // once.
                if (locked) {
                    locked = false;
                    unlockTime = System.nanoTime();
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Restarts the grow-in animation and gradient rotation on every show.
                showTime = System.nanoTime();
                updateLockState();
                // If the wallpaper is already unlocked when it appears, the unlock blend is
                // skipped.
                unlockedInstantly = !locked;
                if (unlockedInstantly) {
                    unlockTime = 0;
                }
                // Starts the render loop, which keeps running through draw()'s own re-posting.
                handler.post(drawWallpaper);
            } else {
                // Removes the pending frame, which stops the loop until the next show.
                handler.removeCallbacks(drawWallpaper);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the render loop before the listener is detached.
            handler.removeCallbacks(drawWallpaper);
            if (prefs != null)
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }

    }

}
