package com.calrerex.themer.backup;

/**
 * One entry parsed from a settings map
 */
public class SettingEntry {
    /**
     * type holds the XML tag name the entry was read from: int, long, boolean or string.
     */
    public final String type;
    public final String name;
    public final Object value;

    SettingEntry(String type, String name, Object value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
