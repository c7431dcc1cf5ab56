/*
 * Pairs an icon bitmap with a timestamp that the caller supplies.
 */
package com.calrerex.themer.music.mediamanager;

import android.graphics.Bitmap;

public class CachedIcon {
    public Bitmap bitmap;
    public long timestamp;

    public CachedIcon(Bitmap icon, long ts){
        bitmap = icon;
        timestamp = ts;
    }
}
