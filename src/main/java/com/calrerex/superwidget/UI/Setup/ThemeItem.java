/*
 * Describes one saved theme row: its directory path, its display name and its formatted
 * last-modified time.
 */
package com.calrerex.superwidget.UI.Setup;

public class ThemeItem {
    public String path;

    public String name;

    public String date;
    
    final ThemesFragment fragment;

    public ThemeItem(ThemesFragment themesfragment) {
        fragment = themesfragment;
    }
}
