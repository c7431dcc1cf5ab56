/*
 * Callback that receives a map of keys to loaded bitmaps; CallbackTask calls it only when the map
 * isn't empty.
 */
package com.c.a.a;

import android.graphics.Bitmap;

import java.util.HashMap;

public interface BitmapMapCallback {
    void onBitmapsLoaded(HashMap<String, Bitmap> bitmaps);
}
