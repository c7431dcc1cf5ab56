package com.calrerex.themer;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Tells the drawer's pages of changes to the installed apps: the observers get the change type
 * (0 load, 1 added, 2 removed, 3 updated, 8 drawer preferences) and read the apps concerned from
 * getApps().
 */
public class AppDrawerObservable extends Observable
{
	private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

	public ArrayList<AppInfo> getApps()
	{
		return apps;
	}

	/** Hands the apps of one change to every observer. */
	public void notifyApps(ArrayList<AppInfo> apps, int type)
	{
		this.apps = apps;
		setChanged();
		notifyObservers(type);
	}

	public void resetChanged()
	{
		clearChanged();
	}
}
