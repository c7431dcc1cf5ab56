/*
 * Creates a thread with the given name that keeps a reference to a workspace.
 */
package com.calrerex.themer;

class WorkspaceThread extends Thread {
		final Workspace workspace;
		WorkspaceThread(Workspace workspace, String name) {
          super(name);
          this.workspace = workspace;
        }
    
        public void run() {
        }
}
