package com.calrerex.calendar;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Widget ids waiting for UpdateService's worker thread. The fields are guarded by lock.
 */
public final class UpdateQueue {
	public static final Object lock = new Object();
	/** True while a worker thread drains the queue. */
	public static boolean running = false;

	private static final Set<Integer> pending = new LinkedHashSet<Integer>();
	/** Widgets whose content observers already run; only the others are re-tracked. */
	private static final Set<Integer> observed = new LinkedHashSet<Integer>();

	private UpdateQueue() {
	}

	static void add(int[] widgetIds, int[] observedIds) {
		synchronized (lock) {
			for (int id : widgetIds) pending.add(id);
			if (observedIds != null) {
				for (int id : observedIds) observed.add(id);
			}
		}
	}

	static void remove(int[] widgetIds) {
		synchronized (lock) {
			for (int id : widgetIds) {
				pending.remove(id);
				observed.remove(id);
			}
		}
	}

	public static boolean hasPending() {
		return !pending.isEmpty();
	}

	public static void markIdle() {
		running = false;
	}

	public static int[] takeWidgetIds() {
		int[] ids = new int[pending.size()];
		int i = 0;
		for (Integer id : pending) ids[i++] = id;
		pending.clear();
		return ids;
	}

	public static Integer[] takeObservedIds() {
		Integer[] ids = observed.toArray(new Integer[observed.size()]);
		observed.clear();
		return ids;
	}
}
