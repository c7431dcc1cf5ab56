package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.qualevik.zwlib.render.Iconset;

/**
 * Abstract row view for iconset lists; each subclass decides how setItem shows a group description
 * together with its Iconset.
 */
public abstract class IconsetDialogItem extends LinearLayout {

    public IconsetDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setItem(String groupdesc, Iconset iconset);
}
