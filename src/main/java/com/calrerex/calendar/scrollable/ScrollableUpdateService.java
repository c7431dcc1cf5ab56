/*
 * Sends queued broadcast intents on one background thread. enqueue adds intents under a shared
 * static lock, and onStartCommand starts a worker only when none is running. The worker takes the
 * whole queue in batches and sends them outside the lock, so enqueue can keep adding while it
 * sends. When it finds the queue empty it clears the running flag and stops the service while
 * still holding the lock.
 */
package com.calrerex.calendar.scrollable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class ScrollableUpdateService extends Service implements Runnable {

	private static Queue<Intent> pendingIntents = new LinkedList<Intent>();
	public static Object lock = new Object();
	public static boolean running = false;
	/**
	 * Set on each enqueue call.
	 */
	static long lastRequestTime = -1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void enqueue(Intent i) {
		synchronized (lock) {
			lastRequestTime = System.currentTimeMillis();
			pendingIntents.add(i);
		}
	}

	@Override
	public void run() {
		Intent[] intents = null;
		while (true) {
			synchronized (lock) {
				if (pendingIntents.isEmpty()) {
					running = false;
					// Clearing running inside the lock means a later enqueue followed by
					// onStartCommand sees false and starts a new worker.
					stopSelf();
					break;
				}
				intents = drainQueue();
			}
			// Sent outside the lock so callers of enqueue are not blocked while broadcasts go out.
			broadcastAll(this, intents);
		}
	}

	private void broadcastAll(final Context context, final Intent[] intents) {
		for (final Intent intent : intents) {
			context.sendBroadcast(intent);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (lock) {
			if (!running) {
				running = true;
				new Thread(this).start();
			}
		}
		return START_STICKY;
	}

	/**
	 * Must be called with lock held; it copies the queued intents in order into an array, then
	 * empties the queue.
	 */
	private static Intent[] drainQueue() {
		int size = pendingIntents.size();
		Intent[] intents = new Intent[size];
		Iterator<Intent> itit = pendingIntents.iterator();
		for (int i = 0; i < size; i++) {
			intents[i] = itit.next();
		}
		pendingIntents.clear();
		return intents;
	}

}
