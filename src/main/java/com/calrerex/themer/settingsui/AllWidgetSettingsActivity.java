/*
 * Lists the known widget providers that have at least one placed widget with stored info, and
 * opens a configuration picker for the provider tapped. The list is rebuilt on every onResume, so
 * widgets added or removed elsewhere show up on return. The adapter is kept in a field because
 * onListItemClick looks up the tapped provider in its items array by position.
 */
package com.calrerex.themer.settingsui;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.backup.WidgetInfo;
import com.calrerex.themer.backup.WidgetProviders;
import com.calrerex.themer.favorites.DbUtils;
import com.calrerex.themer.storage.FontManager;

import java.util.ArrayList;

public class AllWidgetSettingsActivity extends ListActivity {
	ListView widgetListView;
	BackupItemAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.allwidget_settings);
		widgetListView = getListView();
		
		
		View actionBarView = findViewById(R.id.account_header);
		TextView actionBarTitleTV = (TextView) actionBarView
				.findViewById(R.id.actionbar_title);
		actionBarTitleTV.setText(getString(R.string.widgetsettings));
		LinearLayout backLL = (LinearLayout) actionBarView
				.findViewById(R.id.back_action_barLL);
		backLL.setOnClickListener(new FinishActivityClickListener(this));
		FontManager.applyMediumFontView(this, (TextView)findViewById(R.id.actionbar_title));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshWidgetList();
	}
	
	private void refreshWidgetList() {
		ArrayList<WidgetInfo> widgets = getBoundWidgets();
		// Each refresh builds a new adapter that replaces the previous one.
		adapter = new BackupItemAdapter(this, R.layout.allwidgets_row, widgets.toArray(new WidgetInfo[widgets.size()]));
		widgetListView.setAdapter(adapter);
	}

	// Providers that have at least one placed widget with stored info
	private ArrayList<WidgetInfo> getBoundWidgets() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		ArrayList<WidgetInfo> widgets = new ArrayList<WidgetInfo>();
		WidgetInfo[] providers = WidgetProviders.PROVIDERS;
		for (int i = 0; i < providers.length; i++) {
			// The component comes from the static provider table and is used to ask the system
			// which widget ids are placed for it.
			ComponentName componentName = new ComponentName(providers[i].packageName, providers[i].providerClass);
			int[] allWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
			
			// A provider with no placed ids is skipped without querying the database.
			if (allWidgetIds != null && allWidgetIds.length > 0) {
				boolean boundWidgetFound = false;
				for (int n=0; n < allWidgetIds.length; n++) {
					// One id with stored info is enough, and the scan stops at the first match, so
					// each provider entry is added at most once.
					if (DbUtils.loadWidgetInfo(this, allWidgetIds[n]) != null) {
						boundWidgetFound = true;
						break;
					}
				}
				
				if (boundWidgetFound) {
					widgets.add(providers[i]);
				}
			}
		}
		
		return widgets;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Intent configIntent = new Intent(this, WidgetConfigPickerDialogActivity.class);
		// The position indexes the same array built in refreshWidgetList, so it matches the tapped
		// row.
		configIntent.putExtra("widgetClass", adapter.items[position].providerClass);
		startActivity(configIntent);
	}
	
}
