package com.calrerex.themer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs the action of the main menu entry that was tapped, then closes the menu.
 */
class MainMenuClickListener implements AdapterView.OnItemClickListener
{
	/** Action ids of MainMenuAdapter's entries. */
	static final int ACTION_WIDGETS = 1;
	static final int ACTION_WALLPAPERS = 3;
	static final int ACTION_SETTINGS = 10;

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
		case ACTION_WALLPAPERS:
			launcher.changeWallpaper();
			break;
		case ACTION_SETTINGS:
			launcher.startActivity(new android.content.Intent(launcher, com.calrerex.themer.preferences.ThemerSettingActivity.class));
			break;
		}
	}
}
