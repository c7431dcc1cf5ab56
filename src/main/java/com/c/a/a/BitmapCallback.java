/*
 * Callback interface that receives a single loaded bitmap.
 */
package com.c.a.a;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
