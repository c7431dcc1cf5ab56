/*
 * Holds a progress dialog, a cancellation flag and a Handler whose messages go to a
 * ProgressUpdateCallback built with this controller.
 */
package com.calrerex.themer.settingsui;

import android.app.ProgressDialog;
import android.os.Handler;

public class ProgressController {
	public ProgressDialog progressDialog = null;
	public Handler handler;
	public boolean cancelled = false;

	public ProgressController() {
		handler = new Handler(new ProgressUpdateCallback(this));
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	public void dismissProgress()
	{
		// progressDialog starts null, so it must be assigned before this is called.
		progressDialog.dismiss();
	}

}
