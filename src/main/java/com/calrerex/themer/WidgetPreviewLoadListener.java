package com.calrerex.themer;

import android.graphics.Bitmap;
import android.view.View;

import com.g.a.b.a.b;
import com.g.a.b.f.d;
import com.calrerex.themer.logging.Logger;

class WidgetPreviewLoadListener extends d {
    final WidgetsAdapter adapter;
    final View itemView;
    
    WidgetPreviewLoadListener(WidgetsAdapter paramWidgetsAdapter, View paramView) {
              this.adapter = paramWidgetsAdapter;
              this.itemView = paramView;
    }
    
    @Override
    public void a(String paramString, View paramView, Bitmap paramBitmap) {
      Logger.logDebug("WidgetsCustomizedView", "onLoadingComplete");
      ((PagedViewWidget)this.itemView).previewBitmap = paramBitmap;
    }
    
    @Override
    public void a(String paramString, View paramView, b paramFailReason) {
      Logger.logDebug("WidgetsCustomizedView", "onLoadingFailed");
    }
}
