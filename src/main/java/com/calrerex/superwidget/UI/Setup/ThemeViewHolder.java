/*
 * Caches the thumbnail, title and description views of one theme row so ThemesAdapter can rebind a
 * reused row.
 */
package com.calrerex.superwidget.UI.Setup;

import android.widget.ImageView;
import android.widget.TextView;

public class ThemeViewHolder
{
    public TextView desc;
    public ImageView thumb;
    public TextView title;
    final ThemesFragment fragment;
    
    protected ThemeViewHolder(ThemesFragment themesfragment)
    {
        fragment = themesfragment;
    }
}
