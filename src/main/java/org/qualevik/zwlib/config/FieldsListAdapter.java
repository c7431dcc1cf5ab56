/*
 * Turns a flat list of strings into an expandable list: each entry without a semicolon becomes a
 * group, and each name;description entry becomes a child of the most recently added group. The
 * group and child lists are filled only in the constructor, with ids taken from positions.
 * getChildView shows the two halves of a field in separate views.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.ViewIds;

/**
 * Lists fields (name;description) under the group entries that precede them.
 */
class FieldsListAdapter extends BaseExpandableListAdapter {
   private Context context;
   /**
    * Group titles in order of first appearance; childrenByGroup is indexed in parallel with this
    * list.
    */
   LinkedList<String> groups;
   LinkedList<LinkedList<String>> childrenByGroup;

   public FieldsListAdapter(Context context, List<String> fields) {
      this.context = context;
      this.groups = new LinkedList<String>();
      this.childrenByGroup = new LinkedList<LinkedList<String>>();
      for (String key : fields) {
         // The first entry must be a group name, since a field before any group makes getLast
         // throw NoSuchElementException.
         if (!key.contains(";")) {
            // A repeated group name is skipped, so the fields that follow it join the last added
            // group. Example: A, x;1, B, A, y;2 gives A with x;1 and B with y;2.
            if (!groups.contains(key)) {
               groups.add(key);
               childrenByGroup.add(new LinkedList<String>());
            }
         } else {
            childrenByGroup.getLast().add(key);
         }
      }
   }

   @Override
   public Object getChild(int groupPosition, int childPosition) {
      return childrenByGroup.get(groupPosition).get(childPosition);
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
      // Positions act as ids; they stay stable because the lists do not change after construction.
      return childPosition;
   }

   @Override
   public int getChildrenCount(int groupPosition) {
      return childrenByGroup.get(groupPosition).size();
   }

   @Override
   public Object getGroup(int groupPosition) {
      return groups.get(groupPosition);
   }

   @Override
   public int getGroupCount() {
      return groups.size();
   }

   @Override
   public long getGroupId(int groupPosition) {
      return groupPosition;
   }

   @Override
   public boolean hasStableIds() {
      return true;
   }

   @Override
   public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null) {
         view = View.inflate(context, LayoutIds.config_textmodule_fieldslist_item, null);
      }
      String data = (String) getChild(groupPosition, childPosition);
      // item[1] requires text after the first semicolon; an entry like x; splits to one element
      // and would throw ArrayIndexOutOfBoundsException, and text after a second semicolon is not
      // shown.
      String[] item = data.split(";");
      // Visibility is set on every bind because the item layout has a title view that this list
      // never shows.
      view.findViewById(ViewIds.title).setVisibility(View.GONE);
      view.findViewById(ViewIds.macro).setVisibility(View.VISIBLE);
      view.findViewById(ViewIds.description).setVisibility(View.VISIBLE);
      ((TextView) view.findViewById(ViewIds.macro)).setText(item[0]);
      ((TextView) view.findViewById(ViewIds.description)).setText(item[1]);
      return view;
   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }

   @Override
   public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
      if (convertView == null) {
         convertView = View.inflate(context, LayoutIds.config_textmodule_samplelist_group,
            null);
      }
      String group = (String) getGroup(groupPosition);
      ((TextView) convertView).setText(group);
      return convertView;
   }

}
