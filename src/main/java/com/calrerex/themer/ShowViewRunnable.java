package com.calrerex.themer;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final View view;
    final Runnable action;
    final Workspace workspace;
    
      ShowViewRunnable(Workspace paramWorkspace, View paramView, Runnable paramRunnable) {
          this.workspace = paramWorkspace;
          this.view = paramView;
          this.action = paramRunnable;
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
