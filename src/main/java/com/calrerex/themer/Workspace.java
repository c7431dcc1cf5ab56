package com.calrerex.themer;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The home screen's pages: a PagedView of CellLayouts.
 */
public class Workspace extends PagedView implements DropTarget, DragSource
{
	Launcher launcher;
	/** The page that is showing (or that a scroll is heading to). */
	int currentScreen;
	/** Where the last touch went down, in this view's coordinates. */
	float touchX;
	float touchY;

	public Workspace(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Replaces all pages by pageCount empty pages of countX by countY cells. */
	void setupPages(int pageCount, int countX, int countY)
	{
		removeAllViews();
		for (int i = 0; i < pageCount; i++)
			addView(new CellLayout(getContext(), countX, countY));
	}

	/** Starts dragging a copy of the view's item (an ItemTag) from source, such as the app drawer. */
	void beginDragShared(View v, DragSource source)
	{
		launcher.getDragController().startDrag(v, null, source, v.getTag(), DragController.DRAG_ACTION_COPY, null, 1f);
	}

	/** -1 or 1 while a drag is over the left or right edge, where it turns the page once. */
	private int dragEdge;

	@Override
	public boolean isDropEnabled()
	{
		return true;
	}

	/** The cell under the drop point on the current page. */
	private int[] cellUnder(DragObject d, CellLayout page)
	{
		int[] cell = new int[2];
		page.pointToCell(d.x + currentPage * getWidth() - page.getLeft(), d.y - page.getTop(), cell);
		return cell;
	}

	/** A drop needs the item's cells free on the current page (the moved item's own cells count as free). */
	@Override
	public boolean acceptsDrop(DragObject d)
	{
		if (!(d.dragInfo instanceof BaseItem) || (d.dragAction != DragController.DRAG_ACTION_MOVE && !(d.dragInfo instanceof ItemTag)))
			return false;
		BaseItem item = (BaseItem) d.dragInfo;
		CellLayout page = getPageAt(currentPage);
		int[] cell = cellUnder(d, page);
		return page.isRegionFree(cell[0], cell[1], item.spanX, item.spanY,
				d.dragAction == DragController.DRAG_ACTION_MOVE ? d.dragView : null);
	}

	@Override
	public void onDrop(DragObject d)
	{
		CellLayout page = getPageAt(currentPage);
		int[] cell = cellUnder(d, page);
		if (d.dragAction == DragController.DRAG_ACTION_MOVE)
			launcher.moveItem(d.dragView, (BaseItem) d.dragInfo, currentPage, cell);
		else
			launcher.addShortcut((ItemTag) d.dragInfo, currentPage, cell);
	}

	/** Over the outer tenth of either side the drag turns to the page on that side. */
	@Override
	public void onDragOver(DragObject d, int x, int y, PointF point)
	{
		int edge = x < getWidth() / 10 ? -1 : x > getWidth() - getWidth() / 10 ? 1 : 0;
		if (edge != 0 && edge != dragEdge && currentPage + edge >= 0 && currentPage + edge < getPageCount())
			snapToPage(currentPage + edge);
		dragEdge = edge;
	}

	@Override
	public void onDragEnter(DragObject d)
	{
		dragEdge = 0;
	}

	@Override
	public void onDragExit(DragObject d)
	{
		dragEdge = 0;
	}

	@Override
	public void onDropCancelled(DragObject d)
	{
	}

	@Override
	public DropTarget findDropTarget(DragObject d)
	{
		return null;
	}

	@Override
	public void getLocationInDragLayer(int[] loc)
	{
		launcher.dragLayer.getLocationInDragLayer(this, loc);
	}

	/** Items of the home screen are moved by dragging them. */
	@Override
	public boolean isDragEnabled()
	{
		return true;
	}

	@Override
	public void onDropCompleted(View target, DragObject d, boolean success, boolean isFlingToDelete)
	{
	}

	CellLayout getPageAt(int index)
	{
		return (CellLayout) getChildAt(index);
	}

	@Override
	protected void onPageScrollEnd()
	{
		currentScreen = currentPage;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			touchX = ev.getX();
			touchY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}
}
