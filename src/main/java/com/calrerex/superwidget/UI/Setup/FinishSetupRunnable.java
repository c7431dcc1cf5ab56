/*
 * Completes a successful save on the activity's handler. It hides the progress indicator, shows a
 * toast, refreshes the widget, sets the activity result, copies the saved directory to a pending
 * theme path if one is set, and closes the activity with a fade.
 */
package com.calrerex.superwidget.UI.Setup;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.calrerex.superwidget.R;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.IOException;

class FinishSetupRunnable implements Runnable {
    final SaveWidgetTask task;

    FinishSetupRunnable(SaveWidgetTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideProgress();
        Toast.makeText(task.activity.getApplicationContext(), R.string.widget_saved, Toast.LENGTH_LONG).show();
        task.activity.refreshWidget();
        // -1 means no app widget id. Otherwise the id goes back in the "appWidgetId" extra so the
        // widget host can match the result.
        if (task.activity.appWidgetId != -1) {
            Intent result = new Intent();
            result.putExtra("appWidgetId", task.activity.appWidgetId);
            task.activity.setResult(Activity.RESULT_OK, result);
        } else {
            task.activity.setResult(Activity.RESULT_OK);
        }

        if (task.activity.pendingThemeName != null) {
            try {
                FileUtils.copyDirectory(new File(task.directory), new File(task.activity.pendingThemeName));
            } catch (IOException e) {
                // A copy failure is only logged; the pending name is still cleared and the
                // activity still finishes.
                Logger.logError("SetupActivity", "error", e);
            }
            task.activity.pendingThemeName = null;
        }
        task.activity.finish();
        // The transition is set after finish() so that it applies to this activity's exit.
        task.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
