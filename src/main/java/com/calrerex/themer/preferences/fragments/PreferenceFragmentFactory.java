/*
 * Maps a settings index to a new fragment with an arguments bundle that holds the index and a
 * display title. Each case builds one fragment type. The title comes from a string resource,
 * except for -2, which uses a fixed text.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.calrerex.themer.R;

public class PreferenceFragmentFactory {

	/**
	 * Only -2, 0, 1 and 3 through 8 have a case. Any other index, such as 2 or -1, falls through
	 * the switch and null is returned, so callers must check for it. For example, index 7 gives a
	 * BadgePreferenceFragment whose arguments hold 7 and the badge title.
	 */
	public static Fragment createFragment(Context context, int index) {
		Fragment fragment = null;
		Bundle args = null;
		switch (index) {
		case -2: {
			fragment = new CustomExportFragment();
			args = new Bundle();
			// Every case writes the same two keys, index and title, so code that reads the
			// arguments can rely on both for any fragment built here.
			args.putInt("index", index);
			args.putCharSequence("title", "Custom Export");
			fragment.setArguments(args);
			break;
		}
		case 0: {
			fragment = new HomescreenPreferencesFragment();
			args = new Bundle();
			args.putInt("index", index);
			args.putCharSequence("title", context.getString(R.string.desktop));
			fragment.setArguments(args);
			break;
		}
		
		case 1: {
			fragment = new FolderPreferencesFragment();
			args = new Bundle();
			args.putInt("index", index);
			args.putCharSequence("title", context.getString(R.string.folders));
			fragment.setArguments(args);
			break;
		}			
		
		case 3: {
			fragment = new DockPreferenceFragment();
			args = new Bundle();
			args.putInt("index", index);
			args.putCharSequence("title",context.getString(R.string.dock));
			fragment.setArguments(args);
			break;
		}
		
		case 4: {
			fragment = new ShortcutListFragment();
			args = new Bundle();
			args.putInt("index", index);
			args.putCharSequence("title", context.getString(R.string.icons));
			fragment.setArguments(args);
			break;
		}
		
		case 5: {
			fragment = new IconSettingsFragment();
			args = new Bundle();
			args.putInt("index", index);
			args.putCharSequence("title", context.getString(R.string.preferences_interface_icon_resize_title));
			fragment.setArguments(args);
			break;
		}
		
		case 6: {
			fragment = new NotificationBarFragment();
			args = new Bundle();
			args.putInt("index", index);
			args.putCharSequence("title", context.getString(R.string.preferences_notificationbar));
			fragment.setArguments(args);
			break;
		}

		case 7: {
			fragment = new BadgePreferenceFragment();
			args = new Bundle();
			args.putInt("index", index);
			args.putCharSequence("title", context.getString(R.string.preferences_interface_badge_title));
			fragment.setArguments(args);
			break;
		}

		case 8: {
			fragment = new ThemePropertiesFragment();
			args = new Bundle();
			args.putInt("index", index);
			args.putCharSequence("title", context.getString(R.string.preferences_app_theme));
			fragment.setArguments(args);
			break;
		}
		}
		return fragment;
	}
}
