/*
 * Opens a DiskImageCache on the AsyncTask background thread from the first Context it is given.
 */
package com.c.a.a;

import android.content.Context;
import android.os.AsyncTask;

public class CacheLoadTask extends AsyncTask<Context, Void, DiskImageCache> {

	@Override
	protected DiskImageCache doInBackground(Context... contexts) {
		return loadCache(contexts);
	}

	protected DiskImageCache loadCache(Context... contexts) {
		// At least one Context must be passed, because contexts[0] with no arguments throws
		// ArrayIndexOutOfBoundsException.
		DiskImageCache diskImageCache = new DiskImageCache(contexts[0]);
		return diskImageCache;
	}
}
