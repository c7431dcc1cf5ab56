package com.calrerex.themer;

/**
 * Told when a drag starts and ends.
 */
public interface DragListener
{
	void onDragStart(DragSource source, Object info, int dragAction);

	void onDragEnd();
}
