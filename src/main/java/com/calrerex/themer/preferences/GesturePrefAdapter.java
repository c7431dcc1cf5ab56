/*
 * Builds the rows of the gesture settings list from a list of gesture items. Each row shows the
 * gesture's icon, its label and its assigned action, and gets a click listener that starts editing
 * that gesture.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.ShortcutItem;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;

import java.util.ArrayList;

class GesturePrefAdapter extends ArrayAdapter {
	private final Context context;
	private final ArrayList<GestureItem> items;
	int layoutResId;
	final GesturePrefActivity activity;
	
	/**
	 * The gestures list is kept as items and backs getCount, getItem and getView.
	 */
	GesturePrefAdapter(GesturePrefActivity activity, Context context, int layoutResourceId, ArrayList gestures) {
		super(context, layoutResourceId, gestures);
		this.activity = activity;
		this.context = context;
		this.layoutResId = layoutResourceId;
		this.items = gestures;
		
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	public GestureItem getGestureAt(int i) {
		return items.get(i);
	}

	@Override
	public Object getItem(int position) {
		return getGestureAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call without reusing convertView, so each row gets new
		// views and a new listener.
		View row = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
		ImageView icon = (ImageView) row.findViewById(R.id.appicon);
		TextView name = (TextView) row.findViewById(R.id.name);
		TextView action = (TextView) row.findViewById(R.id.action);
		FontManager.applyMediumFontView(context, name);
		FontManager.applyRegularFont(context, action);
		
		Logger.logDebug("GesturePrefActivity", "getView at" + position);
		
		GestureItem gesture = items.get(position);
		
		name.setText(gesture.label);
		
		icon.setImageDrawable(activity.getResources().getDrawable(gesture.iconRes));
		
		// The action text prefers the shortcut key, then the shortcut label, and falls back to the
		// not-set string; the literal text "null" counts as missing. For example, label "Camera"
		// with a null key shows "Camera", while label "null" shows the not-set text.
		ShortcutItem item = gesture.gestureAction;
		if (item != null && !TextUtils.isEmpty(item.label) && !"null".equals(item.label)) {
			if (item.key != null && !"null".equals(item.key)) {
				action.setText(item.key);
			} else {
				action.setText(item.label);
			}
		} else {
			action.setText(activity.getString(R.string.not_set));
			
		}
		
		row.setOnClickListener(new GestureItemClickListener(this, gesture));

		return row;
	}

}
