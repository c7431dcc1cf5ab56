/*
 * Runs a screen that backs up and restores one widget's preferences. init wires the backup button,
 * the path label, the shared row listeners and an empty list adapter, and load then shows the last
 * backup time and fills the list. Listing, deleting, backing up and restoring each run in their
 * own AsyncTask, which shows a shared wait dialog first and then dismisses it or reloads the list.
 * Dialogs are built lazily and cached by id, and the integer result codes from
 * PreferencesBackupManager become toast messages. init must run before load or any click, because
 * the tasks read the fields it sets.
 */
package com.calrerex.calendar.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.Strings;
import com.calrerex.calendar.ViewIds;

import java.io.File;
import java.util.ArrayList;

public class RestoreManager {
	/**
	 * These flags make DateUtils.formatDateTime show the weekday, date, year and time of the last
	 * backup.
	 */
	private static final int DATE_FORMAT = DateUtils.FORMAT_SHOW_DATE
			| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY
			| DateUtils.FORMAT_SHOW_TIME;
	/**
	 * These are keys into mManagedDialogs; createDialog builds a dialog only for these two ids and
	 * returns null for any other id.
	 */
	private static final int DIALOG_WAIT = 1, DIALOG_BACKUP_NAME = 2;
	Context mContext;
	Activity mActivity;
	RestoreAdapter mAdapter;
	DeleteClickListener mDeleteListener;
	RestoreClickListener mRestoreListener;
	/**
	 * Created lazily in showDialog, it holds one dialog per id, so each later show reuses the same
	 * instance.
	 */
	private SparseArray<Dialog> mManagedDialogs;
	private String mLastBackupStr;
	private TextView mLastBackup;
	/**
	 * This id is passed to every backup and restore call and also forms the default backup name.
	 */
	int mAppWidgetId;
	PreferencesBackupManager mBackupManager;

	public RestoreManager(Activity activity, int appWidgetId) {
		mContext = activity;
		mActivity = activity;
		mAppWidgetId = appWidgetId;
	}

	/**
	 * The views with these ids must already be in the activity's layout, or findViewById returns
	 * null and the calls on them throw.
	 */
	public void init() {
		mBackupManager = new PreferencesBackupManager(mContext);
		mLastBackupStr = mActivity.getString(Strings.last_backup);
		((Button) mActivity.findViewById(ViewIds.backup_button))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(DIALOG_BACKUP_NAME);
					}
				});
		mLastBackup = (TextView) mActivity.findViewById(ViewIds.last_backup);
		((TextView) mActivity.findViewById(ViewIds.backup_path))
				.setText(mBackupManager.getBackupDir().getAbsolutePath());
		// restore and delete listeners
		mRestoreListener = new RestoreClickListener(this);
		mDeleteListener = new DeleteClickListener(this);
		// adapter
		mAdapter = new RestoreAdapter(this, mContext, Layouts.restore_item,
				new ArrayList<File>());
	}

	public void load() {
		updateBackupTime();
		// doInBackground never reads this Integer argument.
		new FileListTask(this).execute(0);
	}

	public RestoreAdapter getAdapter() {
		return mAdapter;
	}

	static class FileListTask extends AsyncTask<Integer, Void, File[]> {
		final RestoreManager manager;

		FileListTask(RestoreManager manager) {
			super();
			this.manager = manager;
		}

		@Override
		protected void onPreExecute() {
			manager.showDialog(DIALOG_WAIT);
			// The list is cleared before the listing starts, so a null listing leaves it empty
			// rather than stale.
			manager.mAdapter.clear();
			manager.mAdapter.notifyDataSetChanged();
		}

		@Override
		protected File[] doInBackground(Integer... params) {
			return manager.mBackupManager.getMainBackups();
		}

		@Override
		protected void onPostExecute(File[] result) {
			if (result != null) {
				for (int i = 0; i < result.length; i++) {
					manager.mAdapter.add(result[i]);
					manager.mAdapter.notifyDataSetChanged();
				}
			}
			// Any IllegalArgumentException from the dismissal is ignored, so the filled list still
			// stands.
			try {
				manager.dismissDialog(DIALOG_WAIT);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	static class DeleteClickListener implements View.OnClickListener {
		final RestoreManager manager;

		DeleteClickListener(RestoreManager manager) {
			this.manager = manager;
		}

		@Override
		public void onClick(View v) {
			// The delete icon's tag holds the backup File itself, as set in
			// RestoreAdapter.getView.
			File f = (File) v.getTag();
			new DeleteTask(manager).execute(f);
		}
	}

	static class RestoreClickListener implements View.OnClickListener {
		final RestoreManager manager;

		RestoreClickListener(RestoreManager manager) {
			this.manager = manager;
		}

		@Override
		public void onClick(View v) {
			// The title and apply icon are tagged with the backup name minus ".dat", so the tag
			// here is a String and not a File.
			String tag = (String) v.getTag();
			new RestoreTask(manager).execute(tag);
		}
	}

	static class DeleteTask extends AsyncTask<File, Void, Boolean> {
		final RestoreManager manager;

		DeleteTask(RestoreManager manager) {
			super();
			this.manager = manager;
		}

		@Override
		protected void onPreExecute() {
			manager.showDialog(DIALOG_WAIT);
		}

		@Override
		protected Boolean doInBackground(File... params) {
			// Only the first File is deleted; File.delete returns false when the file was not
			// removed.
			return params[0].delete();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On failure the wait dialog is closed and a toast is shown. On success the new
			// FileListTask reuses the same cached wait dialog and dismisses it after reloading.
			if (!result) {
				try {
					manager.dismissDialog(DIALOG_WAIT);
				} catch (IllegalArgumentException e) {
				}
				Toast.makeText(
						manager.mContext,
						manager.mActivity.getString(Strings.unable_delete_file),
						Toast.LENGTH_SHORT).show();
			} else {
				new FileListTask(manager).execute(0);
			}
		}
	}

	static class BackupTask extends AsyncTask<String, Void, Integer> {
		final RestoreManager manager;

		BackupTask(RestoreManager manager) {
			super();
			this.manager = manager;
		}

		@Override
		protected void onPreExecute() {
			manager.showDialog(DIALOG_WAIT);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// This is the name typed in the backup dialog, and it is never empty, because an empty
			// name starts no task.
			String filename = params[0];
			return manager.mBackupManager.doBackupMain(filename,
					manager.mAppWidgetId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// onBackupFinish treats a result of 0 as success.
			manager.onBackupFinish(result);
		}
	}

	static class RestoreTask extends AsyncTask<String, Void, Integer> {
		final RestoreManager manager;

		RestoreTask(RestoreManager manager) {
			super();
			this.manager = manager;
		}

		@Override
		protected void onPreExecute() {
			manager.showDialog(DIALOG_WAIT);
		}

		@Override
		protected Integer doInBackground(String... params) {
			String filename = params[0];
			return manager.mBackupManager.doRestoreMain(filename,
					manager.mAppWidgetId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			manager.onRestoreFinish(result);
		}
	}

	/**
	 * Returns false only when createDialog has no dialog for the id; otherwise it shows the cached
	 * or newly built dialog.
	 */
	final boolean showDialog(int id) {
		if (mManagedDialogs == null) {
			mManagedDialogs = new SparseArray<Dialog>();
		}
		Dialog dialog = mManagedDialogs.get(id);
		if (dialog == null) {
			dialog = createDialog(id);
			if (dialog == null) {
				return false;
			}
			mManagedDialogs.put(id, dialog);
		}
		dialog.show();
		return true;
	}

	/**
	 * Does nothing when the dialog for this id was never created.
	 */
	final void dismissDialog(int id) {
		if (mManagedDialogs != null) {
			final Dialog d = mManagedDialogs.get(id);
			if (d != null) {
				d.dismiss();
			}
		}
	}

	private Dialog createDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_WAIT:
			final ProgressDialog pDialog = new ProgressDialog(mContext);
			dialog = pDialog;
			// The user can cancel it, so a wait dialog may already be gone when a task later
			// dismisses it.
			pDialog.setCancelable(true);
			pDialog.setMessage(mContext.getResources().getString(
					Strings.please_wait));
			break;
		case DIALOG_BACKUP_NAME:
			// For widget id 7 this gives "backup-7". Because showDialog caches the dialog, this
			// default is set only when the dialog is first built, and later shows keep whatever
			// the field last held.
			final String defaultName = "backup-" + mAppWidgetId;
			final View textEntryView = LayoutInflater.from(mContext).inflate(
					Layouts.backup_dialog_enter_name, null);

			/* The text box for entering the backup name */
			final EditText text = (EditText) textEntryView
					.findViewById(ViewIds.backup_name);
			text.setText(defaultName);
			dialog = (new AlertDialog.Builder(mContext))
					.setTitle(Strings.backup_current_widget)
					.setView(textEntryView)
					.setPositiveButton(Strings.backup_save,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String filename = text.getText().toString();
									// With an empty name the dialog simply closes and no backup
									// starts.
									if (!filename.equals("")) {
										new BackupTask(RestoreManager.this)
												.execute(filename);
									}
								}
							})
					.setNegativeButton(Strings.backup_cancel,
							new DialogInterface.OnClickListener() {
								// This button has no action of its own; the AlertDialog closes
								// itself when the button is pressed.
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		}
		return dialog;
	}

	/**
	 * On success the wait dialog stays up, because the FileListTask started here dismisses it
	 * after the reload. Failure codes 1 and 4 get specific toasts, and any other nonzero code just
	 * closes the dialog.
	 */
	final void onBackupFinish(int value) {
		final Resources res = mContext.getResources();
		if (value == 0) {
			updateBackupTime();
			new FileListTask(this).execute(0);
			Toast.makeText(mContext, res.getString(Strings.backup_done),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				dismissDialog(DIALOG_WAIT);
			} catch (IllegalArgumentException e) {
			}
			switch (value) {
			case 1:
				Toast.makeText(mContext,
						res.getString(Strings.external_storage_not_available),
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(mContext,
						res.getString(Strings.failed_to_write_file),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	private void updateBackupTime() {
		long time = mBackupManager.getMainTime();
		// A time of 0 or less counts as no backup and shows the never string instead of a date.
		String timeStr = time > 0 ? DateUtils.formatDateTime(mContext, time,
				DATE_FORMAT) : mActivity.getString(Strings.never);
		// The time text fills the placeholder in the last-backup format string.
		mLastBackup.setText(String.format(mLastBackupStr, timeStr));
	}

	/**
	 * Builds one row per backup File, with a title and apply icon that restore and an icon that
	 * deletes.
	 */
	static class RestoreAdapter extends ArrayAdapter<File> {
		private int resource;
		final RestoreManager manager;

		public RestoreAdapter(RestoreManager manager, Context context,
				int resource, ArrayList<File> values) {
			super(context, resource, values);
			this.manager = manager;
			this.resource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A recycled row is reused as is, and a new row is inflated only when none is given.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) manager.mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(resource, null);
			} else {
				view = convertView;
			}

			final File backup = getItem(position);
			final TextView title = (TextView) view
					.findViewById(android.R.id.title);
			final String name = backup.getName();
			// For example, "backup-7.dat" becomes "backup-7". Each listed name must contain
			// ".dat"; otherwise lastIndexOf returns -1 and substring throws.
			final String filename = name.substring(0, name.lastIndexOf(".dat"));
			title.setTag(filename);
			title.setText(filename);
			// The title and the apply icon both start a restore of the same name.
			title.setOnClickListener(manager.mRestoreListener);
			final ImageView apply = (ImageView) view
					.findViewById(ViewIds.apply_icon);
			apply.setTag(filename);
			apply.setOnClickListener(manager.mRestoreListener);
			final ImageView action_button = (ImageView) view
					.findViewById(ViewIds.delete_action_button);
			// The delete icon carries the File rather than the name, matching the cast in
			// DeleteClickListener.
			action_button.setTag(backup);
			action_button.setOnClickListener(manager.mDeleteListener);
			view.setId(position);

			return view;
		}
	}

	/**
	 * The wait dialog is dismissed for every result. Codes 1, 2, 3 and 5 get their own toasts, and
	 * any other nonzero code shows nothing.
	 */
	final void onRestoreFinish(int value) {
		try {
			dismissDialog(DIALOG_WAIT);
		} catch (IllegalArgumentException e) {
		}
		if (value == 0) {
			Toast.makeText(mContext, mActivity.getString(Strings.restore_done),
					Toast.LENGTH_SHORT).show();
		} else {
			switch (value) {
			case 1:
				Toast.makeText(
						mContext,
						mActivity
								.getString(Strings.external_storage_not_available),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(mContext,
						mActivity.getString(Strings.backup_not_exist),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(mContext,
						mActivity.getString(Strings.failed_to_read_file),
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(
						mContext,
						mActivity
								.getString(Strings.restore_deserialize_failed),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
