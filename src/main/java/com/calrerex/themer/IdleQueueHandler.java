/*
 * Runs the queue's head task, from a posted message or an idle callback, then has the queue
 * schedule the next one.
 */
package com.calrerex.themer;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class IdleQueueHandler extends Handler implements MessageQueue.IdleHandler {
    final IdleTaskQueue queue;

    IdleQueueHandler(IdleTaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void handleMessage(Message msg) {
        Runnable task;
        synchronized (queue.tasks) {
            if (queue.tasks.size() == 0) {
                return;
            }
            task = queue.tasks.removeFirst();
        }
        task.run();

        synchronized (queue.tasks) {
            queue.processNext();
        }
    }

    @Override
    public boolean queueIdle() {
        this.handleMessage(null);
        // Returning false unregisters this idle handler after one run; processNext adds it again
        // if the next head task is idle-only.
        return false;
    }
}
