package com.calrerex.themer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * A ViewPager that knows which page object stands at each position.
 */
public class JazzyViewPager extends ViewPager
{
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context)
	{
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setObjectForPosition(Object object, int position)
	{
		objects.put(position, object);
	}
}
