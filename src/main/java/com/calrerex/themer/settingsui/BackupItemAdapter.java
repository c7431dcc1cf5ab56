/*
 * Shows backup entries as list rows, each with an icon and a label taken from a WidgetInfo. Rows
 * are inflated once and then reused, and a holder stored in each row's tag keeps the looked-up
 * child views.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.backup.WidgetInfo;

public class BackupItemAdapter extends ArrayAdapter<WidgetInfo> {

    int layoutResourceId;
    Context context;
    /**
     * Rows are bound from this array by position, not from ArrayAdapter's own storage, so both
     * must hold the same entries in the same order.
     */
    public WidgetInfo[] items = null;

    public BackupItemAdapter(Context context, int layoutResourceId, WidgetInfo[] items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    /**
     * A recycled row already carries its holder in its tag, so findViewById runs only when a row
     * is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ThumbViewHolder holder = null;

        if (row == null) {
            // The context must be an Activity for this cast to work.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ThumbViewHolder();
            holder.thumb = (ImageView) row.findViewById(R.id.row_icon);
            holder.label = (TextView) row.findViewById(R.id.row_title);

            row.setTag(holder);
        } else {
            holder = (ThumbViewHolder) row.getTag();
        }

        WidgetInfo item = items[position];
        holder.label.setText(item.label);
        holder.thumb.setImageResource(item.iconRes);

        return row;
    }
}
