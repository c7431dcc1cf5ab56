package com.calrerex.themer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The row of apps under the pages, the same on every page. Its slots are the cells of one row.
 */
public class Hotseat extends FrameLayout implements DropTarget
{
	static final int SLOT_COUNT = 5;

	Launcher launcher;
	private CellLayout content;

	public Hotseat(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void setup(Launcher launcher)
	{
		this.launcher = launcher;
		removeAllViews();
		content = new CellLayout(getContext(), SLOT_COUNT, 1);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The all-apps button sits in the middle slot, which the default layout leaves free.
		android.widget.ImageView allApps = new android.widget.ImageView(getContext());
		allApps.setId(R.id.all_apps_button);
		allApps.setImageResource(R.drawable.all_apps_button);
		allApps.setContentDescription(getContext().getString(R.string.all_apps_button_label));
		allApps.setOnClickListener(new HotseatClickListener(this));
		allApps.setOnTouchListener(new HotseatTouchListener(this));
		flingDetector = new android.view.GestureDetector(getContext(), new HotseatFlingListener(this, content));
		addView(allApps, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
	}

	/** Swipe-up gestures on the icons (HotseatFlingListener). */
	private android.view.GestureDetector flingDetector;

	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent ev)
	{
		boolean flung = flingDetector != null && flingDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || flung;
	}

	CellLayout getLayout()
	{
		return content;
	}

	/** The slot under the drag; the middle one holds the all-apps button. */
	private int slotUnder(DragObject d)
	{
		return Math.max(0, Math.min(SLOT_COUNT - 1, d.x * SLOT_COUNT / Math.max(1, getWidth())));
	}

	@Override
	public boolean isDropEnabled()
	{
		return true;
	}

	/** A shortcut (moved, or an app of the drawer) goes into a free slot other than the all-apps button's. */
	@Override
	public boolean acceptsDrop(DragObject d)
	{
		boolean move = d.dragAction == DragController.DRAG_ACTION_MOVE;
		if (!(d.dragInfo instanceof ItemTag) && !(!move && d.dragInfo instanceof AppInfo))
			return false;
		int slot = slotUnder(d);
		return slot != SLOT_COUNT / 2 && content.isRegionFree(slot, 0, 1, 1, move ? d.dragView : null);
	}

	@Override
	public void onDrop(DragObject d)
	{
		int slot = slotUnder(d);
		if (d.dragAction == DragController.DRAG_ACTION_MOVE)
			launcher.moveItem(d.dragView, (BaseItem) d.dragInfo, BaseItem.CONTAINER_HOTSEAT, slot, new int[] { slot, 0 });
		else
			launcher.addShortcut((BaseItem) d.dragInfo, BaseItem.CONTAINER_HOTSEAT, slot, new int[] { slot, 0 });
	}

	@Override
	public void onDragOver(DragObject d, int x, int y, android.graphics.PointF point)
	{
	}

	@Override
	public void onDragEnter(DragObject d)
	{
	}

	@Override
	public void onDragExit(DragObject d)
	{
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
}
