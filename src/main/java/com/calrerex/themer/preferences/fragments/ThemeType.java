/*
 * Lists the theme kinds. CustomThemePreference saves the ordinal (COLOR 0, IMAGE 1, FREEFORM 2),
 * so reordering the constants changes the stored numbers.
 */
package com.calrerex.themer.preferences.fragments;

public enum ThemeType { COLOR, IMAGE, FREEFORM }
