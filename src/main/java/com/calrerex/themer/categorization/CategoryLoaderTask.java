/*
 * Runnable that calls applyChanges with the application instance on each LauncherItemGroup in the
 * given list, in list order. The list is kept by reference, so it is read when run executes.
 */
package com.calrerex.themer.categorization;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.datamodel.LauncherItemGroup;

import java.util.List;

public class CategoryLoaderTask implements Runnable {
	List<LauncherItemGroup> categories;
	public CategoryLoaderTask(List<LauncherItemGroup> categories) {
		super();
		this.categories = categories;
	}

	@Override
	public void run() {
		try {
			for (LauncherItemGroup cat : categories) {
				cat.applyChanges(LauncherApplication.getInstance());
			}
		} catch (Exception e) {
		} finally {
		}
	}
}
