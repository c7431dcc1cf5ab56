package com.calrerex.themer;

import android.graphics.Rect;

/**
 * Each thread gets its own Rect, recreated once the previous one has been collected.
 */
class RectCache extends WeakThreadLocalCache<Rect> {
    final WidgetsCustomizedView widgetsView;
    
    RectCache(WidgetsCustomizedView paramWidgetsCustomizedView) {
      super(paramWidgetsCustomizedView);
      this.widgetsView = paramWidgetsCustomizedView;
    }
    
    @Override
    protected Rect create() {
      return new Rect();
    }
  }
