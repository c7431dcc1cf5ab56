/*
 * Runs a subclass's bounds callback on a worker thread, then replies with the widget id and
 * version and finishes the pending broadcast.
 */
package com.a.a.a;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

class BoundsTask implements Runnable {
    final BaseWidgetProvider provider;
    
    private final Context context;
    private final int widgetId;
    private final Rect sourceBounds;
    
    BoundsTask(BaseWidgetProvider provider, Context context, int widgetId, Rect sourceBounds) {
        this.provider = provider;
        
        this.context = context;
        this.widgetId = widgetId;
        this.sourceBounds = sourceBounds;
    }

    @Override
    public void run() {
        // Exceptions from the callback are swallowed, so the result is always sent and finish is
        // always reached.
        try {
            provider.onSourceBoundsChanged(context, widgetId, sourceBounds);
            
        } catch(Exception ignored) {}
        
        Bundle bundle = new Bundle();
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        provider.sendVersionExtras(bundle);
        provider.pendingResult.finish();
    }
}
