package com.calrerex.themer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.settingsui.ThemerSlideOutMenuActivity;
import com.calrerex.themer.share.ShareActivity;

/**
 * Runs the action of the main menu entry that was tapped, then closes the menu.
 */
class MainMenuClickListener implements AdapterView.OnItemClickListener
{
	/** Action ids of MainMenuAdapter's entries. */
	static final int ACTION_WIDGETS = 1;
	static final int ACTION_APPLICATIONS = 2;
	static final int ACTION_WALLPAPERS = 3;
	static final int ACTION_THEMES = 5;
	static final int ACTION_SETTINGS = 10;
	static final int ACTION_ADVANCED = 12;
	static final int ACTION_SHOW_OFF = 13;
	static final int ACTION_SAVE = 14;

	final Launcher launcher;

	MainMenuClickListener(Launcher launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MainMenuItem item = (MainMenuItem) parent.getAdapter().getItem(position);
		launcher.dismissMainMenu();
		switch (item.actionId)
		{
		case ACTION_WIDGETS:
			launcher.addWidget();
			break;
		case ACTION_APPLICATIONS:
			launcher.showAllApps();
			break;
		case ACTION_WALLPAPERS:
			launcher.changeWallpaper();
			break;
		case ACTION_THEMES:
			// The theme store; request 60 brings back its "doBackup" like the settings' one.
			launcher.startActivityForResult(new Intent(launcher, ThemerSlideOutMenuActivity.class), 60);
			break;
		case ACTION_SETTINGS:
			launcher.startActivity(new Intent(launcher, com.calrerex.themer.preferences.ThemerSettingActivity.class));
			break;
		case ACTION_ADVANCED:
			// Request 60: a theme save asked for in the settings comes back as "doBackup".
			launcher.startActivityForResult(new Intent(launcher, com.calrerex.themer.preferences.Settings.class), 60);
			break;
		case ACTION_SHOW_OFF:
			ShareActivity.shareTheme(launcher, null);
			break;
		case ACTION_SAVE:
			// the entry is greyed while no theme is applied
			if (LauncherApplication.isSaveEnabled(launcher))
				launcher.showSaveThemeDialog();
			break;
		}
	}
}
