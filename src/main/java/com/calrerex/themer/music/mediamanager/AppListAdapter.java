/*
 * Adapts the activity's mediaAppList into checkable rows that show each app's icon and label. The
 * list belongs to AddMediaAppActivity and is read directly on every call, so the count and items
 * follow its current contents rather than ArrayAdapter's own storage. Each bound checkbox gets an
 * AppCheckListener that writes changes back to that list and flags the activity's result as
 * changed.
 */
package com.calrerex.themer.music.mediamanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.superwidget.utils.music.AddMediaAppActivity;

public class AppListAdapter extends ArrayAdapter {
    final AddMediaAppActivity activity;
    private final Context context;
    int itemLayoutId;

    public AppListAdapter(AddMediaAppActivity activity, Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        this.activity = activity;
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows appear before the activity assigns the list.
        return activity.mediaAppList == null ? 0 : activity.mediaAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return getAppAt(position);
    }

    public ResolvedMediaApp getAppAt(int position) {
        return activity.mediaAppList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ResolvedMediaApp resolvedMediaApp = getAppAt(position);
        AppCheckViewHolder viewHolder;

        if (view == null) {
            // Inflating with the parent but with attachToRoot false applies the parent's layout
            // params without adding the row; the context must be an Activity for this cast.
            view = ((Activity)context).getLayoutInflater().inflate(itemLayoutId, parent, false);
            viewHolder = new AppCheckViewHolder(this);
            viewHolder.icon = (ImageView)view.findViewById(com.calrerex.resources.Id.appicon);
            viewHolder.label = (TextView)view.findViewById(com.calrerex.resources.Id.applabel);
            viewHolder.checkBox = (CheckBox)view.findViewById(com.calrerex.resources.Id.hide);
            // The holder is kept as the tag so that a recycled row skips the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (AppCheckViewHolder)view.getTag();
        }

        ResolvedMediaApp app = activity.mediaAppList.get(position);
        ApplicationInfo appInfo = app.getAppInfo();
        viewHolder.label.setText(appInfo.loadLabel(activity.getPackageManager()));
        viewHolder.icon.setImageDrawable(appInfo.loadIcon(activity.getPackageManager()));
        viewHolder.checkBox.setChecked(app.isEnabled());
        viewHolder.checkBox.setOnCheckedChangeListener(new AppCheckListener(this, app, position));

        return view;
    }

}
