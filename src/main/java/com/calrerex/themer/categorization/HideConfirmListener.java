/*
 * On confirmation, hides the holder's category at its current list position. It then starts a new
 * thread that reports the hidden event, keeping that report off the UI thread.
 */
package com.calrerex.themer.categorization;

import android.content.DialogInterface;

class HideConfirmListener implements DialogInterface.OnClickListener{
	final CategoryMenuHandler menuHandler;
	final CategoryViewHolder holder;
	
	HideConfirmListener(CategoryMenuHandler menuHandler, CategoryViewHolder holder)
	{
		this.menuHandler = menuHandler;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
		holder.listView.hideCategoryAt(holder.getPosition());	
		//report smart folder hidden event
		Thread thread = new Thread ( new HideCategoryTask(this));
		thread.start();
	}
}
