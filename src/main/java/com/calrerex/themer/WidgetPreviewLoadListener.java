package com.calrerex.themer;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calrerex.themer.logging.Logger;

class WidgetPreviewLoadListener extends SimpleImageLoadingListener {
    final WidgetsAdapter adapter;
    final View itemView;
    
    WidgetPreviewLoadListener(WidgetsAdapter paramWidgetsAdapter, View paramView) {
              this.adapter = paramWidgetsAdapter;
              this.itemView = paramView;
    }
    
    @Override
    public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
      Logger.logDebug("WidgetsCustomizedView", "onLoadingComplete");
      ((PagedViewWidget)this.itemView).previewBitmap = paramBitmap;
    }
    
    @Override
    public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
      Logger.logDebug("WidgetsCustomizedView", "onLoadingFailed");
    }
}
