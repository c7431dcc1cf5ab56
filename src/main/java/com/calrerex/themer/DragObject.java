package com.calrerex.themer;

/**
 * The state of one drag that the DragController hands to the drop targets: where the touch is (in
 * the target's coordinates), what is dragged and where it came from.
 */
public class DragObject
{
	public int x = -1;
	public int y = -1;
	/** The item that is dragged (a BaseItem). */
	public Object dragInfo;
	public DragSource dragSource;
	/** The view the drag started from. */
	public android.view.View dragView;
	public int dragAction;
	public boolean dragComplete;
	public boolean cancelled;
	public boolean dropPending;
	public boolean deferDragViewCleanup;
	public boolean deferDragViewCleanupPostAnimation;
	public boolean dragOutlineValid = true;
}
