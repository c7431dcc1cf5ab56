package com.calrerex.themer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A folder on the home screen: the folder icon with its title; its tag is the FolderInfo. A tap
 * opens the folder over the home screen with the shortcuts it holds.
 */
public class FolderIcon extends LinearLayout implements View.OnClickListener, PopupWindow.OnDismissListener
{
	private static final int COLUMNS = 4;

	final Launcher launcher;
	final FolderInfo folder;
	PopupWindow openFolder;

	public FolderIcon(Launcher launcher, FolderInfo folder)
	{
		super(launcher);
		this.launcher = launcher;
		this.folder = folder;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		TextView label = new TextView(launcher);
		label.setGravity(Gravity.CENTER_HORIZONTAL);
		label.setSingleLine(true);
		label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.folder_icon, 0, 0);
		label.setText(folder.title);
		addView(label);
		setTag(folder);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == this)
		{
			open();
			return;
		}
		// A shortcut of the open folder: the folder closes and the shortcut starts.
		openFolder.dismiss();
		launcher.onClick(v);
	}

	/** Shows the folder's shortcuts; a tap on one starts it, a tap outside closes the folder. */
	void open()
	{
		LinearLayout content = new LinearLayout(launcher);
		content.setOrientation(VERTICAL);
		content.setBackgroundResource(R.color.folder_background);
		int padding = DensityUtils.dpToPx(12);
		content.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(launcher);
		title.setText(folder.title);
		title.setTextColor(getResources().getColor(R.color.folder_title));
		content.addView(title);
		GridLayout grid = new GridLayout(launcher);
		grid.setColumnCount(COLUMNS);
		int size = DensityUtils.dpToPx(72);
		for (ItemTag item : folder.items)
		{
			View shortcut = launcher.createShortcut(item);
			shortcut.setOnLongClickListener(null);
			shortcut.setOnClickListener(this);
			grid.addView(shortcut, new ViewGroup.LayoutParams(size, size));
		}
		content.addView(grid);
		openFolder = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		openFolder.setBackgroundDrawable(new ColorDrawable(0));
		openFolder.setOutsideTouchable(true);
		openFolder.setOnDismissListener(this);
		openFolder.showAtLocation(launcher.dragLayer, Gravity.CENTER, 0, 0);
		// while it is open, the icon's cell shows where it goes back to
		if (getParent() instanceof CellLayout)
			((CellLayout) getParent()).setFolderOpen(this);
		setVisibility(INVISIBLE);
	}

	/** The folder closes: a picture of it shrinks into the icon, which then shows again (FolderCloseAnimatorListener). */
	@Override
	public void onDismiss()
	{
		View content = openFolder.getContentView();
		android.widget.ImageView picture = new android.widget.ImageView(launcher);
		int[] from = new int[2];
		int[] layer = new int[2];
		content.getLocationOnScreen(from);
		launcher.dragLayer.getLocationOnScreen(layer);
		DragLayerLayoutParams lp = new DragLayerLayoutParams(content.getWidth(), content.getHeight());
		lp.x = from[0] - layer[0];
		lp.y = from[1] - layer[1];
		if (content.getWidth() > 0 && content.getHeight() > 0)
		{
			android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(content.getWidth(), content.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
			content.draw(new android.graphics.Canvas(bitmap));
			picture.setImageBitmap(bitmap);
		}
		int[] to = new int[2];
		launcher.dragLayer.getLocationInDragLayer(this, to);
		launcher.folderAnimationView = picture;
		launcher.dragLayer.addView(picture, lp);
		android.animation.ObjectAnimator shrink = android.animation.ObjectAnimator.ofPropertyValuesHolder(picture,
				android.animation.PropertyValuesHolder.ofFloat("translationX", to[0] + getWidth() / 2f - lp.x - lp.width / 2f),
				android.animation.PropertyValuesHolder.ofFloat("translationY", to[1] + getHeight() / 2f - lp.y - lp.height / 2f),
				android.animation.PropertyValuesHolder.ofFloat("scaleX", 0.2f), android.animation.PropertyValuesHolder.ofFloat("scaleY", 0.2f),
				android.animation.PropertyValuesHolder.ofFloat("alpha", 0f));
		shrink.setDuration(200);
		shrink.addListener(new FolderCloseAnimatorListener(launcher, getParent() instanceof CellLayout ? (CellLayout) getParent() : null, this));
		shrink.start();
	}

	/** A folder icon lays out to the cells it gets; there is no provider to tell of the new size. */
	public void updateAppWidgetSize(Bundle newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight)
	{
		requestLayout();
	}
}
