package com.calrerex.themer;

import android.view.View;

/**
 * A long press on an empty part of a home screen page opens the main menu.
 */
class HomeLongClickListener implements View.OnLongClickListener
{
	final Launcher launcher;

	HomeLongClickListener(Launcher launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public boolean onLongClick(View v)
	{
		launcher.showMainMenu();
		return true;
	}
}
