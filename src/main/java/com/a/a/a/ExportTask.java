/*
 * Writes a widget's config to the requested file on a worker thread, then turns the byte count
 * into a result code, adds the widget id and version extras, and finishes the pending broadcast.
 */
package com.a.a.a;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ExportTask implements Runnable {
    final BaseWidgetProvider provider;
    
    private final String path;
    private final Context context;
    private final int widgetId;
    
    ExportTask(BaseWidgetProvider provider, String path, Context context, int widgetId) {
        this.provider = provider;
        
        this.path = path;
        this.context = context;
        this.widgetId = widgetId;
    }

    @Override
    public void run() {
        CountingOutputStream cos = null;
        int length = 0;
        try {
            // If the file can't be opened, cos stays null and length stays 0, which gives code
            // 400.
            cos = new CountingOutputStream(new FileOutputStream(path));
            
            provider.writeConfig(context, widgetId, cos);
            
            length = cos.getBytesWritten();
            
        } catch (FileNotFoundException e) { 
        } finally {
            if(cos != null)
                try {
                    cos.close();
                } catch (IOException e) {
                    // A failed close, which can be a failed flush of buffered bytes, counts as an
                    // empty write.
                    length = 0;
                }
        }
        
        Bundle bundle = new Bundle();
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Example: 0 bytes gives 400; 1572864 bytes (1.5 MiB) or more gives 500; 2000 bytes gives
        // 300 after onWidgetConfigured.
        if(length == 0) { /* failure */
            provider.pendingResult.setResultCode(400);
        } else if(length >= 1572864) {
            provider.pendingResult.setResultCode(500);
        } else {
            provider.onWidgetConfigured(context, widgetId);
            provider.pendingResult.setResultCode(300);
        }
        provider.sendVersionExtras(bundle);
        provider.pendingResult.finish();
    }
}
