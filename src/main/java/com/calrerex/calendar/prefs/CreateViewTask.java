/*
 * Builds the widget preview for PreviewActivity off the UI thread, then installs it on the UI
 * thread. doInBackground drives the activity's WidgetSession through header, body and footer,
 * loads events for non-compact layouts and inflates the RemoteViews. onPostExecute stops the
 * loader, replaces the container's children and binds the list adapter. The task reads and sets
 * the activity's fields directly, so mBuilder and mContext must exist before execute.
 */
package com.calrerex.calendar.prefs;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.calrerex.calendar.data.EventLoader;
import com.calrerex.calendar.data.EventItem;

import java.util.ArrayList;

class CreateViewTask extends AsyncTask<Integer, Void, View> {

    final PreviewActivity activity;

    CreateViewTask(final PreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected View doInBackground(Integer... params) {
        int appWidgetId = params[0];

        RemoteViews view = activity.mBuilder.setWidgetId(params[0]).setHeader().setBody().setFooter().build();

        // Compact layouts get no event list; onPostExecute reads this same flag to decide whether
        // to bind mAdapter.
        activity.mAttachAdapter = !activity.mBuilder.isCompact();

        if (activity.mAttachAdapter) {
            ArrayList<EventItem> events = new EventLoader(activity.mContext, appWidgetId).loadEvents(activity.mBuilder.getCalendarIds());

            activity.mAdapter = new EventListAdapter(activity, 
                                            activity.mContext, 
                                            activity.mBuilder.getItemLayout(), 
                                            events);

            activity.mBuilder.getViewHolder()
                .setEvents(activity.mBuilder.getCalendarIds(), 
                        events);
        }

        View result = view.apply(activity.mContext, null);

        return result;
    }

    @Override
    protected void onPostExecute(View view) {

        activity.mLoaderView.clearAnimation();
        // Nulled so that onBackPressed skips the loader that is already stopped here.
        activity.mLoaderView = null;

        if (activity.mContainer.getChildCount() > 0) {
            activity.mContainer.removeAllViews();
        }

        if (activity.mAttachAdapter)
            ((ListView) view.findViewById(activity.mBuilder.getViewHolder().getViewIds().layout.listId))
                .setAdapter(activity.mAdapter);

        activity.mContainer.addView(view);
        activity.mContainer.requestLayout();
    }
}
