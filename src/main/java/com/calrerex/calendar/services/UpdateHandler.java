package com.calrerex.calendar.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs UpdateService's observer registration on the main thread once a batch is done (message 0).
 */
class UpdateHandler extends Handler {
	private final UpdateService mService;

	UpdateHandler(UpdateService service) {
		super(Looper.getMainLooper());
		mService = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			mService.registerObservers();
		}
	}
}
