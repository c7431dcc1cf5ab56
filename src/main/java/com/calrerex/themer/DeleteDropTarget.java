package com.calrerex.themer;

import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The "remove" bar over the bottom of the home screen (the hotseat), shown while an item is
 * dragged: an item dropped on it is taken off the home screen.
 */
public class DeleteDropTarget extends TextView implements DropTarget, DragListener
{
	Launcher launcher;

	public DeleteDropTarget(Launcher launcher)
	{
		super(launcher);
		this.launcher = launcher;
		setText(R.string.remove);
		setGravity(Gravity.CENTER);
		setTextColor(0xffffffff);
		setBackgroundColor(0xc0b71c1c);
		setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction)
	{
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onDragEnd()
	{
		setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean isDropEnabled()
	{
		return getVisibility() == View.VISIBLE;
	}

	/** Only items of the home screen itself can be removed; a copy from the drawer just ends. */
	@Override
	public boolean acceptsDrop(DragObject d)
	{
		return d.dragInfo instanceof BaseItem;
	}

	/** The item's picture fades away where it was let go (FadeOutView); the removal follows once the drag has ended (DropCompleteRunnable). */
	@Override
	public void onDrop(DragObject d)
	{
		View v = d.dragView;
		if (v.getWidth() > 0 && v.getHeight() > 0)
		{
			android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
			v.draw(new android.graphics.Canvas(bitmap));
			FadeOutView picture = new FadeOutView(launcher, bitmap);
			int[] loc = new int[2];
			getLocationInDragLayer(loc);
			DragLayerLayoutParams lp = new DragLayerLayoutParams(v.getWidth(), v.getHeight());
			lp.x = loc[0] + d.x - v.getWidth() / 2;
			lp.y = loc[1] + d.y - v.getHeight() / 2;
			launcher.dragLayer.addView(picture, lp);
			picture.start();
		}
		post(new DropCompleteRunnable(this, d));
	}

	void completeDrop(DragObject d)
	{
		if (d.dragAction == DragController.DRAG_ACTION_MOVE)
			launcher.removeItem(d.dragView);
	}

	@Override
	public void onDragOver(DragObject d, int x, int y, PointF point)
	{
	}

	@Override
	public void onDragEnter(DragObject d)
	{
		setBackgroundColor(0xffd50000);
	}

	@Override
	public void onDragExit(DragObject d)
	{
		setBackgroundColor(0xc0b71c1c);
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
