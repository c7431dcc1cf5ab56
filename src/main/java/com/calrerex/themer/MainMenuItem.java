package com.calrerex.themer;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * One entry of the main menu grid: its label, its icon and the action it stands for.
 */
class MainMenuItem
{
	final CharSequence label;
	final Drawable icon;
	final int actionId;

	MainMenuItem(MainMenuAdapter adapter, Resources res, int labelRes, int iconRes, int actionId)
	{
		this.label = res.getString(labelRes);
		this.icon = res.getDrawable(iconRes);
		this.actionId = actionId;
	}
}
