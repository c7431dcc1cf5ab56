package com.calrerex.themer.storage;

import android.content.Context;

import com.calrerex.themer.music.mediamanager.CachingLoader;

/**
 * A loader that computes one result in the background (loadInBackground), keeps it, and hands the
 * kept result to a client that starts again instead of loading anew; a content change or reset
 * drops it. The launcher's loaders name it; CachingLoader does the work.
 */
public abstract class ResultLoader extends CachingLoader<Object> {
	public ResultLoader(Context context) {
		super(context);
	}
}
