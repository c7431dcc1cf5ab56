package com.calrerex.themer;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final View view;
    final Runnable action;
    final Workspace workspace;
    
      ShowViewRunnable(Workspace workspace, View view, Runnable action) {
          this.workspace = workspace;
          this.view = view;
          this.action = action;
        }
    
      public void run() {
          // The view is shown before the follow-up action runs, and either one
          // may be null.
          if (this.view != null)
            this.view.setVisibility(View.VISIBLE);
          if (this.action != null)
            this.action.run();
        }
      }
