/*
 * Defers adding an item to a cell layout: when run, it passes the captured item, view and layout
 * to the model that the workspace's launcher returns from getModel.
 */
package com.calrerex.themer;

import android.view.View;

class AddItemRunnable implements Runnable {
        final Workspace workspace;
        final BaseItem itemInfo;
        final View view;
        final CellLayout layout;
    
        AddItemRunnable(Workspace workspace, BaseItem itemInfo, View view, CellLayout layout) {
          this.workspace = workspace;
          this.itemInfo = itemInfo;
          this.view = view;
          this.layout = layout;
        }
    
        public void run() {
            this.workspace.launcher.getModel().addItemToLayout(this.itemInfo, this.view, this.layout);
        }
 }
