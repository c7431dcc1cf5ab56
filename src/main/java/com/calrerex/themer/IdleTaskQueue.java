/*
 * Runs added tasks one at a time, in order, on the looper of the creating thread, so it must be
 * created on a looper thread: plain tasks through a handler message, wrapped ones once the message
 * queue goes idle.
 */
package com.calrerex.themer;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class IdleTaskQueue  {

    LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private MessageQueue queue;
    private IdleQueueHandler handler;

    public IdleTaskQueue() {
        queue = Looper.myQueue();
        handler = new IdleQueueHandler(this);
    }

    public void add(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            // Only the first task starts processing; later ones wait until the handler finishes
            // the current head and calls processNext.
            if (tasks.size() == 1) {
                processNext();
            }

        }

    }

    public void addWhenIdle(Runnable task) {
        add(new IdleRunnable(this, task));
    }


    void processNext() {
        if (tasks.size() > 0) {
            Runnable l = tasks.getFirst();
            if (l instanceof IdleRunnable) {
                queue.addIdleHandler(handler);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }


}
