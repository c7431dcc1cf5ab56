/*
 * Builds the rows of an action list and binds each to a title and icon view. One constructor turns
 * a table of {title, package, action} rows into intents, keeping only entries whose activity icon
 * can be found. When QualevikApp.isThemerPackage() is true, it also appends entries read from an
 * external content provider. The other constructor lists every activity that resolves a given
 * intent, sorted by label. Each row's intent carries its title under EXTRA_NAME, which
 * ActionPickerFragment saves and later reads back through resolveName.
 */
package org.qualevik.zwlib.config;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.qualevik.zwlib.ClickActivity;
import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.util.Logger;

class ActivityListAdapter extends BaseAdapter {

	final ActionPickerFragment fragment;

	/**
	 * Extra key holding an entry's display name inside its intent. It survives toUri, which is how
	 * ActionPickerFragment.resolveName recovers the name from a saved preference.
	 */
	static final String EXTRA_NAME = "org.qualevik.zwlib.config.ActionPickerFragment.name";

	/**
	 * Rows in display order; getItem, getItemId and getView index into this by position.
	 */
	private LinkedList<ActivityInfo> items;

	/**
	 * Uses the fragment's activity for the null check and the package manager, but the context
	 * argument for resources and the content resolver; with no activity the list stays empty.
	 */
	ActivityListAdapter(ActionPickerFragment fragment, Context context,
			String[][] style) {
		this.fragment = fragment;
		items = new LinkedList<ActivityInfo>();
		Context context_ = fragment.getActivity();
		if (context_ != null) {
			PackageManager pm = fragment.getActivity().getPackageManager();
			for (int i = 0; i < style.length; i++) {
				String title = style[i][0];
				String pkgName = style[i][1];
				String activityName = style[i][2];

				ActivityInfo item = new ActivityInfo();
				item.label = title;
				// Rows for this app's own package all launch ClickActivity, with the table's third
				// column as the intent action and the generic app icon.
				if (QualevikApp.PACKAGE_NAME.equals(pkgName)) {
					item.component = new ComponentName(pkgName, ClickActivity.class.getName());
					item.intent = new Intent(activityName).setComponent(item.component); 
					item.intent.putExtra(EXTRA_NAME, title);
					item.icon = context.getResources().getDrawable(DrawableIds.ic_qualevik_generic);
				} else {
					// Other rows launch that package's activity with ACTION_MAIN; a
					// NameNotFoundException from the icon lookup skips the row, so activities the
					// package manager cannot find never appear.
					item.component = new ComponentName(pkgName, activityName);
					item.intent = new Intent(Intent.ACTION_MAIN).setComponent(item.component);
					item.intent.putExtra(EXTRA_NAME, title);
					try {
						item.icon = pm.getActivityIcon(item.component);
					} catch (NameNotFoundException e) {
						if (Logger.enabled) {
							Logger.verbose("ActionPickerFragment", title + " does not exists");
						}
						continue;
					}
				}

				items.add(item);
			}

			// Extra entries come from a content provider whose rows give a TITLE and an intent URI
			// string.
			if (QualevikApp.isThemerPackage()) {
				try {
					ContentResolver cr = context.getContentResolver();
					Cursor cursor = cr.query(
							Uri.parse("content://com.calrerex.themer.actions/"),
							null, null, null, null);
					if (cursor != null) {
						// The loop is bounded by getCount rather than by moveToNext's result, so
						// every skip path must call moveToNext itself before continue, or the next
						// pass would re-read the same row.
						cursor.moveToFirst();
						for (int i = 0; i< cursor.getCount(); i++) { 
							String title = cursor.getString(cursor.getColumnIndex("TITLE"));
							String intentStr = cursor.getString(cursor.getColumnIndex("URI"));
			
							Intent intent;
							try {
								intent = Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
							} catch (URISyntaxException e) {
								e.printStackTrace();
								cursor.moveToNext();
								continue;
							}
							if (intent != null) {
								ActivityInfo item = new ActivityInfo();
								item.label = title;
								// The provider's title replaces any name already stored in the
								// parsed intent.
								item.intent = intent.putExtra(EXTRA_NAME, title);
								item.component = intent.getComponent();
								
								// A NameNotFoundException or NullPointerException from the icon
								// lookup skips the row.
								try {
									item.icon = pm.getActivityIcon(item.intent.getComponent());
								} catch (NameNotFoundException e) {
									e.printStackTrace();
									cursor.moveToNext();
									continue;
								} catch (NullPointerException e) {
									e.printStackTrace();
									cursor.moveToNext();
									continue;
								}
								items.add(item);
							}
							cursor.moveToNext();
						}
						cursor.close();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lists every activity that resolves the given intent. Each row gets a copy of that intent
	 * made explicit for its own component, so launching a row starts exactly that activity.
	 */
	ActivityListAdapter(ActionPickerFragment fragment, Intent intent) { 
		this.fragment = fragment;
		
		items = new LinkedList<ActivityInfo>();
		
		Context context = fragment.getActivity();

		if (context != null) {
			PackageManager pm = context.getPackageManager(); 
			
			List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
	
			for (ResolveInfo resolveInfo : list) {
				ActivityInfo item = new ActivityInfo();
				item.label = resolveInfo.loadLabel(pm);
				try { 
					item.icon = resolveInfo.loadIcon(pm);
				} catch (OutOfMemoryError e) {
					Logger.info("ActionPickerFragment", "Unable to load app icon: " + e.getMessage());
				}
				
				item.component = new ComponentName(resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name);
				
				item.intent = new Intent(intent).setComponent(item.component);
				item.intent.putExtra(EXTRA_NAME, item.label);
				items.add(item);
			}
	
			// Sorts by label with String.compareTo, which is case-sensitive: "Zebra" sorts before
			// "apple" because uppercase letters have lower code points.
			Collections.sort(items, new Comparator() {
				public int compareLabels(ActivityInfo r1, ActivityInfo r2) {
					return r1.label.toString().compareTo(r2.label.toString());
				}
	
				@Override
				public int compare(Object object1, Object object2) {
					return compareLabels((ActivityInfo) object1, (ActivityInfo) object2);
				}
			});
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the component's hash, so two rows with the same component get the same id.
		return items.get(position).component.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rc = convertView;
		// Reuses the recycled row when one is given; otherwise a fresh row is inflated against
		// parent without being attached to it.
		if (rc == null) {
			rc = LayoutInflater
					.from(fragment.getActivity())
					.inflate(LayoutIds.config_actionlist_item,
							parent, false);
		}

		ActivityInfo item = items.get(position);
		TextView label = (TextView) rc.findViewById(ViewIds.title);
		label.setText(item.label);
		
		if (item.icon != null) {
			ImageView icon = (ImageView) rc.findViewById(ViewIds.icon);
			icon.setImageDrawable(item.icon);
		}

		return rc;
	}
}
