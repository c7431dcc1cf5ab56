package com.calrerex.themer;

import java.util.ArrayList;

/**
 * A widget's place on the home screen as a saved theme keeps it: the fake id that stands for the
 * widget in the theme's launcher.db (and names its widgetconfigs folder), the real appWidgetId it
 * had when saved, and its provider.
 */
public class LauncherWidgetInfo {
	public int id;
	public int fakeWidgetId;
	public int widgetId;
	public int screen;
	public int cellX;
	public int cellY;
	public int spanX;
	public int spanY;
	public int container;
	public String packageName;
	public String providerPackage;
	public String providerClass;

	public LauncherWidgetInfo(int fakeWidgetId, int screen, int cellX, int cellY, int spanX, int spanY,
			int container, String providerPackage, String providerClass) {
		this.id = fakeWidgetId;
		this.fakeWidgetId = fakeWidgetId;
		this.screen = screen;
		this.cellX = cellX;
		this.cellY = cellY;
		this.spanX = spanX;
		this.spanY = spanY;
		this.container = container;
		this.packageName = providerPackage;
		this.providerPackage = providerPackage;
		this.providerClass = providerClass;
	}

	/** The widget whose fake id is fakeWidgetId, or null. */
	public static LauncherWidgetInfo findById(int fakeWidgetId, ArrayList<LauncherWidgetInfo> widgets) {
		for (LauncherWidgetInfo w : widgets) {
			if (w.fakeWidgetId == fakeWidgetId)
				return w;
		}
		return null;
	}
}
