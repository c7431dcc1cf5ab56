/*
 * Shows the apps given as a raw array of ResolveInfo objects as icon rows, and sends a tap on a
 * row to ShareActivity through ItemClickListener.
 */
package com.calrerex.themer.share;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;

public class AppChooserAdapter extends ArrayAdapter {
    final ShareActivity shareActivity;
    Activity activity;
    /**
     * getView casts each element to ResolveInfo, so an element of any other type fails there with
     * a ClassCastException.
     */
    Object[] items;
    int layoutId;

    public AppChooserAdapter(ShareActivity owner, Activity hostActivity, int rowLayoutId, Object[] objects) {
        super(hostActivity, rowLayoutId, objects);
        shareActivity = owner;
        activity = hostActivity;
        items = objects;
        layoutId = rowLayoutId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no row view is
        // reused.
        View rowView = activity.getLayoutInflater().inflate(layoutId, null);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.categoryText);
        txtTitle.setText(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
        // The label is loaded and set, then hidden, so only the icon shows in the row.
        txtTitle.setVisibility(View.GONE);
        ((ImageView) rowView.findViewById(R.id.categoryimage)).setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(activity.getPackageManager()));
        rowView.setOnClickListener(new ItemClickListener(this, position));
        return rowView;
    }
}
