package com.calrerex.themer;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Runs a drag: the DragLayer hands it the touch events while a drag is on; the drop goes to the
 * drop target under the finger. A drag that ends without the finger having moved is no drag: the
 * pending action (an item's context menu) runs instead.
 */
public class DragController
{
	/** The dragged item moves (workspace items). */
	public static final int DRAG_ACTION_MOVE = 0;
	/** The dragged item is copied (from the drawer or the widget list). */
	public static final int DRAG_ACTION_COPY = 1;

	private final Launcher launcher;
	private final int touchSlop;
	private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
	private DragObject dragObject;
	private DropTarget lastTarget;
	private Runnable pendingAction;
	private boolean moved;
	private float lastTouchX = Float.NaN;
	private float lastTouchY = Float.NaN;
	private float startX;
	private float startY;
	/** The picture of the dragged item that follows the finger (the drag view), and where the finger holds it. */
	private TabAdapter dragImage;
	private int dragImageOffsetX;
	private int dragImageOffsetY;

	public DragController(Launcher launcher)
	{
		this.launcher = launcher;
		touchSlop = ViewConfiguration.get(launcher).getScaledTouchSlop();
	}

	public boolean isDragging()
	{
		return dragObject != null;
	}

	public void startDrag(View v, Bitmap bitmap, DragSource source, Object dragInfo, int dragAction, Rect region, float scale)
	{
		dragObject = new DragObject();
		dragObject.dragInfo = dragInfo;
		dragObject.dragSource = source;
		dragObject.dragView = v;
		dragObject.dragAction = dragAction;
		lastTarget = null;
		moved = false;
		startX = lastTouchX;
		startY = lastTouchY;
		if (dragAction == DRAG_ACTION_MOVE)
			v.setAlpha(0.5f);
		showDragImage(v, bitmap);
		for (DragListener listener : new ArrayList<DragListener>(listeners))
			listener.onDragStart(source, dragInfo, dragAction);
	}

	/** Moves a home screen item. */
	public void startDrag(View v, BaseItem item)
	{
		startDrag(v, null, launcher.getWorkspace(), item, DRAG_ACTION_MOVE, null, 1f);
	}

	/** Runs when the drag ends before the finger moved (a plain long press). */
	void setPendingAction(Runnable action)
	{
		pendingAction = action;
	}

	public void addDragListener(DragListener listener)
	{
		listeners.add(listener);
	}

	public void removeDragListener(DragListener listener)
	{
		listeners.remove(listener);
	}

	public void addDropTarget(DropTarget target)
	{
		dropTargets.add(target);
	}

	public void removeDropTarget(DropTarget target)
	{
		dropTargets.remove(target);
	}

	/**
	 * Sees every touch of the DragLayer; takes them over while a drag is on. The event that is taken
	 * over reaches no onTouchEvent, so it is handled here.
	 */
	boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
			return false;
		}
		return onTouchEvent(ev);
	}

	boolean onTouchEvent(MotionEvent ev)
	{
		if (!isDragging())
			return false;
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		if (Float.isNaN(startX))
		{
			startX = x;
			startY = y;
		}
		if (Math.hypot(x - startX, y - startY) > touchSlop)
			moved = true;
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_MOVE:
			if (moved)
				dragOver(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if (moved)
				drop(x, y);
			else
				cancelDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			break;
		}
		return true;
	}

	/** Puts a picture of the dragged view (or the given bitmap) over it, in the DragLayer. */
	private void showDragImage(View v, Bitmap bitmap)
	{
		if (bitmap == null && v.getWidth() > 0 && v.getHeight() > 0)
		{
			bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new android.graphics.Canvas(bitmap));
		}
		if (bitmap == null)
			return;
		int[] loc = new int[2];
		launcher.dragLayer.getLocationInDragLayer(v, loc);
		dragImageOffsetX = Float.isNaN(lastTouchX) ? bitmap.getWidth() / 2 : (int) lastTouchX - loc[0];
		dragImageOffsetY = Float.isNaN(lastTouchY) ? bitmap.getHeight() / 2 : (int) lastTouchY - loc[1];
		// A copy: the caller may recycle its bitmap once the drag has started. The picture is lifted
		// a little above the finger and grows by 12dp.
		dragImage = new TabAdapter(launcher, bitmap.copy(Bitmap.Config.ARGB_8888, false), 0f, -DensityUtils.dpToPx(8),
				(bitmap.getWidth() + DensityUtils.dpToPx(12)) / (float) bitmap.getWidth());
		DragLayerLayoutParams lp = new DragLayerLayoutParams(bitmap.getWidth(), bitmap.getHeight());
		lp.x = loc[0];
		lp.y = loc[1];
		launcher.dragLayer.addView(dragImage, lp);
		dragImage.startLift();
	}

	private void moveDragImage(int x, int y)
	{
		if (dragImage == null)
			return;
		DragLayerLayoutParams lp = (DragLayerLayoutParams) dragImage.getLayoutParams();
		lp.x = x - dragImageOffsetX;
		lp.y = y - dragImageOffsetY;
		dragImage.requestLayout();
	}

	private void dragOver(int x, int y)
	{
		moveDragImage(x, y);
		int[] local = new int[2];
		DropTarget target = findDropTarget(x, y, local);
		if (target != lastTarget)
		{
			if (lastTarget != null)
				lastTarget.onDragExit(dragObject);
			if (target != null)
				target.onDragEnter(dragObject);
			lastTarget = target;
		}
		if (target != null)
		{
			dragObject.x = local[0];
			dragObject.y = local[1];
			target.onDragOver(dragObject, local[0], local[1], null);
		}
	}

	private void drop(int x, int y)
	{
		DragObject d = dragObject;
		int[] local = new int[2];
		DropTarget target = findDropTarget(x, y, local);
		d.x = local[0];
		d.y = local[1];
		if (lastTarget != null)
			lastTarget.onDragExit(d);
		boolean accepted = false;
		if (target != null && target.acceptsDrop(d))
		{
			target.onDrop(d);
			accepted = true;
		}
		else if (target != null)
			target.onDropCancelled(d);
		d.dragComplete = true;
		d.dragSource.onDropCompleted((View) target, d, accepted, false);
		endDrag();
	}

	/** Ends the drag with no drop; a pending action (the context menu) runs now. */
	void cancelDrag()
	{
		if (!isDragging())
			return;
		dragObject.cancelled = true;
		if (lastTarget != null)
			lastTarget.onDragExit(dragObject);
		dragObject.dragSource.onDragCancelled();
		Runnable action = moved ? null : pendingAction;
		endDrag();
		if (action != null)
			action.run();
	}

	private void endDrag()
	{
		dragObject.dragView.setAlpha(1f);
		if (dragImage != null)
			launcher.dragLayer.removeView(dragImage);
		dragImage = null;
		dragObject = null;
		lastTarget = null;
		pendingAction = null;
		lastTouchX = lastTouchY = Float.NaN;
		for (DragListener listener : new ArrayList<DragListener>(listeners))
			listener.onDragEnd();
	}

	/** The last added enabled target whose rectangle holds (x, y); local gets the point in its coordinates. */
	private DropTarget findDropTarget(int x, int y, int[] local)
	{
		Rect r = new Rect();
		int[] loc = new int[2];
		for (int i = dropTargets.size() - 1; i >= 0; i--)
		{
			DropTarget target = dropTargets.get(i);
			if (!target.isDropEnabled())
				continue;
			target.getLocationInDragLayer(loc);
			View v = (View) target;
			r.set(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
			if (r.contains(x, y))
			{
				local[0] = x - loc[0];
				local[1] = y - loc[1];
				return target;
			}
		}
		return null;
	}
}
