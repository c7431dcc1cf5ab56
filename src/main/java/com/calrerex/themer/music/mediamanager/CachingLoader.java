/*
 * Caches the last result an AsyncTaskLoader delivers and hands it back at once when loading
 * restarts. A background load starts only when there is no cached result or the content has
 * changed, and a reset drops the cache.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class CachingLoader<D> extends AsyncTaskLoader<D> {

    private D result;

    public CachingLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        // After a reset, a late background result is dropped, so it cannot refill the cache.
        if (isReset()) {
            return;
        }
        result = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        // takeContentChanged also clears the changed flag, so one change causes one reload.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
        result = null;
    }

}
