/*
 * Calls the owning fragment's refreshAdapter when message 1 arrives and ignores every other
 * message.
 */
package com.calrerex.themer;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
	final CategoriesFragment owner;

	RefreshHandler(CategoriesFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			owner.refreshAdapter();
		}

	}
};
