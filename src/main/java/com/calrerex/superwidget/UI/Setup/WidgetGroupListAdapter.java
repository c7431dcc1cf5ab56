/*
 * Feeds the widget selector's expandable list from WidgetSelectorPanel.groups, with one header per
 * GroupItem and one child row per entry in that item's children array. Header and child rows are
 * inflated once and reused through GroupViewHolder and ChildViewHolder tags. Every bind reapplies
 * the typeface and the text, because a reused row keeps whatever the previous item set.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.util.TypefaceUtils;

class WidgetGroupListAdapter extends BaseExpandableListAdapter
{

    final WidgetSelectorPanel panel;

    WidgetGroupListAdapter(WidgetSelectorPanel widgetselectorpanel)
    {
        panel = widgetselectorpanel;
    }

    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns the child's label string. The position must fall within that group's children
        // array.
        return panel.groups.get(groupPosition).children[childPosition];
    }

    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are positions, so the same child id repeats across groups.
        return (long)childPosition;
    }

    public int getChildrenCount(int groupPosition)
    {
        int count;
        // A group whose children array is null shows no children instead of failing.
        if(panel.groups.get(groupPosition).children == null)
            count = 0;
        else
            count = panel.groups.get(groupPosition).children.length;
        return count;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
    {
        if(view == null)
        {
            view = panel.inflater.inflate(LayoutRes.view_list_child, parent, false);
            ChildViewHolder childviewholder = new ChildViewHolder(panel);
            childviewholder.icon = (ImageView)view.findViewById(IdRes.icon);
            childviewholder.title = (TextView)view.findViewById(IdRes.title);
            childviewholder.desc = (TextView)view.findViewById(IdRes.desc);
            view.setTag(childviewholder);
        }
        ChildViewHolder holder = (ChildViewHolder)view.getTag();
        TypefaceUtils.applyTypeface(panel.context, holder.title);
        // INVISIBLE hides the icon but keeps its space in the row.
        holder.icon.setVisibility(View.INVISIBLE);
        // The description takes no space at all.
        holder.desc.setVisibility(View.GONE);
        holder.title.setText(panel.groups.get(groupPosition).children[childPosition]);
        return view;
    }

    public long getGroupId(int groupPosition)
    {
        return (long)groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
    {
        if(view == null)
        {
            view = panel.inflater.inflate(LayoutRes.view_list_group, parent, false);
            GroupViewHolder groupviewholder = new GroupViewHolder(panel);
            groupviewholder.title = (TextView)view.findViewById(IdRes.title);
            groupviewholder.icon = (ImageView)view.findViewById(IdRes.icon);
            view.setTag(groupviewholder);
        }
        GroupViewHolder holder = (GroupViewHolder)view.getTag();
        TypefaceUtils.applyTypeface(panel.context, holder.title);
        holder.title.setText(panel.groups.get(groupPosition).title);
        // Looks the icon up by resource id on every bind, so iconRes must name a valid drawable.
        holder.icon.setImageDrawable(panel.context.getResources().getDrawable(panel.groups.get(groupPosition).iconRes));
        return view;
    }

    public Object getGroup(int i)
    {
        return panel.groups.get(i).title;
    }

    public int getGroupCount()
    {
        return panel.groups.size();
    }

    public boolean hasStableIds()
    {
        return true;
    }

    public boolean isChildSelectable(int i, int j)
    {
        // Every child is selectable, so child clicks reach the list's listeners.
        return true;
    }
}
