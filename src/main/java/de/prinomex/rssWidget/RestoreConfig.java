package de.prinomex.rssWidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the widget configurations saved under a name (saved_configs) to restore or delete one.
 * A restore answers 98765 to WidgetSettings.
 */
public class RestoreConfig extends Activity {

	/** The folder of the saved configurations. */
	String extras;
	int widgetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.restore_config_layout);
		widgetId = getIntent().getIntExtra("widget_id", 0);
		extras = getApplicationContext().getExternalFilesDir(null) + "/saved_configs";
		saveSettings();
	}

	/**
	 * (Re)reads the saved configurations into the list.
	 */
	void saveSettings() {
		List<String> backups = new ArrayList<String>();
		String[] names = new File(extras).list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				// the reserved name belongs to theme backups
				if (name.endsWith(".txt") && !name.equals("widgetConf.txt")) {
					backups.add(name);
				}
			}
		}
		ListView list = (ListView) findViewById(IdResources.list_view);
		list.setAdapter(new BackupActivity(this, backups));
	}
}
