/*
 * Turns a long press on a categories-list item into a drag, but only if the launcher allows
 * dragging and the workspace isn't switching state. It then schedules DismissClingRunnable 150 ms
 * later.
 */
package com.calrerex.themer;

import android.os.Handler;
import android.view.View;

import com.calrerex.themer.logging.Logger;

class AppLongClickListener implements View.OnLongClickListener
{
	final CategoriesFragment fragment;

	AppLongClickListener(CategoriesFragment frag)
	{
		fragment = frag;
	}

	@Override
	public boolean onLongClick(View v)
	{

		Launcher launcher = (Launcher) fragment.getActivity();
		if (launcher == null)
			return false;
		Logger.logDebug(CategoriesFragment.TAG, "onLongClick");
		if (!launcher.isDraggingEnabled())
		{
			return false;
		}

		// Start the drag
		if (!launcher.getWorkspace().isSwitchingState())
		{
			fragment.startDrag(v);
			new Handler().postDelayed(new DismissClingRunnable(this, launcher), 150);
			// The long press is consumed only when a drag actually started.
			return true;
		}
		return false;
	}

}
