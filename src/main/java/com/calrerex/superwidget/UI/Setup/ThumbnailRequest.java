/*
 * Pairs a thumbnail file path with the image view that should display it.
 */
package com.calrerex.superwidget.UI.Setup;

import android.widget.ImageView;

public class ThumbnailRequest
{
    public String path;
    public ImageView target;
    
    final ThemesFragment fragment;
    
    public ThumbnailRequest(ThemesFragment themesfragment)
    {
        fragment = themesfragment;
    }
}
