/*
 * Runs a forced refresh of all registered and queued widgets off the UI thread for a
 * ClickActivity. It then shows a completion toast and closes that activity.
 */
package org.qualevik.zwlib;

import android.os.AsyncTask;
import android.widget.Toast;

import org.qualevik.zwlib.util.Logger;

class UpdateTask extends AsyncTask<Void, Void, Boolean> {

    final ClickActivity activity;

    UpdateTask(ClickActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        if (Logger.enabled)
            Logger.verbose("ClickActivity", "Requested forced weather update");
    }

    @Override
    protected void onCancelled() {
        if (Logger.enabled)
            Logger.verbose("ClickActivity", "UpdateTask cancelled");

        // When the task is cancelled, onPostExecute does not run, so the activity is not finished
        // or toasted.
        super.onCancelled();
    }

    @Override
    protected Boolean doInBackground(Void... nothing) {
        if (Logger.enabled)
            Logger.verbose("ClickActivity", "UpdateTask background job started");

        // Drains the shared UpdateService queues directly on this background thread with the
        // application context, instead of going through the service. onPostExecute does not read
        // the returned value.
        UpdateService.performUpdates(activity.getApplicationContext(), true);
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (Logger.enabled)
            Logger.verbose("ClickActivity", "UpdateTask finished");

        // Toast to indicate what has happened
        Toast.makeText(activity, activity.getString(StringIds.text_update_complete), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
