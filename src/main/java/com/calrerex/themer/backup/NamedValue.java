package com.calrerex.themer.backup;

/**
 * An entry to read from the XML
 */
public class NamedValue {
    public final String name;
    public final Object value;

    /**
     * Pair read from one tag; readEntry adds the tag name to form a SettingEntry.
     */
    NamedValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
