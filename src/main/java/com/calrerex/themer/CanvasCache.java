package com.calrerex.themer;

import android.graphics.Canvas;

/**
 * Each thread gets its own Canvas for drawing widget previews, recreated once the previous one has
 * been collected.
 */
class CanvasCache extends WeakThreadLocalCache<Canvas> {
    CanvasCache(WidgetsCustomizedView view) {
        super(view);
    }

    @Override
    protected Canvas create() {
        return new Canvas();
    }
}
