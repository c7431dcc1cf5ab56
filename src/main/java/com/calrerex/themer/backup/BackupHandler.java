/*
 * Turns the result message that BackupController.execute queues into onSuccess or onFailure, run
 * on this handler's thread.
 */
package com.calrerex.themer.backup;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BackupHandler extends Handler {
    /**
     * Weak, so a queued message does not keep the controller alive; if the controller has been
     * collected, the result is dropped.
     */
    private final WeakReference<BackupController> controller;

    BackupHandler(BackupController controller) {
        this.controller = new WeakReference<BackupController>(controller);
    }

    @Override
    public void handleMessage(Message message) {
        BackupController controller = this.controller.get();
        if (controller != null && controller.callback != null) {
            // Codes match execute: 0 means success and -1 means failure; any other value is
            // ignored.
            if (message.what == 0) {
                controller.callback.onSuccess(controller.context);
            } else if (message.what == -1) {
                controller.callback.onFailure(controller.context);
            }
        }
    }
}
