/*
 * Holds shared string constants: one file name for a background image and a set of keys, all
 * starting with the same dotted prefix, one per setting such as border colors and size, cycle
 * speed, name text and font, image visibility and desaturation, and notch shape. Every member is
 * static and final, so callers read the values without creating an instance.
 */
package com.garrador.bordervideo.bueatycoin.hv4;

public class AppConstants {
    /**
     * A bare file name with no directory; where the file lives depends on the code that resolves
     * it.
     */
    public static final String BACKGROUND_IMAGE_FILENAME = "bg.png";
    /**
     * Six border color keys, numbered with suffixes 1 through 6.
     */
    public static final String PREF_BORDER_COLOR1 = "com.divine.earthlivecam.bordercolor1";
    public static final String PREF_BORDER_COLOR2 = "com.divine.earthlivecam.bordercolor2";
    public static final String PREF_BORDER_COLOR3 = "com.divine.earthlivecam.bordercolor3";
    public static final String PREF_BORDER_COLOR4 = "com.divine.earthlivecam.bordercolor4";
    public static final String PREF_BORDER_COLOR5 = "com.divine.earthlivecam.bordercolor5";
    public static final String PREF_BORDER_COLOR6 = "com.divine.earthlivecam.bordercolor6";
    public static final String PREF_BORDER_SIZE = "com.divine.earthlivecam.bordersize";
    /**
     * The lock-screen border size has its own key, separate from the general border size.
     */
    public static final String PREF_BORDER_SIZE_LOCKSCREEN = "com.divine.earthlivecam.bordersizelockscreen";
    public static final String PREF_CYCLE_SPEED = "com.divine.earthlivecam.cyclespeed";
    public static final String PREF_ENABLE_IMAGE = "com.divine.earthlivecam.enableimage";
    public static final String PREF_ENABLE_NAME = "com.divine.earthlivecam.enablename";
    public static final String PREF_ENABLE_NOTCH = "com.divine.earthlivecam.enablenotch";
    public static final String PREF_HAS_NEW_IMAGE = "com.divine.earthlivecam.hasnewimage";
    /**
     * Desaturation and visibility each have locked and unlocked keys, so the two states are held
     * independently.
     */
    public static final String PREF_IMAGE_DESATURATION_LOCKED = "com.divine.earthlivecam.imagedesaturationlocked";
    public static final String PREF_IMAGE_DESATURATION_UNLOCKED = "com.divine.earthlivecam.imagedesaturationunlocked";
    public static final String PREF_IMAGE_VISIBILITY_LOCKED = "com.divine.earthlivecam.imagevisibilitylocked";
    public static final String PREF_IMAGE_VISIBILITY_UNLOCKED = "com.divine.earthlivecam.imagevisibilityunlocked";
    public static final String PREF_NAME_SIZE = "com.divine.earthlivecam.namesize";
    public static final String PREF_NAME_STRING = "com.divine.earthlivecam.name";
    /**
     * The key text ends in fonttype, not a suffix that matches the constant's name.
     */
    public static final String PREF_NAME_TYPE = "com.divine.earthlivecam.fonttype";
    public static final String PREF_NOTCH_FULLNESS_BOTTOM = "com.divine.earthlivecam.notchfullnessbottom";
    public static final String PREF_NOTCH_HEIGHT = "com.divine.earthlivecam.notchheight";
    public static final String PREF_NOTCH_RADIUS_BOTTOM = "com.divine.earthlivecam.notchradiusbottom";
    public static final String PREF_NOTCH_RADIUS_TOP = "com.divine.earthlivecam.notchradiustop";
    public static final String PREF_NOTCH_WIDTH = "com.divine.earthlivecam.notchwidth";
    public static final String PREF_RADIUS_BOTTOM = "com.divine.earthlivecam.radiusbottom";
    /**
     * Every key string is distinct; a duplicate would make two constants name the same entry.
     */
    public static final String PREF_RADIUS_TOP = "com.divine.earthlivecam.radiustop";
}
