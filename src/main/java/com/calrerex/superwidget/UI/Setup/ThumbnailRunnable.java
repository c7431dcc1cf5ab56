/*
 * Applies a loaded thumbnail to its target image view, guarded by the path tag that ThemesAdapter
 * set when it queued the request.
 */
package com.calrerex.superwidget.UI.Setup;

import android.graphics.Bitmap;

class ThumbnailRunnable implements Runnable {

    final ThumbnailHandler owner;

    final Bitmap bitmap;

    final ThumbnailRequest request;

    ThumbnailRunnable(ThumbnailHandler thumbnailhandler,
            ThumbnailRequest thumbnailrequest, Bitmap thumbnail) {
        owner = thumbnailhandler;
        request = thumbnailrequest;
        bitmap = thumbnail;
    }

    /**
     * Calls equals on the request's path, so a tag that is null or names a different path simply
     * skips the update.
     */
    @Override
    public void run() {
        // Skip if the view has since been recycled for another thumbnail
        if (request.path.equals(request.target.getTag()))
            request.target.setImageBitmap(bitmap);
    }
}
