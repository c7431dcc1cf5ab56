/*
 * Handles the confirm button of a theme-name dialog: it shows progress, then saves the theme
 * either to the activity's last saved path or to a newly created user directory named from the
 * typed text.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.calrerex.superwidget.storage.ThemeFiles;
import com.calrerex.themer.logging.Logger;

import java.io.IOException;

class CreateThemeClickListener implements DialogInterface.OnClickListener {
	final SetupActivity activity;
	final EditText textInput;

	CreateThemeClickListener(SetupActivity activity, EditText textInput) {
		this.activity = activity;
		this.textInput = textInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.showProgress();
			String path = activity.lastSavedPath;
			// A null lastSavedPath means the theme has not been saved yet, so a directory is made
			// from the trimmed input; for example, "  My Theme " is passed as "My Theme".
			if (path == null) {
				Logger.logDebug("SetupActivity", "Theme not exist already");
				path = ThemeFiles.createUserDir(activity.getApplicationContext(), textInput.getText()
						.toString().trim());
			} else {
				Logger.logDebug("SetupActivity", "Theme already exist" + activity.lastSavedPath);
			}
			activity.saveThemeAs(path);
		} catch (RuntimeException e) {
			Log.e("SetupActivity", "createNewUserTheme()::error", e);
		}
		dialog.dismiss();
	}
}
