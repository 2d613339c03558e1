/*
 * Exports and restores a fixed whitelist of thirteen int and two boolean preferences as one text
 * string. serialize writes each key, minus the shared prefix, as name:value, joins the entries
 * with underscores, gzips the text and wraps its Base64 form in square brackets. deserialize
 * undoes each step and writes back only recognised keys. Both methods use the same preferences
 * file as the settings screen, so an exported string carries its seek bar and flag values.
 */
package com.garrador.bordervideo.bueatycoin.hv4;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SettingsSerializer {

    private static final String COMMON_PREFIX = "com.divine.earthlivecam";
    private SharedPreferences prefs;
    /**
     * These sets are whitelists: serialize emits exactly these keys and deserialize ignores any
     * other name. HashSet order is unspecified, but entries are matched by name, so order does not
     * matter.
     */
    private Set<String> booleans = new HashSet<>();
    private Set<String> ints = new HashSet<>();
    /**
     * Kept so that deserialize can ask ImageProvider whether an image exists before it restores
     * enableimage.
     */
    private Context context;

    public SettingsSerializer(Context context){
        this.context = context;
        prefs = context.getSharedPreferences("com.garrador.bordervideo.bueatycoin.hv4", Context.MODE_PRIVATE);


        ints.add("com.divine.earthlivecam.bordersize");
        ints.add("com.divine.earthlivecam.bordersizelockscreen");
        ints.add("com.divine.earthlivecam.cyclespeed");
        ints.add("com.divine.earthlivecam.imagedesaturationlocked");
        ints.add("com.divine.earthlivecam.imagedesaturationunlocked");
        ints.add("com.divine.earthlivecam.imagevisibilitylocked");
        ints.add("com.divine.earthlivecam.imagevisibilityunlocked");
        ints.add("com.divine.earthlivecam.notchfullnessbottom");
        ints.add("com.divine.earthlivecam.notchwidth");
        ints.add("com.divine.earthlivecam.notchheight");
        ints.add("com.divine.earthlivecam.notchradiusbottom");
        ints.add("com.divine.earthlivecam.notchradiustop");
        ints.add("com.divine.earthlivecam.radiustop");

        booleans.add("com.divine.earthlivecam.enablenotch");
        booleans.add("com.divine.earthlivecam.enableimage");

    }

    public String serialize() {
        String base = serializeUnencoded();
        return encode(base);
    }

    private String serializeUnencoded(){
        StringBuilder sb = new StringBuilder();

        // The flag puts '_' between int entries. The boolean loop always prepends '_', which
        // relies on ints being non-empty so that no leading separator appears.
        boolean first = true;
        for(String key : ints){
            if(!first)
                sb.append('_');
            first = false;
            sb.append(serializeInt(key));
        }

        for(String key : booleans)  {
            sb.append('_');
            sb.append(serializeBoolean(key));
        }



        return sb.toString();
    }

    private String serializeInt(String key){
        // Removing the prefix leaves the leading dot, so bordersize with value 12 becomes
        // ".bordersize:12", and deserialize adds the prefix back to rebuild the full key. A
        // missing value is written as 0.
        return key.replace(COMMON_PREFIX, "") + ':' +
                Integer.toString(prefs.getInt(key, 0));
    }

    private String serializeBoolean(String key){
        // true is written as 1, and false or a missing value as 0.
        return key.replace(COMMON_PREFIX, "") + ':' +
                (prefs.getBoolean(key, false) ? "1" : "0" );
    }

    private String encode(String str){
        try {
            ByteArrayOutputStream compressed = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gzip = new GZIPOutputStream(compressed);
            // getBytes here and new String in decode both use the platform default charset, which
            // suits these names, digits and separators.
            gzip.write(str.getBytes());
            gzip.close();
            byte[] bytes = compressed.toByteArray();
            compressed.close();

            // NO_WRAP keeps the output on one line. On an IOException this returns null, so
            // serialize then returns null.
            return '[' + new String(Base64.encode(bytes, Base64.NO_WRAP)) + ']';
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Reverses encode(): strips the brackets, Base64-decodes and gunzips.
    private String decode(String str) throws IOException {
        // The first and last characters are dropped without checking that they are brackets. Input
        // shorter than two characters throws, which deserialize turns into false.
        byte[] byteArray = Base64.decode(str.substring(1, str.length() - 1), Base64.NO_WRAP);

        ByteArrayInputStream compressed = new ByteArrayInputStream(byteArray);
        GZIPInputStream gzip = new GZIPInputStream(compressed);

        ByteArrayOutputStream decompressed = new ByteArrayOutputStream();

        // Reads one byte at a time until the stream reports -1.
        for(int b = gzip.read(); b != -1; b = gzip.read())
            decompressed.write(b);

        gzip.close();
        byteArray = decompressed.toByteArray();
        decompressed.close();

        return new String(byteArray);
    }

    public boolean deserialize(String content){
        try {
            String decoded = decode(content);
            String[] elements= decoded.split("_");

            // All puts go into one editor that is applied after the loop, so an exception midway,
            // such as a known name with no ':' value or a non-numeric int, leaves every preference
            // unchanged.
            SharedPreferences.Editor editor = prefs.edit();
            for(String element : elements){
                String[] nameAndValue = element.split(":");

                // For ".bordersize:12" this gives com.divine.earthlivecam.bordersize. Unrecognised
                // names fall through both branches and are skipped.
                String key = COMMON_PREFIX + nameAndValue[0];


                if(ints.contains(key)){
                    editor.putInt(key, Integer.parseInt(nameAndValue[1]));
                } else if(booleans.contains(key)){
                    boolean value = nameAndValue[1].equals("1");
                    // enableimage is restored only when hasImage returns true for this context;
                    // otherwise its stored value stays as it is. enablenotch is always written.
                    // Any value other than "1" is read as false.
                    if(!key.equals("com.divine.earthlivecam.enableimage") || new ImageProvider().hasImage(context))
                        editor.putBoolean(key, value);
                }
            }
            editor.apply();
            

            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

}
