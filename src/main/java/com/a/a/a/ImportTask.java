/*
 * Reads a widget's config from the requested file on a worker thread and reports 100 when
 * readConfig succeeds or 200 otherwise. It adds the widget id and version extras, then finishes
 * the broadcast.
 */
package com.a.a.a;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ImportTask implements Runnable {
    final BaseWidgetProvider provider;
    
    private final String path;
    private final Context context;
    private final int widgetId;
    
    ImportTask(BaseWidgetProvider provider, String path, Context context, int widgetId) {
        this.provider = provider;
        
        this.path = path;
        this.context = context;
        this.widgetId = widgetId;
    }

    @Override
    public void run() {
        InputStream is = null;
        boolean success = false;
        try {
            is = new BufferedInputStream(new FileInputStream(path));
            
            // If the file is missing, readConfig is never called and success stays false.
            success = provider.readConfig(context, widgetId, is);
             
        } catch (FileNotFoundException e) {
            
        } finally {
            if(is != null)
                try {
                    // A failed close is ignored and does not change the outcome of readConfig.
                    is.close();
                } catch (IOException e) {
                }
        }
        
        Bundle bundle = new Bundle();
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        if(success) {
            provider.pendingResult.setResultCode(100);
        } else {
            provider.pendingResult.setResultCode(200);
        }
        provider.sendVersionExtras(bundle);
        provider.pendingResult.finish();
    }
}
