package com.calrerex.themer;

class WorkspaceThread extends Thread {
		final Workspace workspace;
		WorkspaceThread(Workspace paramWorkspace, String paramString) {
          super(paramString);
          this.workspace = paramWorkspace;
        }
    
        /**
         * The body is empty, so starting this thread does no work.
         */
        public void run() {
        }
}
