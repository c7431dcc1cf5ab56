package com.calrerex.themer.ui.quickscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * A bar along the side of a grid: touching or dragging along it jumps the grid to the section at
 * that height (the sections share the bar's height equally) and shows the section's name.
 */
public class QuickScroll extends View
{
	/** The item views the grid's adapter has handed out; bound again on each init. */
	public final ArrayList<View> allViews = new ArrayList<View>();

	private GridView grid;
	private QuickScrollSectionProvider provider;
	private int sectionCount;
	private int currentSection = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickScroll(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(32 * context.getResources().getDisplayMetrics().density);
	}

	/** Binds the bar to the grid and its sections (type and style choose the look; one look exists). */
	public void init(int type, GridView grid, QuickScrollSectionProvider provider, int style, int sectionCount)
	{
		this.grid = grid;
		this.provider = provider;
		this.sectionCount = sectionCount;
		synchronized (allViews)
		{
			allViews.clear();
		}
	}

	public void setSectionCount(int sectionCount)
	{
		this.sectionCount = sectionCount;
	}

	/** The section at height y of the bar. */
	int sectionAt(float y)
	{
		int section = (int) (y * sectionCount / Math.max(1, getHeight()));
		return Math.max(0, Math.min(sectionCount - 1, section));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (grid == null || sectionCount <= 0)
			return false;
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			currentSection = sectionAt(event.getY());
			grid.setSelection(provider.getSectionPosition(currentSection));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			currentSection = -1;
			invalidate();
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (currentSection >= 0 && provider != null)
			canvas.drawText(provider.getSectionName(currentSection, sectionCount), getWidth() / 2f,
					(currentSection + 0.5f) * getHeight() / sectionCount, paint);
	}
}
