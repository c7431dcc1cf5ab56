package com.calrerex.themer;

import android.view.KeyEvent;
import android.view.View;

/**
 * The d-pad moves the focus from an icon to the next one in that direction on its page (CellLayout)
 * or in the hotseat.
 */
class KeyEventHandler
{
	static boolean handleKeyEvent(View v, int keyCode, KeyEvent e)
	{
		int dx = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : 0;
		int dy = keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : 0;
		if (dx == 0 && dy == 0 || !(v.getParent() instanceof CellLayout))
			return false;
		if (e.getAction() != KeyEvent.ACTION_DOWN)
			return true;
		CellLayout layout = (CellLayout) v.getParent();
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
		for (int x = lp.cellX + dx, y = lp.cellY + dy; x >= 0 && y >= 0 && x < layout.getCountX() && y < layout.getCountY(); x += dx, y += dy)
		{
			View next = layout.getChildAtCell(x, y);
			if (next != null && next != v)
				return next.requestFocus();
		}
		return false;
	}

	/**
	 * An icon of the hotseat, which lies below the pages in either orientation: left and right move
	 * along it, up goes to the last icon of the current page, by cell (CellPositionComparator).
	 */
	static boolean handleKeyEventForOrientation(View v, int keyCode, KeyEvent e, int orientation)
	{
		if (keyCode != KeyEvent.KEYCODE_DPAD_UP || !(v.getContext() instanceof Launcher))
			return handleKeyEvent(v, keyCode, e);
		if (e.getAction() != KeyEvent.ACTION_DOWN)
			return true;
		Launcher launcher = (Launcher) v.getContext();
		CellLayout page = launcher.workspace.getPageAt(launcher.getCurrentPage());
		java.util.ArrayList<View> views = new java.util.ArrayList<View>();
		for (int i = 0; i < page.getChildCount(); i++)
			views.add(page.getChildAt(i));
		return !views.isEmpty() && java.util.Collections.max(views, new CellPositionComparator(launcher)).requestFocus();
	}
}
