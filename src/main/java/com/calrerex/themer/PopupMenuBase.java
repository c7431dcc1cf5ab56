/*
 * Wraps a PopupWindow anchored to a view. The constructor creates the window, installs a touch
 * interceptor that dismisses it on outside touches, and then calls the buildContent hook, which
 * subclasses use to call setContentView. showAt checks and configures the window through
 * prepareWindow, then shows it as a drop-down below the anchor.
 */
package com.calrerex.themer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupMenuBase
{

	protected final View anchorView;
	final PopupWindow popupWindow;

	private final WindowManager windowManager;

	private Drawable background = null;
	private View contentView;
	int backgroundResId;
	Launcher launcher;

	public PopupMenuBase(View anchor, int backgroundResource)
	{
		this.anchorView = anchor;

		popupWindow = new PopupWindow(anchor.getContext());
		backgroundResId = backgroundResource;

		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		windowManager = (WindowManager) anchorView.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// This runs during construction, so subclass fields assigned after super() are still unset
		// here.
		buildContent();
	}

	protected void buildContent()
	{
	}

	protected void onPrepare()
	{
	}

	private void prepareWindow()
	{

		if (contentView == null)
		{
			// setContentView must have run before this, normally from buildContent.
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		onPrepare();

		// When background is null, an empty BitmapDrawable is installed, so the window always has
		// some background drawable.
		if (background == null)
		{
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		else
		{
			popupWindow.setBackgroundDrawable(background);
		}

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	}

	public void setContentView(View root)
	{
		contentView = root;
		popupWindow.setContentView(root);
	}

	/**
	 * Shows the popup menu as a drop-down under the anchor view.
	 */
	public void showAt(int xOff, int yOff)
	{
		prepareWindow();
		popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu);
		popupWindow.showAsDropDown(anchorView, xOff, yOff);
	}

	public void dismiss()
	{
		popupWindow.dismiss();
	}

}
