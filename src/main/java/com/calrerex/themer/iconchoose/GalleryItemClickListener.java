package com.calrerex.themer.iconchoose;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.AppInfo;
import com.calrerex.themer.preferences.EditShortcutActivity;

/**
 * The first row opens the system's image picker (its result, request 100, goes to
 * IconChooserActivity); an app row gives that app's icon to EditShortcutActivity, as a pack's icon
 * is given (its package and drawable name).
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final IconPackGalleryFragment fragment;

	GalleryItemClickListener(IconPackGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IconChooserActivity activity = (IconChooserActivity) fragment.getActivity();
		if (position == 0) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 100);
			return;
		}
		AppInfo app = (AppInfo) parent.getItemAtPosition(position);
		PackageManager pm = activity.getPackageManager();
		try {
			ActivityInfo info = pm.getActivityInfo(app.componentName, 0);
			String pkg = app.componentName.getPackageName();
			String drawable = pm.getResourcesForApplication(pkg).getResourceEntryName(info.getIconResource());
			Intent edit = new Intent(activity, EditShortcutActivity.class).setAction("select_image");
			edit.putExtra("shortcut_id", activity.getShortcutId());
			edit.putExtra("iconpack_pkg_name", pkg);
			edit.putExtra("icon_drawable_name", drawable);
			activity.startActivity(edit);
			activity.finish();
		} catch (PackageManager.NameNotFoundException | android.content.res.Resources.NotFoundException e) {
			// The app is gone or has no icon of its own: nothing to give.
		}
	}
}
