/*
 * Loads the bitmap for a queued ThumbnailRequest. When loading succeeds, it posts a
 * ThumbnailRunnable to the fragment's loaderHandler to display the bitmap.
 */
package com.calrerex.superwidget.UI.Setup;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrerex.superwidget.util.BitmapCache;

class ThumbnailHandler extends Handler {

    final ThemesFragment fragment;

    ThumbnailHandler(ThemesFragment themesfragment, Looper looper) {
        super(looper);
        fragment = themesfragment;
    }

    @Override
    public void handleMessage(Message message) {
        ThumbnailRequest request = (ThumbnailRequest) message.obj;
        Bitmap bitmap = BitmapCache.getBitmap(request.path);
        // A null bitmap posts nothing, so the row keeps its placeholder image.
        if (bitmap != null)
            fragment.loaderHandler.post(new ThumbnailRunnable(this, request, bitmap));
    }
}
