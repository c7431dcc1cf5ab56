/*
 * Holds the name, absolute path and count subtitle of one icon directory shown by the icon
 * browser.
 */
package com.calrerex.superwidget.UI.Setup;

public class BrowserItem {
    final IconBrowserFragment fragment;

    public BrowserItem(IconBrowserFragment fragment) {
        this.fragment = fragment;
    }

    public String name;
    public String path;
    public String subtitle;
}
