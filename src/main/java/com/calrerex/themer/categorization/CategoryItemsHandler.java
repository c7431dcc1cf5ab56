/*
 * Calls the fragment's bindAdapter on this handler's thread when message 1 arrives and ignores all
 * other codes.
 */
package com.calrerex.themer.categorization;

import android.os.Handler;
import android.os.Message;

class CategoryItemsHandler extends Handler{
	
	final CategoryItemsFragment fragment;

	CategoryItemsHandler(CategoryItemsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg){
		if(msg.what == 1){
			fragment.bindAdapter();
		}
	}
}
