package com.calrerex.themer;

import android.widget.FrameLayout;

/**
 * Layout params of a DragLayer child that the layer places itself at (x, y) with its width and
 * height, such as a widget's resize frame. The setters let an animator move and size it.
 */
public class DragLayerLayoutParams extends FrameLayout.LayoutParams
{
	public int x;
	public int y;

	public DragLayerLayoutParams(int width, int height)
	{
		super(width, height);
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getWidth()
	{
		return width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getHeight()
	{
		return height;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public int getX()
	{
		return x;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public int getY()
	{
		return y;
	}
}
