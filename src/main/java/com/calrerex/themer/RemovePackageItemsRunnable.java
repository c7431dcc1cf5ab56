package com.calrerex.themer;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Deletes every item in group whose component belongs to one of packageNames. Shortcuts and
 * widgets lose their views; folders keep their view and only drop matching children.
 */
class RemovePackageItemsRunnable implements Runnable {
		final Workspace workspace;
		final ViewGroup group;
		final HashSet packageNames;
		final CellLayout layout;
		RemovePackageItemsRunnable(Workspace paramWorkspace, 
				ViewGroup paramGroup, 
				HashSet paramHashSet, 
				CellLayout paramCellLayout)
        {
          this.workspace = paramWorkspace;
          this.group = paramGroup;
          this.packageNames = paramHashSet;
          this.layout = paramCellLayout;
        }
    
    public void run()
      {
        ArrayList localArrayList1 = new ArrayList();
        localArrayList1.clear();

        int j = this.group.getChildCount();

        // Matching views are collected first and removed after the scan, since removing while
        // indexing up to j would skip children.
        for (int i = 0; i < j; i++)
        {
          View localView = this.group.getChildAt(i);
          Object localObject = localView.getTag();
          
          if (localObject instanceof ItemTag) {
              ItemTag item = (ItemTag) localObject;
              
              ComponentName cn = item.intent.getComponent();
              // Items without an explicit component are kept.
              if (cn != null && packageNames.contains(cn.getPackageName())) {
                  AppComparator.deleteItem(workspace.launcher,item);
                  localArrayList1.add(localView);
              }
          } else if (localObject instanceof FolderInfo) {

              ArrayList<ItemTag> children = ((FolderInfo)localObject).items;
              int jj = children.size();
              ArrayList<ItemTag> toRemove = new ArrayList<ItemTag>();
              // Filter out all the items with a matching package name
              for (int k = 0; k < jj; k++) {
                  ItemTag item = children.get(k);
                  ComponentName cn = item.intent.getComponent();
                  
                  if (cn != null && packageNames.contains(cn.getPackageName())) {
                      toRemove.add(item);
                  }
              }
              // Children are removed only after the scan, so the folder's list is not changed
              // while it is being indexed.
              for (ItemTag infoObject : toRemove) {
                  ((FolderInfo)localObject).removeItem(infoObject);
                  AppComparator.deleteItem(workspace.launcher,infoObject);
              }
          } else if (localObject instanceof LauncherAppWidgetInfo) {
              LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) localObject;
              
              ComponentName cn = info.provider;
              if (cn != null && packageNames.contains(cn.getPackageName())) {
                  AppComparator.deleteItem(workspace.launcher,info);
                  localArrayList1.add(localView);
              }
          }
        }

        // Remove all the specified views from the layout.
        int k2 = localArrayList1.size();
        for (int i2 = 0; i2 < k2; i2++) {
          View v = (View) localArrayList1.get(i2);
          // removeViewInLayout does not request a layout itself; that happens once below, and only
          // if something was removed.
          this.layout.removeViewInLayout(v);
          // Removed views that are drop targets are also unregistered from the drag controller.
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
