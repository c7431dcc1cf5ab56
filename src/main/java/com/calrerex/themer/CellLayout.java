package com.calrerex.themer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the home screen: a grid of countX by countY cells in which each item takes the cells
 * of its LayoutParams.
 */
public class CellLayout extends ViewGroup
{
	private int countX;
	private int countY;
	private int cellWidth;
	private int cellHeight;

	public static class LayoutParams extends ViewGroup.LayoutParams
	{
		public int cellX;
		public int cellY;
		public int cellHSpan;
		public int cellVSpan;
		/** Where a resize has put the view while it is still going on. */
		public int tmpCellX;
		public int tmpCellY;
		public boolean useTmpCoords;

		public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan)
		{
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = cellX;
			this.cellY = cellY;
			this.cellHSpan = cellHSpan;
			this.cellVSpan = cellVSpan;
		}
	}

	/** How much of the page's outline shows (while an item from the drawer is dragged), 0 to 1. */
	private float backgroundAlpha;
	/** The cell of the folder that is open, drawn as an empty ring while it shows; null when none. */
	private int[] folderCell;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CellLayout(Context context, int countX, int countY)
	{
		super(context);
		this.countX = countX;
		this.countY = countY;
		setWillNotDraw(false);
		paint.setStrokeWidth(DensityUtils.dpToPx(2));
	}

	float getBackgroundAlpha()
	{
		return backgroundAlpha;
	}

	void setBackgroundAlpha(float alpha)
	{
		backgroundAlpha = alpha;
		invalidate();
	}

	/** The folder icon's folder has opened: its cell shows an empty ring until the folder has closed. */
	void setFolderOpen(View folderIcon)
	{
		LayoutParams lp = (LayoutParams) folderIcon.getLayoutParams();
		folderCell = new int[] { lp.cellX, lp.cellY };
		invalidate();
	}

	void resetFolderState()
	{
		folderCell = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (backgroundAlpha > 0f)
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x40ffffff);
			paint.setAlpha((int) (0x40 * backgroundAlpha));
			canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
		}
		if (folderCell != null)
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xc0ffffff);
			canvas.drawCircle(getPaddingLeft() + (folderCell[0] + 0.5f) * cellWidth, getPaddingTop() + (folderCell[1] + 0.5f) * cellHeight,
					Math.min(cellWidth, cellHeight) / 3f, paint);
		}
	}

	public int getCellWidth()
	{
		return cellWidth;
	}

	public int getCellHeight()
	{
		return cellHeight;
	}

	/** Cells sit edge to edge. */
	public int getWidthGap()
	{
		return 0;
	}

	public int getHeightGap()
	{
		return 0;
	}

	/** Resizing starts from the cells the view holds now. */
	public void prepareForResize(View view)
	{
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		lp.tmpCellX = lp.cellX;
		lp.tmpCellY = lp.cellY;
		lp.useTmpCoords = false;
	}

	/**
	 * Gives the view the block of cells when it is free of other items; the final step of a resize
	 * stores the item's new cells. False when the block is taken or leaves the grid.
	 */
	public boolean tryResize(int cellX, int cellY, int spanX, int spanY, View view, int[] direction, boolean finalize, Object resizeState)
	{
		if (!isRegionFree(cellX, cellY, spanX, spanY, view))
			return false;
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		lp.cellX = cellX;
		lp.cellY = cellY;
		lp.cellHSpan = spanX;
		lp.cellVSpan = spanY;
		if (finalize && getContext() instanceof Launcher)
			((Launcher) getContext()).onItemResized(view);
		requestLayout();
		return true;
	}

	public int getCountX()
	{
		return countX;
	}

	public int getCountY()
	{
		return countY;
	}

	/**
	 * The cells (x, y) that one icon needs on a screen of the given size, grid and margins (pixels):
	 * at least one, and as many as it takes to give the icon a cell of 64dp or more each way.
	 */
	public static int[] computeCellSpan(int screenW, int screenH, int countX, int countY, int marginX, int marginY)
	{
		int minCell = DensityUtils.dpToPx(64);
		int cellW = Math.max(1, (screenW - 2 * marginX) / countX);
		int cellH = Math.max(1, (screenH - 2 * marginY) / countY);
		return new int[] { Math.min(countX, Math.max(1, (minCell + cellW - 1) / cellW)),
				Math.min(countY, Math.max(1, (minCell + cellH - 1) / cellH)) };
	}

	/** Adds the view over the cells the params name; false when they lie outside the grid. */
	public boolean addViewToCellLayout(View child, LayoutParams lp)
	{
		if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > countX || lp.cellY + lp.cellVSpan > countY)
			return false;
		addView(child, lp);
		return true;
	}

	/**
	 * Finds the first free spanX by spanY block, row by row, and puts its top-left cell into cellXY
	 * (when not null); false when no block is free.
	 */
	public boolean findCellForSpan(int[] cellXY, int spanX, int spanY)
	{
		boolean[][] occupied = new boolean[countX][countY];
		for (int i = 0; i < getChildCount(); i++)
		{
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			for (int x = Math.max(0, lp.cellX); x < Math.min(countX, lp.cellX + lp.cellHSpan); x++)
				for (int y = Math.max(0, lp.cellY); y < Math.min(countY, lp.cellY + lp.cellVSpan); y++)
					occupied[x][y] = true;
		}
		for (int y = 0; y + spanY <= countY; y++)
			for (int x = 0; x + spanX <= countX; x++)
			{
				boolean free = true;
				for (int i = x; i < x + spanX && free; i++)
					for (int j = y; j < y + spanY && free; j++)
						free = !occupied[i][j];
				if (free)
				{
					if (cellXY != null)
					{
						cellXY[0] = x;
						cellXY[1] = y;
					}
					return true;
				}
			}
		return false;
	}

	/** Whether the cell holds no child (the first argument is not used). */
	public boolean isCellFree(int[] unused, int cellX, int cellY)
	{
		return isRegionFree(cellX, cellY, 1, 1, null);
	}

	/** Fits the item's span into the grid: at least one cell, at most the grid. */
	public void calculateSpans(BaseItem item)
	{
		item.spanX = Math.max(1, Math.min(item.spanX, countX));
		item.spanY = Math.max(1, Math.min(item.spanY, countY));
	}

	/** The cells a child covers are read from the children, so an item's cells need no marking. */
	public void markCellsForItem(BaseItem item)
	{
	}

	public void markOccupied(BaseItem item)
	{
		markCellsForItem(item);
	}

	/** The child that covers the cell, or null. */
	public View getChildAtCell(int cellX, int cellY)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.cellX <= cellX && cellX < lp.cellX + lp.cellHSpan && lp.cellY <= cellY && cellY < lp.cellY + lp.cellVSpan)
				return child;
		}
		return null;
	}

	/** Whether the block of cells lies in the grid and holds no child other than ignore. */
	public boolean isRegionFree(int cellX, int cellY, int spanX, int spanY, View ignore)
	{
		if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY)
			return false;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (child != ignore && lp.cellX < cellX + spanX && cellX < lp.cellX + lp.cellHSpan
					&& lp.cellY < cellY + spanY && cellY < lp.cellY + lp.cellVSpan)
				return false;
		}
		return true;
	}

	/** Fills cellXY with the column and row under the point (x, y), clamped to the grid. */
	public void pointToCell(int x, int y, int[] cellXY)
	{
		cellXY[0] = Math.max(0, Math.min(countX - 1, (x - getPaddingLeft()) / Math.max(1, cellWidth)));
		cellXY[1] = Math.max(0, Math.min(countY - 1, (y - getPaddingTop()) / Math.max(1, cellHeight)));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		cellWidth = (width - getPaddingLeft() - getPaddingRight()) / countX;
		cellHeight = (height - getPaddingTop() - getPaddingBottom()) / countY;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.cellVSpan * cellHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.cellX * cellWidth;
			int top = getPaddingTop() + lp.cellY * cellHeight;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof LayoutParams;
	}
}
