/*
 * Handles broadcasts that ask a widget for its protocol version, export or import its
 * configuration through a file, or report new on-screen bounds, and dispatches each one by its
 * action string. Config and bounds requests call goAsync, keep the PendingResult in a field and
 * start a thread running ExportTask, ImportTask or BoundsTask. Those tasks read that field to set
 * the result and must finish it. Subclasses supply writeConfig and readConfig, and may override
 * the two callbacks.
 */
package com.a.a.a;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    private final static String TAG = BaseWidgetProvider.class.getSimpleName();
    
    /**
     * Set by goAsync just before a worker thread starts; the task reads it afterwards, so it must
     * be assigned before the thread is created.
     */
    PendingResult pendingResult;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base AppWidgetProvider still handles the standard widget actions; the custom actions
        // below are checked after it.
        super.onReceive(context, intent);
        
        String action = intent.getAction();
        // Broadcasts without an action, or with an unknown one, are ignored, and no result is set.
        if(action != null) {
            if("com.buzzpia.aqua.appwidget.GET_VERSION".equals(action)) {
                replyVersion(context, intent);
            } else if("com.buzzpia.aqua.appwidget.GET_CONFIG_DATA".equals(action)) {
                startConfigRead(context, intent);
            } else if("com.buzzpia.aqua.appwidget.SET_CONFIG_DATA".equals(action)) {
                startConfigWrite(context, intent);
            } else if("com.buzzpia.aqua.appwidget.CHANGE_SOURCE_BOUNDS".equals(action)) {
                startSourceBoundsChange(context, intent);
            }
        }
    }
    
    /**
     * Used by the worker tasks: adds EXTRA_VERSION 1 to the bundle, which already holds the widget
     * id, and sets it as the async result extras. A null bundle leaves the extras unchanged.
     */
    void sendVersionExtras(Bundle bundle) {
        if(bundle != null) {
            bundle.putInt("EXTRA_VERSION", 1);
            pendingResult.setResultExtras(bundle);
        } 
    }
    /**
     * Replies synchronously through the receiver's own result, since no goAsync call happens on
     * this path.
     */
    private void replyVersion(Context context, Intent intent) {
        Bundle extras = new Bundle(); 
        extras.putInt("EXTRA_VERSION", 1);
        
        setResultExtras(extras);
    }

    
    /**
     * Runs only with a valid widget id, a data Uri and a path outside the app's data directory;
     * otherwise no goAsync call is made and the broadcast finishes with no result.
     */
    private void startConfigRead(final Context context, Intent intent) {
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            Uri uri = intent.getData();
            if(uri != null) {
                String filename = uri.getPath();
                if(filename != null && isOutsideAppData(context, filename)) {
                    pendingResult = goAsync();
                    
                    ExportTask exportTask = new ExportTask(this, filename, context, appWidgetId);
                    new Thread(exportTask).start();
                }
            }
        }        
    }
    private void startConfigWrite(final Context context, Intent intent) {        
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            Uri uri = intent.getData();
            if(uri != null) {
                String filename = uri.getPath();
                if(filename != null && isOutsideAppData(context, filename)) {
                    pendingResult = goAsync();
                    
                    ImportTask importTask = new ImportTask(this, filename, context, appWidgetId);
                    new Thread(importTask).start();
                }
            }
        }        
    }
    
    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. With dataDir
     * /d/app, "/d/app/f" and "/d/app" count as inside, while "/d/apple" is outside because the
     * separator is appended.
     */
    private static boolean isOutsideAppData(Context context, String filename) {
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(filename).getCanonicalPath();
            return !(target.equals(dataDir) || target.startsWith(dataDir + File.separator));
        } catch (IOException e) {
            // If a path can't be resolved, it is treated as inside, so the request is dropped.
            return false;
        }
    }
    
    /**
     * Requires a valid widget id and non-null source bounds from the intent.
     */
    private void startSourceBoundsChange(final Context context, Intent intent) {        
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            final Rect sourceBounds = intent.getSourceBounds();
            if(sourceBounds != null) {
                pendingResult = goAsync();
                
                BoundsTask boundsTask = new BoundsTask(this, context, appWidgetId, sourceBounds);;
                new Thread(boundsTask).start();
            }
        }
    }
    
    
    /**
     * Called by ExportTask only after a successful export below the size limit.
     */
    public void onWidgetConfigured(Context context, int appWidgetId) {}
    
    public void onSourceBoundsChanged(Context context, int appWidgetId, Rect sourceBounds) {};
    
    /* abstract methods */
    public abstract void writeConfig(Context context, int appWidgetId, OutputStream out);

    /**
     * Returns whether the import succeeded; ImportTask maps this to result code 100 or 200.
     */
    public abstract boolean readConfig(Context context, int appWidgetId, InputStream in);
}
