/*
 * getLooper starts one HandlerThread at background priority on its first call and gives every
 * caller that thread's Looper. Because the method is synchronized, concurrent first calls cannot
 * start two threads.
 */
package com.calrerex.superwidget.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Shared background looper, started lazily on first use.
 */
public class WorkerLooper {

	private static Looper looper;

	public synchronized static Looper getLooper() {
		if (looper == null) {
			HandlerThread thread = new HandlerThread(
					WorkerLooper.class.getName(), android.os.Process.THREAD_PRIORITY_BACKGROUND);
			thread.start();
			// This call blocks until the started thread has prepared its looper.
			looper = thread.getLooper();
		}

		return looper;
	}
}
