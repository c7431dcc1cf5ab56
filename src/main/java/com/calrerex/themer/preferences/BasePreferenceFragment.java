package com.calrerex.themer.preferences;

import android.content.Context;
import android.preference.PreferenceFragment;

import com.calrerex.themer.backup.BackupCallback;
import com.calrerex.themer.backup.BackupController;
import com.calrerex.themer.backup.BackupHandler;
import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;

/**
 * A settings screen whose settings go into a saved theme: BackupRestoreService creates it and asks
 * it, through a BackupController, for its BackupItems.
 */
public abstract class BasePreferenceFragment extends PreferenceFragment implements BackupCallback {

	@Override
	public void prepare(Context context) {
	}

	/** Runs prepare and loadItems through the controller, which reports to the handler. */
	public ArrayList<BackupItem> loadItems(Context context, BackupController controller, BackupHandler handler) {
		try {
			return controller.execute(context, this, handler);
		} catch (java.lang.InstantiationException e) {
			Logger.logError(getClass().getSimpleName(), "backup failed", e);
			return new ArrayList<BackupItem>();
		}
	}
}
