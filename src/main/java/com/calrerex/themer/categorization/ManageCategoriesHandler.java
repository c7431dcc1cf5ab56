/*
 * Defers binding: on UPDATE_DATA it calls the fragment's bindAdapter on this handler's thread. The
 * fragment removes pending UPDATE_DATA messages when its view is destroyed.
 */
package com.calrerex.themer.categorization;

import android.os.Handler;
import android.os.Message;

class ManageCategoriesHandler extends Handler {
	
	final ManageCategoriesFragment fragment;

	static final int UPDATE_DATA = 1;
	
	ManageCategoriesHandler(ManageCategoriesFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg){
		if(msg.what == UPDATE_DATA){
			fragment.bindAdapter();
		}
	}
}
