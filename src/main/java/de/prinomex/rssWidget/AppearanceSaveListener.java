/*
 * Saves the widget's preferences through BackupHelper.backupPrefs to a .txt file in a
 * saved_configs folder under the app's external files directory, then dismisses the dialog. The
 * file is named after the trimmed text the user typed.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;
import android.widget.EditText;

class AppearanceSaveListener implements DialogInterface.OnClickListener
{
	final AppearanceSettings settings;
	final EditText nameInput;

	AppearanceSaveListener(AppearanceSettings settings, EditText nameInput)
	{
		this.settings = settings;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int btnPressedId)
	{
		String outDir = settings.getApplicationContext().getExternalFilesDir(null)
				+ "/saved_configs";
		String destinationFileName = nameInput.getText().toString().trim();

		// Only the part after the last dot is dropped, so "dark.theme.cfg" is saved as
		// "dark.theme.txt" and "dark" as "dark.txt".
		if (destinationFileName.contains("."))
		{
			destinationFileName = destinationFileName.substring(0,
					destinationFileName.lastIndexOf("."));
		}
		BackupHelper.backupPrefs(settings.getApplicationContext(), settings.widgetId, outDir,
				destinationFileName + ".txt");
		dialogInterface.dismiss();
	}
}
