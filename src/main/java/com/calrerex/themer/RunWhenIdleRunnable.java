/*
 * Runs the action at once when the workspace is not animating. Otherwise it stores the action as
 * the workspace's deferredAction, replacing whatever was stored there.
 */
package com.calrerex.themer;

class RunWhenIdleRunnable implements Runnable {
    final Workspace workspace;
    final Runnable action;
    
        RunWhenIdleRunnable(Workspace workspace, Runnable action) {
          this.workspace = workspace;
          this.action = action;
        }
    
        public void run() {
            if (!this.workspace.isAnimating()) {
                this.action.run();
              } else {
                  this.workspace.deferredAction = this.action;
                }
          }
}
