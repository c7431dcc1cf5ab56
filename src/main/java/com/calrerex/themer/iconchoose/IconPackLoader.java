package com.calrerex.themer.iconchoose;

import android.content.pm.PackageManager;

import com.calrerex.themer.storage.ResultLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the installed icon packs for IconChooserActivity (loader 98): each pack the package
 * manager finds, with its label and icon, and its row id in the icon pack index when it has one.
 */
class IconPackLoader extends ResultLoader {
	final IconChooserActivity activity;

	IconPackLoader(IconChooserActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public Object loadInBackground() {
		PackageManager pm = getContext().getPackageManager();
		List<IconPackInfo> installed = IconPackFinder.getIconPacks(pm);
		IconPackStore store = IconPackStore.getInstance(getContext());
		ArrayList<IconPackInfo> packs = new ArrayList<IconPackInfo>();
		for (IconPackInfo pack : installed) {
			IconPackInfo indexed = store.getIconPack(pack.packageName);
			// Each pack's page runs its own loader (id + 50), so an unindexed pack gets a free id.
			pack.id = indexed != null ? indexed.id : 1000 + packs.size();
			packs.add(pack);
		}
		return packs;
	}
}
