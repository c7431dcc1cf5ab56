/*
 * Wraps a task so IdleTaskQueue runs it from an idle callback; running the wrapper just runs the
 * task.
 */
package com.calrerex.themer;

class IdleRunnable implements Runnable {
    final IdleTaskQueue queue;
    Runnable task;

    IdleRunnable(IdleTaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
