package com.calrerex.themer;

import android.view.View;

/**
 * A view or fragment that items can be dragged from. Sources need only override the callbacks
 * they act on.
 */
public interface DragSource
{
	/** Whether items of this source can be dragged around inside it. */
	default boolean isDragEnabled()
	{
		return false;
	}

	/** Whether this source also takes drops. */
	default boolean acceptsDrops()
	{
		return false;
	}

	default void onDragCancelled()
	{
	}

	default void onFlingToDeleteCompleted()
	{
	}

	/**
	 * The drag has ended on target (null when no target took it).
	 *
	 * @param success whether the target accepted the drop
	 */
	void onDropCompleted(View target, DragObject d, boolean success, boolean isFlingToDelete);
}
