/*
 * Binds a list of AppEntry objects to rows inflated from one layout. Each row stores an
 * AppViewHolder as its tag, so a recycled row skips the view lookups. Each bind fills in the icon,
 * label and description and applies fonts. It also attaches a click listener that sends the
 * entry's package name to the activity.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

import java.util.ArrayList;

class AppListAdapter extends ArrayAdapter<AppEntry> {
	
	private final Context context;
	private final ArrayList<AppEntry> entries ;
	int layoutResId;
	
	final AppPreferenceActivity activity;
	
	/**
	 * The context must be an Activity, because getView casts it to get a LayoutInflater. entries
	 * is the same list that is handed to ArrayAdapter.
	 */
	AppListAdapter(AppPreferenceActivity activity, Context context, int layoutResourceId, ArrayList entries) {
		super(context, layoutResourceId, entries);
		this.activity = activity;
		this.context = context;
    	this.layoutResId = layoutResourceId;
		this.entries = entries;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		
		AppViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutResId,parent,false);
			viewHolder = new AppViewHolder(this);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.appicon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.applabel);
			viewHolder.name = (TextView) convertView.findViewById(R.id.appname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppViewHolder) convertView.getTag();
		}

		AppEntry appEntry = entries.get(position);

		viewHolder.label.setText(appEntry.label);
		viewHolder.icon.setImageDrawable(appEntry.icon);
		viewHolder.name.setText(appEntry.description);

		FontManager.applyMediumFontView(getContext(), viewHolder.label);
		FontManager.applyRegularFont(getContext(), viewHolder.name);

		// This is set on every bind, not only on inflate, so a recycled row reports the entry it
		// now shows rather than the one it was first built for.
		convertView.setOnClickListener(new AppItemClickListener(this, appEntry));
		return convertView;
	}
}
