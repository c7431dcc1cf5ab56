package com.calrerex.themer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calrerex.themer.preferences.HomescreenPreferences;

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

	/** Between the start and the end of a switch with the drawer (Launcher.dispatchTransitionStart/End). */
	private boolean switchingState;
	private boolean transitionToWorkspace;

	/** Whether the home screen is between the pages and the drawer. */
	boolean isSwitchingState()
	{
		return switchingState;
	}

	void onTransitionStart(boolean toWorkspace)
	{
		switchingState = true;
		transitionToWorkspace = toWorkspace;
	}

	/** The pages fade out as the drawer comes and in as it goes. */
	void onTransitionStep(float t)
	{
		setAlpha(transitionToWorkspace ? t : 1f - t);
	}

	void onTransitionEnd()
	{
		switchingState = false;
	}

	/** Each page's outline alpha where the running state change started and where it ends (PageAlphaAnimator blends them). */
	float[] startAlphas;
	float[] endAlphas;
	private float backgroundAlpha;
	private android.animation.AnimatorSet stateAnimator;

	/**
	 * Spring-loaded while an item from the drawer or the widget list is dragged over the pages: they
	 * show their outlines and the home screen dims behind them; an action parked in deferredAction
	 * meanwhile runs at the end.
	 */
	void setSpringLoaded(boolean springLoaded)
	{
		if (stateAnimator != null)
			stateAnimator.cancel();
		int count = getPageCount();
		startAlphas = new float[count];
		endAlphas = new float[count];
		android.animation.ValueAnimator pages = android.animation.ValueAnimator.ofFloat(0f, 1f);
		for (int i = 0; i < count; i++)
		{
			startAlphas[i] = getPageAt(i).getBackgroundAlpha();
			endAlphas[i] = springLoaded ? 1f : 0f;
			pages.addUpdateListener(new PageAlphaAnimator(this, getPageAt(i), i));
		}
		android.animation.ValueAnimator dim = android.animation.ValueAnimator.ofFloat(backgroundAlpha, springLoaded ? 1f : 0f);
		dim.addUpdateListener(new WorkspaceAlphaListener(this));
		stateAnimator = new android.animation.AnimatorSet();
		stateAnimator.playTogether(pages, dim);
		stateAnimator.setDuration(300);
		stateAnimator.addListener(new android.animation.AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(android.animation.Animator animation)
			{
				stateAnimator = null;
				Runnable action = deferredAction;
				deferredAction = null;
				if (action != null)
					action.run();
			}
		});
		stateAnimator.start();
	}

	/** How dark the home screen is behind the pages, 0 to 1. */
	void setBackgroundAlpha(float alpha)
	{
		backgroundAlpha = alpha;
		dim.setAlpha((int) (255 * alpha));
		invalidate();
	}

	/** The dim, drawn over the wallpaper (dispatchDraw). */
	private final android.graphics.drawable.ColorDrawable dim = new android.graphics.drawable.ColorDrawable(0x80000000);

	/**
	 * A drawer item is about to be dragged onto the pages. The drop needs nothing from here: the
	 * pages draw no outline for it.
	 */
	void onDragStartedWithItem(View v, BaseItem item)
	{
	}

	/** A widget of the widget list is about to be dragged here; its outline is not drawn either. */
	void onDragStartedWithItem(BaseItem item, android.graphics.Bitmap outline, android.graphics.Paint alphaClipPaint)
	{
	}

	/** The size in pixels (width, height) of spanX by spanY cells of the current page. */
	int[] estimateItemSize(int spanX, int spanY, BaseItem item, boolean springLoaded)
	{
		CellLayout page = getPageAt(currentPage);
		return new int[] { spanX * page.getCellWidth(), spanY * page.getCellHeight() };
	}

	/** Starts dragging a copy of the view's item (an AppInfo or ItemTag) from source, such as the app drawer. */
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
		if (!(d.dragInfo instanceof BaseItem) || (d.dragAction != DragController.DRAG_ACTION_MOVE
				&& !(d.dragInfo instanceof ItemTag) && !(d.dragInfo instanceof AppInfo) && !(d.dragInfo instanceof WidgetItem)))
			return false;
		BaseItem item = (BaseItem) d.dragInfo;
		CellLayout page = getPageAt(currentPage);
		int[] cell = cellUnder(d, page);
		if (folderTarget(d, page, cell) != null)
			return true;
		return page.isRegionFree(cell[0], cell[1], item.spanX, item.spanY,
				d.dragAction == DragController.DRAG_ACTION_MOVE ? d.dragView : null);
	}

	/**
	 * The icon under the drop that a dragged home screen shortcut goes into: another shortcut (the
	 * two make a folder) or a folder.
	 */
	private View folderTarget(DragObject d, CellLayout page, int[] cell)
	{
		View under = page.getChildAtCell(cell[0], cell[1]);
		if (under == null || under == d.dragView || d.dragAction != DragController.DRAG_ACTION_MOVE || !(d.dragInfo instanceof ItemTag))
			return null;
		return under.getTag() instanceof ItemTag || under instanceof FolderIcon ? under : null;
	}

	/** The shortcut or folder that the dragged shortcut would go into nods to show it (AnimatedViewState). */
	private AnimatedViewState folderHint;
	private android.animation.ValueAnimator folderHintAnimator;

	private void showFolderHint(View target)
	{
		if (folderHint != null && folderHint.view == target)
			return;
		clearFolderHint();
		if (target == null)
			return;
		folderHint = new AnimatedViewState(target, 0f, 0f, 1.15f);
		folderHintAnimator = android.animation.ValueAnimator.ofFloat(0f, 1f);
		folderHintAnimator.setDuration(350);
		folderHintAnimator.setRepeatMode(android.animation.ValueAnimator.REVERSE);
		folderHintAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
		folderHintAnimator.addUpdateListener(new TransformUpdateListener(folderHint));
		folderHintAnimator.addListener(new ResetOnRepeatListener(folderHint));
		folderHintAnimator.start();
	}

	private void clearFolderHint()
	{
		if (folderHintAnimator != null)
			folderHintAnimator.cancel();
		if (folderHint != null)
			folderHint.reset();
		folderHint = null;
		folderHintAnimator = null;
	}

	@Override
	public void onDrop(DragObject d)
	{
		clearFolderHint();
		CellLayout page = getPageAt(currentPage);
		int[] cell = cellUnder(d, page);
		View folderTarget = folderTarget(d, page, cell);
		if (folderTarget instanceof FolderIcon)
			launcher.addToFolder(((FolderIcon) folderTarget).folder, d.dragView);
		else if (folderTarget != null)
			launcher.createFolder(folderTarget, d.dragView);
		else if (d.dragAction == DragController.DRAG_ACTION_MOVE)
			launcher.moveItem(d.dragView, (BaseItem) d.dragInfo, currentPage, cell);
		else if (d.dragInfo instanceof WidgetItem)
			launcher.addAppWidgetFromDrop((WidgetItem) d.dragInfo, currentPage, cell);
		else
			launcher.addShortcut((BaseItem) d.dragInfo, currentPage, cell);
	}

	/** Over the outer tenth of either side the drag turns to the page on that side. */
	@Override
	public void onDragOver(DragObject d, int x, int y, PointF point)
	{
		int edge = x < getWidth() / 10 ? -1 : x > getWidth() - getWidth() / 10 ? 1 : 0;
		if (edge != 0 && edge != dragEdge && currentPage + edge >= 0 && currentPage + edge < getPageCount())
			snapToPage(currentPage + edge);
		dragEdge = edge;
		CellLayout page = getPageAt(currentPage);
		showFolderHint(folderTarget(d, page, cellUnder(d, page)));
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
		clearFolderHint();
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

	/** An action that waits until the pages' state change is over (RunWhenIdleRunnable parks it here). */
	Runnable deferredAction;

	/** Whether the pages are in a state change. */
	boolean isAnimating()
	{
		return stateAnimator != null;
	}

	/** Lays out and draws the pages again, as after a change of how their items look. */
	void refresh()
	{
		for (int i = 0; i < getPageCount(); i++)
		{
			getPageAt(i).requestLayout();
			getPageAt(i).invalidate();
		}
	}

	/** Handed to CellLayout.tryResize during a resize (the layout keeps no extra state for it). */
	Object resizeState;

	/**
	 * The cell size and the gaps between cells (left, top, right, bottom) of a page, for the given
	 * orientation (0 landscape, 1 portrait): the cells split the display less the hotseat.
	 */
	static android.graphics.Rect getCellLayoutMetrics(Launcher launcher, int orientation)
	{
		android.util.DisplayMetrics dm = launcher.getResources().getDisplayMetrics();
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		int width = orientation == 0 ? longSide : shortSide;
		int height = (orientation == 0 ? shortSide : longSide) - DensityUtils.dpToPx(96);
		CellLayout page = launcher.workspace.getPageAt(0);
		return new android.graphics.Rect(width / page.getCountX(), height / page.getCountY(), 0, 0);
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

	/** The wallpapers by page (-1: the applied theme's, for pages without one), as WallpaperPreloader loaded them. */
	private android.util.SparseArray<Bitmap> wallpapers = new android.util.SparseArray<Bitmap>();
	/** The mode they show in: each page its own, or one picture (single: the default page's; scrolling: page 0's) for all. */
	private boolean wallpaperPerPage;
	private boolean wallpaperScrolls;
	private int wallpaperPage;
	/** Launcher.updateWallpaperVisibility shows or hides the wallpaper. */
	boolean wallpaperVisible = true;
	private final Rect wallpaperRect = new Rect();
	private final Paint wallpaperPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/** Shows the loaded wallpapers in the mode the wallpaper chooser stored (as its previews show them). */
	public void setWallpapers(android.util.SparseArray<Bitmap> pictures)
	{
		wallpapers = pictures;
		boolean multi = HomescreenPreferences.isWallpaperMultiMode(getContext());
		boolean scrolling = HomescreenPreferences.isWallpaperScrolling(getContext());
		wallpaperPerPage = multi && scrolling;
		wallpaperScrolls = !multi && scrolling;
		wallpaperPage = multi && !scrolling ? HomescreenPreferences.getDefaultHomeScreen(getContext()) - 1 : 0;
		invalidate();
	}

	/**
	 * Draws the wallpaper behind the pages: each page's own picture behind it, or one picture that stays
	 * put or, being wider than a page, moves by its extra width over all pages.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		int width = getWidth(), height = getHeight(), x = getScrollX();
		for (int i = 0; wallpaperVisible && i < (wallpaperPerPage ? getPageCount() : 1); i++)
		{
			Bitmap picture = wallpapers.get(wallpaperPerPage ? i : wallpaperPage, wallpapers.get(-1));
			if (picture == null)
				continue;
			int pictureWidth = wallpaperScrolls ? Math.max(width, picture.getWidth() * height / picture.getHeight()) : width;
			int left = wallpaperPerPage ? i * width
					: wallpaperScrolls ? x - (pictureWidth - width) * x / Math.max(1, (getPageCount() - 1) * width) : x;
			wallpaperRect.set(left, 0, left + pictureWidth, height);
			canvas.drawBitmap(picture, null, wallpaperRect, wallpaperPaint);
		}
		if (backgroundAlpha > 0)
		{
			dim.setBounds(x, 0, x + width, height);
			dim.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * The gestures of GesturePrefActivity's list start the intent stored for them: 0 swipe down,
	 * 1 swipe up, 2 double tap, 3 and 4 two-finger swipes up and down, 5 pinch in, 6 pinch out.
	 */
	private android.view.GestureDetector gestures;
	private android.view.ScaleGestureDetector pinch;
	private float pinchScale;
	/** Where two fingers went down (their middle), or -1 while one finger touches. */
	private float twoFingerY = -1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (launcher != null)
			detectGesture(ev);
		return super.dispatchTouchEvent(ev);
	}

	private void detectGesture(MotionEvent ev)
	{
		final float minSwipe = 60 * getResources().getDisplayMetrics().density;
		if (gestures == null)
		{
			gestures = new android.view.GestureDetector(getContext(), new android.view.GestureDetector.SimpleOnGestureListener()
			{
				@Override
				public boolean onDoubleTap(MotionEvent e)
				{
					// a double tap on an icon (or a widget) of the page is its own, not the gesture's
					CellLayout page = getPageAt(currentPage);
					Rect hit = new Rect();
					for (int i = 0; page != null && i < page.getChildCount(); i++)
					{
						page.getChildAt(i).getHitRect(hit);
						if (hit.contains((int) e.getX() + getScrollX() - page.getLeft(), (int) e.getY() + getScrollY() - page.getTop()))
							return false;
					}
					ActivityLauncher.launchDoubleTapGesture(launcher);
					return true;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
				{
					float dy = e1 == null ? 0 : e2.getY() - e1.getY();
					if (Math.abs(velocityY) > Math.abs(velocityX) && Math.abs(dy) > minSwipe)
					{
						if (dy > 0)
							ActivityLauncher.launchSwipeDownGesture(launcher);
						else
							ActivityLauncher.launchSwipeUpGesture(launcher);
					}
					return false;
				}
			});
			gestures.setIsLongpressEnabled(false);
			pinch = new android.view.ScaleGestureDetector(getContext(), new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener()
			{
				@Override
				public boolean onScale(android.view.ScaleGestureDetector detector)
				{
					pinchScale *= detector.getScaleFactor();
					return true;
				}
			});
		}
		pinch.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN && ev.getPointerCount() == 2)
		{
			// two fingers: no one-finger gesture any more
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			gestures.onTouchEvent(cancel);
			cancel.recycle();
			twoFingerY = (ev.getY(0) + ev.getY(1)) / 2;
			pinchScale = 1f;
		}
		else if (action == MotionEvent.ACTION_POINTER_UP && ev.getPointerCount() == 2 && twoFingerY >= 0)
		{
			float dy = (ev.getY(0) + ev.getY(1)) / 2 - twoFingerY;
			if (pinchScale < 0.8f)
				ActivityLauncher.launchPinchInGesture(launcher);
			else if (pinchScale > 1.25f)
				ActivityLauncher.launchPinchOutGesture(launcher);
			else if (dy < -minSwipe)
				ActivityLauncher.launchTwoFingerSwipeUpGesture(launcher);
			else if (dy > minSwipe)
				ActivityLauncher.launchTwoFingerSwipeDownGesture(launcher);
		}
		else if (action == MotionEvent.ACTION_DOWN)
			twoFingerY = -1;
		if (twoFingerY < 0)
			gestures.onTouchEvent(ev);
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
