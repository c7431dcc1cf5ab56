package de.prinomex.rssWidget;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SaveConfigListener implements DialogInterface.OnClickListener
{
	final WidgetSettings settings;
	final EditText nameInput;

	SaveConfigListener(WidgetSettings settings, EditText nameInput)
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
		// The comparison is exact and runs after trimming. Any other name is saved under
		// "saved_configs" in the app's external files directory.
		if (destinationFileName.equals("widgetConf.txt"))
		{
			Toast.makeText(settings.getApplicationContext(),
					"Reserved name! Please, use a different name.", Toast.LENGTH_SHORT).show();
		} else
		{
			// Everything from the last dot onward is replaced with ".txt". For example,
			// "night.theme.cfg" is saved as "night.theme.txt".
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
}
