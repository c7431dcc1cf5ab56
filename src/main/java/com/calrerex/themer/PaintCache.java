package com.calrerex.themer;

import android.graphics.Paint;

/**
 * Each thread's filtering Paint for scaling widget previews. It starts empty: the first user makes
 * the Paint and sets it.
 */
class PaintCache extends WeakThreadLocalCache<Paint> {
    PaintCache(WidgetsCustomizedView view) {
        super(view);
    }

    @Override
    protected Paint create() {
        return null;
    }
}
