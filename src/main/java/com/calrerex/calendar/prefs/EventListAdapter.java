/*
 * Feeds the preview's event list: each row is made by loading the event into the activity's shared
 * WidgetSession and applying the resulting RemoteViews, so convertView is never reused and every
 * call inflates a new row.
 */
package com.calrerex.calendar.prefs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calrerex.calendar.data.EventItem;

import java.util.ArrayList;

class EventListAdapter extends ArrayAdapter<EventItem> {
    final PreviewActivity activity;

    public EventListAdapter(final PreviewActivity activity, Context context, int item, ArrayList<EventItem> array) {
        super(context, item, array);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventItem event = getItem(position);

        View view = activity.mBuilder.setEvent(event).apply(activity.mContext, parent);

        return view;
    }
}
