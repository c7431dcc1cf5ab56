package com.calrerex.themer;

/**
 * Receives the ThemeItem the user picked.
 */
interface SelectionCallback {
    public void onSelected(ThemeItem i);
}
