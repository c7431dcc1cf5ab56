/*
 * Shows the number of new missed calls, optionally prefixed by a label, both in the editable view
 * and in the widget. The count is the row count of a call log query for missed calls whose NEW
 * flag is non-zero. buildLabel turns that count into text and runs again whenever the label option
 * changes. The widget path builds the same text from the stored properties, sets a 15-minute
 * timeout and draws through the shared text renderer.
 */
package com.calrerex.superwidget.MCSView;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.util.Log;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.StringRes;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.UnreadLabelProperties;
import com.calrerex.superwidget.util.TimeUnits;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;

import org.json.JSONObject;

public class MissedCallsView extends MCSTextView implements TextStyle
{
    @Override
    public ViewType getViewType()
    {
        return ViewType.MISSED_CALLS_VIEW;
    }

    @Override
    public String getLabel()
    {
        return context.getString(StringRes.group_missed_calls);
    }

    @Override
    public String getSummary()
    {
        return "";
    }

    public MissedCallsView(Context context, GeneralProperties properties, ViewListener mainLayout, int dirtyFlags, int enableFlags)
    {
        super(context, properties, mainLayout, dirtyFlags, enableFlags, false);
        initialize(true);
    }

    public MissedCallsView(Context context, ViewListener mainLayout, int dirtyFlags, int enableFlags)
    {
        super(context, mainLayout, dirtyFlags, enableFlags);
        initialize(false);
    }

    @Override
    protected void initialize(boolean load)
    {
        // The superclass is initialised first; text is set only when properties exist.
        super.initialize(load);
        if (properties != null)
            setText(buildLabel(context, (UnreadLabelProperties) properties));
    }

    private static String buildLabel(Context context, UnreadLabelProperties properties)
    {
        // The error codes are shown as text too, so a missing permission displays "-2".
        String missedCallCount = String.valueOf(getMissedCallCount(context));
        String missedCallLabelString = context.getString(StringRes.missed_calls_label);
        // Label and count are joined with no separator, so a label resource of "Missed: " and
        // three calls give "Missed: 3".
        return properties.showLabel ? missedCallLabelString + missedCallCount : missedCallCount;
    }
    
    // returns -3 without a content resolver, -2 without permission to read the call log
    private static int getMissedCallCount(Context context)
    {
        // Only the id column is projected because only the row count is used.
        final String[] PROJECTION = new String[] { Calls._ID };
        final ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return -3;

        try
        {
            int unreadCallCount = 0;
            // The NEW condition limits the count to missed calls not yet acknowledged in the call
            // log.
            Cursor cursor = resolver.query(Calls.CONTENT_URI, PROJECTION, Calls.TYPE + "=" + Calls.MISSED_TYPE + " AND " + Calls.NEW
                    + "!=0", null, null);
            // A null cursor counts as zero; a returned cursor is closed in finally even if
            // counting throws.
            if (cursor != null)
                try
                {
                    unreadCallCount = cursor.getCount();
                }
                finally
                {
                    cursor.close();
                }
            return unreadCallCount;

        }
        catch (SecurityException e)
        {
            // Only SecurityException is caught here; other failures reach the caller.
            Log.e("MCSMissedCallsView", "Unable to read Missed Calls count: " + e.getMessage());
            return -2;
        }
    }

    @Override
    public GeneralProperties getProperties()
    {
        // Lazily creates label properties so the UnreadLabelProperties casts in this class hold.
        if (properties == null)
            properties = new UnreadLabelProperties();
        return properties;
    }

    public boolean isShowLabel()
    {
        return ((UnreadLabelProperties) properties).showLabel;
    }

    public void setShowLabel(boolean show)
    {
        ((UnreadLabelProperties) properties).showLabel = show;
        // Rebuilding the label queries the call log again, so the count is refreshed as well.
        setText(buildLabel(context, (UnreadLabelProperties) properties));
    }

    /**
     * Returns the visibility flags from fillRemoteViewsWithProperties. A zero width or height
     * returns both false before the call log is queried.
     */
    public static boolean[] fillRemoteViews(Context context, RemoteViews rv, String themeDir, JSONObject missedCallDirties,
            IntervalTimer minTimeout, boolean showButtons)
    {
        Logger.logDebug("MCSMissedCallsView", "fillRemoteViews()");
        UnreadLabelProperties properties = new UnreadLabelProperties(missedCallDirties);
        if (properties.width == 0 || properties.height == 0)
            return new boolean[] { false, false };

        // The text is recomputed on each fill instead of being taken from the stored properties.
        properties.text = buildLabel(context, properties);

        // find the correct timeout
        minTimeout.setInterval(TimeUnits.minutesToMillis(15));
        boolean[] visibilities = MCSTextView.fillRemoteViewsWithProperties(context, rv, themeDir, properties, minTimeout, showButtons, IdRes.main_view);
        // When index 1 is true, the width stored in the dirties JSON is updated.
        if (visibilities[1])
            GeneralProperties.updateWidth(missedCallDirties, properties);
        return visibilities;
    }

}
