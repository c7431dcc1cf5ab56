/*
 * Handles image loader callbacks for one widget preview. On success, it stores the loaded bitmap
 * as previewBitmap of the PagedViewWidget it was built with, replacing the adapter's placeholder.
 */
package com.calrerex.themer;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calrerex.themer.logging.Logger;

class WidgetPreviewLoadListener extends SimpleImageLoadingListener {
    final WidgetsAdapter adapter;
    final View itemView;
    
    WidgetPreviewLoadListener(WidgetsAdapter adapter, View itemView) {
              this.adapter = adapter;
              this.itemView = itemView;
    }
    
    /**
     * itemView must be a PagedViewWidget. The loaded bitmap goes onto it, not onto the view passed
     * to the callback.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      Logger.logDebug("WidgetsCustomizedView", "onLoadingComplete");
      ((PagedViewWidget)this.itemView).previewBitmap = loadedImage;
    }
    
    /**
     * On failure only a log line is written, so the placeholder bitmap stays.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
      Logger.logDebug("WidgetsCustomizedView", "onLoadingFailed");
    }
}
