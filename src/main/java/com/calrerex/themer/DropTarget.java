package com.calrerex.themer;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Implemented by views that can receive a dragged item. Calls to onDragEnter and onDragExit are
 * expected to alternate, and DropTargetGuard logs when they do not.
 */
public interface DropTarget
{

	void onDragOver(DragObject object, int x, int y, PointF point);

	/**
	 * Retrieve the hit rectangle for this view
	 * 
	 * @param r
	 *            the rect to store into
	 */

	void getHitRect(Rect r);

	/**
	 * Retrieve the location of this target
	 * 
	 * @param loc
	 *            the location array
	 */
	void getLocationInDragLayer(int[] loc);

	int getLeft();

	int getTop();

	boolean isDropEnabled();

	boolean acceptsDrop(DragObject object);

	void onDrop(DragObject object);

	void onDragEnter(DragObject object);

	void onDragExit(DragObject object);

	void onDropCancelled(DragObject object);

	DropTarget findDropTarget(DragObject object);
}
