/*
 * The widget list is copied when the task is made, so the background pass works on a snapshot that
 * later changes to view.items do not touch. doInBackground skips every provider whose PNG exists,
 * draws and saves the others, and counts the files it saved; onPostExecute refreshes the adapter
 * only when that count is above zero.
 */
package com.calrerex.themer;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Draws the preview of every widget of the list that has none in the preview cache yet and stores
 * it there as PNG (named after the provider class, as WidgetsAdapter reads it); the list is shown
 * again when done.
 */
class PreviewLoadTask extends AsyncTask<Void, Void, Integer> {
    final WidgetsCustomizedView view;
    private final ArrayList<Object> items;

    PreviewLoadTask(WidgetsCustomizedView view) {
        this.view = view;
        // Copied on the UI thread, so doInBackground never reads the view's own list while it is
        // being replaced.
        this.items = view.items == null ? new ArrayList<Object>() : new ArrayList<Object>(view.items);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        File dir = new File(StorageDirs.getWidgetPreviewCacheDir());
        // If the folder cannot be made, each save below fails and is logged instead.
        dir.mkdirs();
        int made = 0;
        for (Object item : items) {
            // The list holds plain Objects, so anything that is not a provider is passed over.
            if (!(item instanceof AppWidgetProviderInfo))
                continue;
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
            File file = new File(dir, info.provider.getClassName() + ".png");
            // An existing file counts as cached and is never drawn again.
            if (file.exists())
                continue;
            int[] span = Launcher.getSpan(view.getContext(), info);
            Bitmap preview = view.renderPreview(info.provider, info.previewImage, info.icon, span[0], span[1], -1, -1);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                preview.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // Set to null so the catch block does not close the stream a second time.
                out = null;
                made++;
            } catch (Exception e) {
                Logger.logError(WidgetsCustomizedView.TAG, "preview of " + info.provider + " not saved", e);
                if (out != null)
                    try { out.close(); } catch (Exception ignored) { }
                // A half-written file is removed, so the next pass tries that widget again instead
                // of taking it as cached.
                file.delete();
            }
            // The bitmap is freed whether or not the save worked.
            preview.recycle();
        }
        return made;
    }

    @Override
    protected void onPostExecute(Integer made) {
        if (made > 0)
            view.adapter.notifyDataSetChanged();
    }
}
