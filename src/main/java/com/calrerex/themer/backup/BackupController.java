/*
 * Runs one backup on the caller's thread and passes the outcome to a BackupHandler. execute checks
 * its arguments, then calls prepare and loadItems in that order. It queues message 0 for a
 * non-null list or -1 for null, and returns the list. The handler later calls onSuccess or
 * onFailure with the context and callback stored here, so release must come after those reports,
 * or they are silently dropped.
 */
package com.calrerex.themer.backup;

import android.content.Context;
import android.os.Handler;

import com.calrerex.themer.preferences.BackupItem;

import java.util.ArrayList;

/**
 * Runs a backup through a callback and reports the outcome to a BackupHandler.
 */
public class BackupController {

    /**
     * Package-private so BackupHandler can read it when the queued message is handled, not when it
     * was sent.
     */
    BackupCallback callback = null;
    Context context = null;

    public ArrayList<BackupItem> execute(Context context, BackupCallback callback, Handler handler) throws InstantiationException {
        this.context = context;
        this.callback = callback;
        if (this.callback == null) {
            throw new InstantiationException("The backup interface was not set from the calling class");
        }
        if (handler == null) {
            throw new NullPointerException("The handler was set, make that the handler is set from the main UI thread");
        }
        if (!(handler instanceof BackupHandler)) {
            throw new InstantiationException("The handler is not a backup handler");
        }

        // prepare the backup items
        callback.prepare(this.context);
        ArrayList<BackupItem> list = callback.loadItems(this.context);

        if (list != null) {
            // Only queued here, so the handler's callback runs after execute returns, even when
            // the handler belongs to the calling thread.
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(-1);
        }

        return list;
    }

    public void release() {
        this.context = null;
        this.callback = null;
    }
}
