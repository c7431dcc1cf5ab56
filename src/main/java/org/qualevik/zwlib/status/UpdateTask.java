/*
 * Each instance calls UpdateService.updateAllNetwork with true on a background thread, then logs
 * completion on the main thread; an AsyncTask runs only once, so callers create a new instance per
 * update.
 */
package org.qualevik.zwlib.status;

import android.content.Context;
import android.os.AsyncTask;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.util.Logger;

/**
 * Runs the UpdateService update off the main thread.
 */
public class UpdateTask extends AsyncTask<Void, Void, Void> {

	private Context context;

	public UpdateTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		UpdateService.updateAllNetwork(context, true);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		logFinished(result);
	}

	protected void logFinished(Void result) {
		Logger.verbose("ReceiverManager", "Finished update task");
	}

}
