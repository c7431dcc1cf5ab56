package com.calrerex.themer;

/**
 * Another launcher that Themer knows (LauncherUtil.KNOWN_LAUNCHERS): its name, its package, and the
 * permissions that guard its settings provider.
 */
public class FavoriteItem
{
	public final String name;
	public final String packageName;
	public final String readPermission;
	public final String writePermission;

	public FavoriteItem(String name, String packageName, String readPermission, String writePermission)
	{
		this.name = name;
		this.packageName = packageName;
		this.readPermission = readPermission;
		this.writePermission = writePermission;
	}
}
