package com.calrerex.themer.unreadcount;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reads the unread counts again when the SMS or call log changes.
 */
class UnreadObserver extends ContentObserver
{
	final UnreadCountProvider provider;

	UnreadObserver(UnreadCountProvider provider, Handler handler)
	{
		super(handler);
		this.provider = provider;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		provider.refresh();
	}
}
