/*
 * Icon size and scale mode saved as JSON through Gson, along with the captions, size presets and
 * default instances that go with them; scaleMode holds a ScaleMode constant name as a string.
 */
package com.calrerex.themer.widget;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.calrerex.themer.NameFormatter;

public class IconSettings {
    @SerializedName("iconSize")
    public int iconSize;
    @SerializedName("scaleMode")
    public String scaleMode;

    public static String toJson(IconSettings settings) {
        Gson parser = new Gson();
        return parser.toJson(settings, IconSettings.class);
    }

    /**
     * Same JSON wrapped in single quotes.
     */
    public static String toJsonQuoted(IconSettings settings) {
        Gson parser = new Gson();
        return "'" + parser.toJson(settings, IconSettings.class) + "'";
    }

    public static IconSettings fromJson(String text) {
        Gson parser = new Gson();
        return parser.fromJson(text, IconSettings.class);
    }

    /**
     * Captions come out in ScaleMode.values() order, so caption i matches constant i.
     */
    public static CharSequence[] getScaleModeLabels() {
        ScaleMode[] modes = ScaleMode.values();

        CharSequence[] captions = new CharSequence[modes.length];

        for (int index = 0; index < modes.length; index++) {
            ScaleMode mode = modes[index];
            String caption = NameFormatter.format(mode.name(), true);
            captions[index] = caption;
        }

        return captions;
    }

    /**
     * Each entry is a caption and an icon size, both as strings.
     */
    public static String[][] getIconSizePresets() {
        String[][] presets = {
                {
                        "Small", "32"
                }, {
                        "Medium", "48"
                }, {
                        "Large", "96"
                },
        };

        return presets;
    }

    /**
     * Both defaults use size 48 and differ only in scale mode.
     */
    public static IconSettings createFillDefault() {
        IconSettings out = new IconSettings();
        out.scaleMode = ScaleMode.FILL.name();
        out.iconSize = 48;
        return out;
    }

    public static IconSettings createStandardDefault() {
        IconSettings out = new IconSettings();
        out.scaleMode = ScaleMode.STANDARD.name();
        out.iconSize = 48;
        return out;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException when scaleMode is not an exact constant name,
     * and NullPointerException when it is null, for example when the JSON lacks the key.
     */
    public ScaleMode getScaleModeValue() {
        return ScaleMode.valueOf(scaleMode);
    }

}
