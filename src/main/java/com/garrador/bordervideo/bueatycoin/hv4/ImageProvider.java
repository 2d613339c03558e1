/*
 * Copies a picked image into the app's files directory as bg.png, shrinking it to the display size
 * when it is larger, then sets a preference flag that the wallpaper engine watches to reload it.
 * getImage and hasImage read the same file. importFile casts its context to Activity to read the
 * display size, so it must be given an Activity.
 */
package com.garrador.bordervideo.bueatycoin.hv4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;
import android.view.Display;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageProvider {
    /**
     * Throws IOException when the source cannot be read or does not decode to an image.
     */
    public void importFile(Uri source, Context context) throws IOException {
        File output = new File(context.getFilesDir() + File.separator + "bg.png");

        Log.e("BL##", "Decode start: " + System.nanoTime());

        Bitmap image;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }

        Log.e("BL##", "Decode End: " + System.nanoTime());

        // decodeStream gives null for a file that is no image.
        if (image == null)
            throw new IOException("Not an image: " + source);

        Point realSize = new Point();
        Display display = ((Activity) context)
                .getWindowManager()
                .getDefaultDisplay();
        display.getRealSize(realSize);

        int displayWidth = realSize.x;
        int displayHeight = realSize.y;


        Log.e("BL##", String.format("DW: %d, OW: %d, DH: %d, OH: %d", displayWidth, image.getWidth(), displayHeight, image.getHeight()));

        // Only an image wider or taller than the display is changed. extractThumbnail scales and
        // centre-crops it to exactly the display size; for example, 4000x3000 on a 1080x2340
        // display becomes 1080x2340.
        if(displayWidth < image.getWidth() || displayHeight < image.getHeight()) {
            Log.e("BL##", "Image resized");
            image = ThumbnailUtils.extractThumbnail(image, displayWidth, displayHeight);
        } else {
            Log.e("BL##", "Image not resized");
        }

        try (FileOutputStream out = new FileOutputStream(output)) {
            Log.e("BL##", "Compress start: " + System.nanoTime());

            // PNG is lossless, so the quality value of 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);

            Log.e("BL##", "Compress end: " + System.nanoTime());

            // The flag is set only after the file has been written. The engine's listener then
            // reloads the image and clears the flag.
            context.getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("com.divine.earthlivecam.hasnewimage", true)
                    .apply();
        } catch (IOException e){
            e.printStackTrace();
            throw e;
        } catch (Throwable ignore) {
        }
    }

    public Bitmap getImage(Context context) {
        File bgFile = new File(context.getFilesDir() + File.separator + "bg.png");
        if (!bgFile.exists())
            return null;

        // Returns null when the file exists but does not decode.
        return BitmapFactory.decodeFile(context.getFilesDir() + File.separator + "bg.png");
    }

    public boolean hasImage(Context context) {
        File bgFile = new File(context.getFilesDir() + File.separator + "bg.png");
        if (!bgFile.exists())
            return false;
        else
            return true;
    }
}
