package com.calrerex.themer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A home-screen icon: the item's icon with its title under it. Its tag is the item.
 */
public class BubbleTextView extends TextView
{
	public BubbleTextView(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		setSingleLine(true);
	}

	/** An icon lays out to the cells it gets; there is no provider to tell of the new size. */
	public void updateAppWidgetSize(android.os.Bundle newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight)
	{
		requestLayout();
	}

	void applyFromItem(ItemTag item, Drawable icon)
	{
		int size = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		icon.setBounds(0, 0, size, size);
		setCompoundDrawables(null, icon, null, null);
		setText(item.title);
		setTag(item);
	}
}
