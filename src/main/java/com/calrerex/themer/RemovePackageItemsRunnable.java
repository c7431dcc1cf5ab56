/*
 * Removes the items of the given packages from one group of views. Shortcuts and widgets whose
 * package matches are deleted through AppComparator, and their views are collected. Folders only
 * lose their matching items; the folder view itself stays. The collected views are removed from
 * the layout after the scan, and matching drop targets are unregistered from the drag controller.
 */
package com.calrerex.themer;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

class RemovePackageItemsRunnable implements Runnable {
		final Workspace workspace;
		final ViewGroup group;
		final HashSet packageNames;
		final CellLayout layout;
		RemovePackageItemsRunnable(Workspace workspace, 
				ViewGroup group, 
				HashSet packageNames, 
				CellLayout layout)
        {
          this.workspace = workspace;
          this.group = group;
          this.packageNames = packageNames;
          this.layout = layout;
        }
    
    public void run()
      {
        ArrayList viewsToRemove = new ArrayList();
        viewsToRemove.clear();

        // Reading the child count once works because no child is removed until the scan has
        // finished.
        int j = this.group.getChildCount();

        for (int i = 0; i < j; i++)
        {
          View child = this.group.getChildAt(i);
          Object tag = child.getTag();
          
          if (tag instanceof ItemTag) {
              ItemTag item = (ItemTag) tag;
              
              ComponentName cn = item.intent.getComponent();
              // Items whose intent has no explicit component never match and are kept.
              if (cn != null && packageNames.contains(cn.getPackageName())) {
                  AppComparator.deleteItem(workspace.launcher,item);
                  viewsToRemove.add(child);
              }
          } else if (tag instanceof FolderInfo) {

              ArrayList<ItemTag> children = ((FolderInfo)tag).items;
              int jj = children.size();
              // Matches are collected first so that the folder's items list is not changed while
              // it is being indexed.
              ArrayList<ItemTag> toRemove = new ArrayList<ItemTag>();
              // Filter out all the items with a matching package name
              for (int k = 0; k < jj; k++) {
                  ItemTag item = children.get(k);
                  ComponentName cn = item.intent.getComponent();
                  
                  if (cn != null && packageNames.contains(cn.getPackageName())) {
                      toRemove.add(item);
                  }
              }
              for (ItemTag infoObject : toRemove) {
                  ((FolderInfo)tag).removeItem(infoObject);
                  AppComparator.deleteItem(workspace.launcher,infoObject);
              }
          } else if (tag instanceof LauncherAppWidgetInfo) {
              LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) tag;
              
              ComponentName cn = info.provider;
              if (cn != null && packageNames.contains(cn.getPackageName())) {
                  AppComparator.deleteItem(workspace.launcher,info);
                  viewsToRemove.add(child);
              }
          }
        }

        // Remove all the specified views from the layout.
        int k2 = viewsToRemove.size();
        // Views that are also drop targets are unregistered, so the drag controller no longer
        // reaches removed views.
        for (int i2 = 0; i2 < k2; i2++) {
          View v = (View) viewsToRemove.get(i2);
          this.layout.removeViewInLayout(v);
          if ((v instanceof DropTarget))
              this.workspace.launcher.getDragController().removeDropTarget((DropTarget) v);
        }

        // Update the workspace to reflect the changes
        if (k2 > 0) {
            group.requestLayout();
            group.invalidate();
          }
      }
    }
