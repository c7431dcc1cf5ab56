/*
 * Drop-down launcher menu. buildContent, which runs from the PopupMenuBase constructor, inflates
 * the menu layout and applies the background. It then makes this object the click listener of each
 * child of every LinearLayout at the root's top level. onClick dispatches by view id to system
 * settings, the launcher preferences or an app store.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PopdownMenu extends PopupMenuBase implements View.OnClickListener
{

	public PopdownMenu(View anchor, Launcher launcher, int backgroundResource)
	{
		// The super constructor calls buildContent before this.launcher is assigned, so launcher
		// is still null while buildContent runs.
		super(anchor, backgroundResource);
		this.launcher = launcher;
		this.backgroundResId = backgroundResource;
	}

	@Override
	protected void buildContent()
	{
		anchorView.getContext();
		LayoutInflater inflater = (LayoutInflater) anchorView.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.popdown_menu, null);
		LinearLayout mainLayout = (LinearLayout) root
				.findViewById(R.id.linearLayout1);
		mainLayout.setBackgroundResource(backgroundResId);
		int count = root.getChildCount();

		for (int i = 0; i < count; i++)
		{
			View view = root.getChildAt(i);
			if (view instanceof LinearLayout)
			{
				LinearLayout layout = (LinearLayout) view;
				int childCount = layout.getChildCount();
				for (int j = 0; j < childCount; j++)
				{
					View child = layout.getChildAt(j);
					child.setOnClickListener(this);
				}
			}

		}
		setContentView(root);
	}

	public void onClick(View anchor)
	{
		int id = anchor.getId();
		if (id == R.id.settings)
		{
			Intent intent = new Intent(
					new Intent(android.provider.Settings.ACTION_SETTINGS));
			anchorView.getContext().startActivity(intent);
		}
		else if (id == R.id.preferences)
		{
			// Only this branch dismisses the popup before acting.
			dismiss();
			launcher.showPreferences(true);
		}
		else if (id == R.id.market)
		{
			launcher.startActivitySafely(
					null,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MARKET),
					"app market");

		}
	}

}
