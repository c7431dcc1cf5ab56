/*
 * Receives the launcher's finish-loading broadcasts and routes them by action. The workspace
 * action requests an update from UpdateService with true, then calls the launcher's
 * workspace-loaded callback, its post-load tasks and its state update, in that order. The apps
 * action only calls onAppsLoaded.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrerex.themer.logging.Logger;

import org.qualevik.zwlib.UpdateService;

class FinishLoadingReceiver extends BroadcastReceiver {
   final Launcher launcher;

   FinishLoadingReceiver(Launcher launcher) {
      this.launcher = launcher;
   }

   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Logger.logDebug("Launcher", "mFinishLoadingReciever onReceive() action: " + action);
      // Any other action is logged above and then ignored.
      if("com.calrerex.themer.ACTION_FINISH_LOADING_WORKSPACE_RECEIVER".equals(action)) {
         UpdateService.requestUpdate(context, true);
         this.launcher.onWorkspaceLoaded();
         this.launcher.runPostWorkspaceLoadTasks();
         this.launcher.updateWorkspaceState();
      } else if("com.calrerex.themer.ACTION_FINISH_LOADING_APP_RECEIVER".equals(action)) {
         this.launcher.onAppsLoaded();
      }

   }
}
