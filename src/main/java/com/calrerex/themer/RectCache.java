package com.calrerex.themer;

import android.graphics.Rect;

/**
 * Supplies a new empty Rect whenever the per-thread weak cache for the widgets view has none, or
 * its Rect was collected.
 */
class RectCache extends WeakThreadLocalCache<Rect> {
    final WidgetsCustomizedView widgetsView;
    
    RectCache(WidgetsCustomizedView widgetsView) {
      super(widgetsView);
      this.widgetsView = widgetsView;
    }
    
    @Override
    protected Rect create() {
      return new Rect();
    }
  }
