package com.calrerex.themer;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.DialogInterface;

import java.util.List;

/**
 * The list of installed widgets that the main menu's widget entry opens; the one picked is bound
 * and placed on the current page.
 */
class WidgetPickClickListener implements DialogInterface.OnClickListener
{
	final Launcher launcher;
	final List<AppWidgetProviderInfo> providers;

	WidgetPickClickListener(Launcher launcher, List<AppWidgetProviderInfo> providers)
	{
		this.launcher = launcher;
		this.providers = providers;
	}

	static void showWidgetList(Launcher launcher)
	{
		List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(launcher).getInstalledProviders();
		CharSequence[] labels = new CharSequence[providers.size()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = providers.get(i).label;
		new AlertDialog.Builder(launcher).setTitle(R.string.choose_widget)
				.setItems(labels, new WidgetPickClickListener(launcher, providers)).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		launcher.bindAppWidget(providers.get(which).provider);
	}
}
