/*
 * Draws a frame with four edge handles over a widget, icon or folder in the cell grid, and turns
 * drags of its edges into changes of the item's cell span and position. The constructor fixes
 * which axes may resize, the minimum spans and the widget padding. beginResizeIfPointInRegion then
 * picks the active edges from a touch point and records the starting frame geometry. beginResize
 * converts the start cell to pixels, and each resize call moves the frame in pixels and asks the
 * CellLayout, through tryResize, to resize the item once the drag crosses most of a cell.
 * commitAndLayout runs that commit with finalize set, and animateToCurrentPosition fits the frame
 * back around the host view.
 */
package com.calrerex.themer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.preferences.HomescreenPreferences;

public class AppWidgetResizeFrame extends FrameLayout {
    /**
     * Cell coordinate of the dragged edge. commitResize shifts it by each applied span change, so
     * the next step is measured from the edge's new cell.
     */
    private int startCellY;
    private int startCellX;
    /**
     * Pixel drag offsets, stored by setDelta only for axes with an active edge.
     */
    private int deltaY;
    private int deltaX;
    /**
     * Lower bounds on the spans when shrinking: 1 for extras and plain views, or the widget
     * provider's minimum.
     */
    private int minSpanY;
    private int minSpanX;

    private Launcher launcher;
    private CellLayout cellLayout;
    private View hostView;
    private Workspace workspace;
    private DragLayer dragLayer;
    /**
     * Distance the frame extends past the host view on each side.
     */
    private int frameMargin;
    /**
     * Widget padding, subtracted so the frame follows the visible content rather than the padded
     * host bounds.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Width of the band inside each frame edge that starts a resize, twice frameMargin.
     */
    private int touchRegion;

    /**
     * Active edges, chosen in beginResizeIfPointInRegion; where both edges of an axis are set,
     * applyResize and commitResize act on left or top only.
     */
    private boolean resizingLeft;
    private boolean resizingRight;
    private boolean resizingTop;
    private boolean resizingBottom;
    private ImageView leftHandle;
    private ImageView rightHandle;
    private ImageView topHandle;
    private ImageView bottomHandle;

    /**
     * Frame size and position when the touch began; applyResize offsets from these rather than
     * from the current layout.
     */
    private int startWidth;
    private int startHeight;
    private int startLeft;
    private int startTop;

    /**
     * startCellX and startCellY converted to pixels by beginResize, so commitResize can add the
     * raw pixel delta.
     */
    private int startPixelY;
    private int startPixelX;
    /**
     * Bitmask of RESIZE_HORIZONTAL and RESIZE_VERTICAL that gates which edges can activate.
     */
    private int resizeMode;

    public AppWidgetResizeFrame(Context context, View hostView, CellLayout cellLayout, DragLayer dragLayer) {
        super(context);
        launcher = (Launcher) context;
        this.cellLayout = cellLayout;
        this.hostView = hostView;
        if (hostView instanceof WidgetExtra) {
            this.resizeMode = AppWidgetProviderInfo.RESIZE_HORIZONTAL | AppWidgetProviderInfo.RESIZE_VERTICAL;
            this.minSpanX = 1;
            this.minSpanY = 1;
        } else if (hostView instanceof LauncherAppWidgetHostView) {
            // Uses the provider's own resize mode unless the resize-anything preference forces
            // both axes.
            this.resizeMode = ((LauncherAppWidgetHostView) hostView).getAppWidgetInfo().resizeMode;
            if (HomescreenPreferences.isResizeAnyWidgetOrIcon(context)) {
                this.resizeMode = AppWidgetProviderInfo.RESIZE_HORIZONTAL | AppWidgetProviderInfo.RESIZE_VERTICAL;
            }
            int [] min_span = Launcher.getMinSpanForWidget(launcher, ((LauncherAppWidgetHostView) hostView).getAppWidgetInfo());
            this.minSpanX = min_span[0];
            this.minSpanY = min_span[1];
        } else {
            this.resizeMode = AppWidgetProviderInfo.RESIZE_HORIZONTAL | AppWidgetProviderInfo.RESIZE_VERTICAL;
            this.minSpanX = 1;
            this.minSpanY = 1;
        }

        this.dragLayer = dragLayer;
        // The workspace supplies the scroll offset in animateToCurrentPosition and the resizeState
        // passed to tryResize.
        workspace = (Workspace) dragLayer.findViewById(R.id.workspace);

        setBackgroundResource(R.drawable.widget_resize_frame_holo);
        setPadding(0, 0, 0, 0);

        // Each handle is pinned by gravity to the middle of one edge, so it follows the frame as
        // its size changes.
        leftHandle = new ImageView(context);
        leftHandle.setImageResource(R.drawable.widget_resize_handle_left);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(leftHandle, lp);

        rightHandle = new ImageView(context);
        rightHandle.setImageResource(R.drawable.widget_resize_handle_right);
        lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(rightHandle, lp);

        topHandle = new ImageView(context);
        topHandle.setImageResource(R.drawable.widget_resize_handle_top);
        lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(topHandle, lp);

        bottomHandle = new ImageView(context);
        bottomHandle.setImageResource(R.drawable.widget_resize_handle_bottom);
        lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(bottomHandle, lp);

        // Icons, folders and extras get no padding; widgets use the provider's default padding
        // unless the remove-padding preference zeroes it.
        if (hostView instanceof WidgetExtra || hostView instanceof BubbleTextView 
        		|| hostView instanceof FolderIcon) {
        	this.paddingLeft = 0;
        	this.paddingTop = 0;
        	this.paddingRight = 0;
        	this.paddingBottom = 0;
        } else {
    		Rect p = AppWidgetHostView.getDefaultPaddingForWidget(
    				context, ((LauncherAppWidgetHostView) hostView).getAppWidgetInfo().provider, null);
    		if (HomescreenPreferences.isRemoveWidgetPadding(launcher)) {
    			this.paddingLeft = 0;
    			this.paddingTop = 0;
    			this.paddingRight = 0;
    			this.paddingBottom = 0;
    		} else {
    			this.paddingLeft = p.left;
    			this.paddingTop = p.top;
    			this.paddingRight = p.right;
    			this.paddingBottom = p.bottom;
    		}
        }
        
        // Compares for equality with a single flag, so a mode with both bits, or with neither,
        // keeps all four handles visible.
        if (this.resizeMode == AppWidgetProviderInfo.RESIZE_HORIZONTAL) {
            topHandle.setVisibility(GONE);
            bottomHandle.setVisibility(GONE);
        } else if (this.resizeMode == AppWidgetProviderInfo.RESIZE_VERTICAL) {
            leftHandle.setVisibility(GONE);
            rightHandle.setVisibility(GONE);
        }

        // 24 dp rounded up to whole pixels; at density 1.5 this gives a 36 px margin and a 72 px
        // touch region.
        frameMargin = (int) Math.ceil(launcher.getResources().getDisplayMetrics().density * 24);
        touchRegion = 2 * frameMargin;

        this.cellLayout.prepareForResize(this.hostView);
    }

    /**
     * x and y are in the frame's own coordinates. With width 300 and touchRegion 96, x = 250 is
     * past 204 and activates the right edge. The start geometry is recorded even when no edge is
     * hit. In that case the handle alphas are left as they were and false is returned. Otherwise
     * only the active handles stay visible.
     */
    public boolean beginResizeIfPointInRegion(int x, int y) {
        Logger.logDebug("AppWidgetResizeFrame", "beginResizeIfPointInRegion()");
        boolean xAxis = (this.resizeMode & AppWidgetProviderInfo.RESIZE_HORIZONTAL) != 0;
        boolean yAxis = (this.resizeMode & AppWidgetProviderInfo.RESIZE_VERTICAL) != 0;
        resizingLeft = x < touchRegion && xAxis;
        resizingRight = x > getWidth() - touchRegion && xAxis;
        resizingTop = y < touchRegion && yAxis;
        resizingBottom = y > getHeight() - touchRegion && yAxis;

        boolean anyBordersActive = resizingLeft || resizingRight || resizingTop || resizingBottom;
        startWidth = getMeasuredWidth();
        startHeight = getMeasuredHeight();
        startLeft = getLeft();
        startTop = getTop();

        if (anyBordersActive) {
            leftHandle.setAlpha(resizingLeft ? 1.0f : 0.0f);
            rightHandle.setAlpha(resizingRight ? 1.0f : 0.0f);
            topHandle.setAlpha(resizingTop ? 1.0f : 0.0f);
            bottomHandle.setAlpha(resizingBottom ? 1.0f : 0.0f);
        }
        
        return anyBordersActive;
    }
    /**
     * Length in milliseconds of the snap-back animation in animateToCurrentPosition.
     */
    final int animDuration = 150;
    final int handleSizeDp = 24;
    /**
     * Per-axis direction of the last span change, -1 toward left or top, 1 toward right or bottom
     * and 0 for none; reused by every commit.
     */
    int [] resizeDirection = new int [2];

	final float minDelta = 0;

	/**
	 * Fraction of a cell the dragged edge must cross before the span changes.
	 */
	final float snapThreshold = 0.66f;

    /**
     * Axes with no active edge keep their previous delta, which beginResize resets to zero.
     */
    public void setDelta(int deltaX, int deltaY) {
        if (resizingLeft) {
            this.deltaX = deltaX;
        } else if (resizingRight) {
            this.deltaX = deltaX;
        }
        if (resizingTop) {
            this.deltaY = deltaY;
        } else if (resizingBottom) {
            this.deltaY = deltaY;
        }
    }
    
    public void resize(int deltaX, int deltaY) {
        applyResize(deltaX, deltaY, false);
    }

	/**
	 * A left or top drag moves the origin and shrinks the size by the same amount, so the opposite
	 * edge stays put: startLeft 100, width 300 and deltaX -40 give x 60 and width 340.
	 */
	private void applyResize(int deltaX, int deltaY, boolean finalize) {
		setDelta(deltaX, deltaY);

        // Update the frame layout
        DragLayerLayoutParams lp = (DragLayerLayoutParams) getLayoutParams();
        if (resizingLeft) {
            lp.x = startLeft + this.deltaX;
            lp.width = startWidth - this.deltaX;
        } else if (resizingRight) {
            lp.width = startWidth + this.deltaX;
        }
        if (resizingTop) {
            lp.y = startTop + this.deltaY;
            lp.height = startHeight - this.deltaY;
        } else if (resizingBottom) {
            lp.height = startHeight + this.deltaY;
        }

        commitResize(finalize);
        requestLayout();
	}

	/**
	 * Converts the dragged edge's pixel position into cells. With a 90 px cell and a 10 px gap,
	 * cellWidth is 100, and startCellX 2 gives startPixelX 200. deltaX 170 puts posX at 3.7, an
	 * increase of 1.7 that rounds to 2 cells, while deltaX 50 gives 0.5, which is below the
	 * threshold and changes nothing.
	 */
	private void commitResize(boolean finalize) {
		int cellWidth = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int cellHeight = cellLayout.getCellHeight() + cellLayout.getHeightGap();

        int pixelX = startPixelX + this.deltaX;
        int pixelY = startPixelY + this.deltaY;
        float posX = (pixelX * 1.0f) / cellWidth;
        float posY = (pixelY * 1.0f) / cellHeight;
        float hSpanIncrease = posX - startCellX;
        float vSpanIncrease = posY - startCellY;

        int vSpanInc = 0;
        int hSpanInc = 0;
        
        int countX = cellLayout.getCountX();
        int countY = cellLayout.getCountY();
        if (Math.abs(hSpanIncrease) > snapThreshold) {
            hSpanInc = Math.round(hSpanIncrease);
        }
        if (Math.abs(vSpanIncrease) > snapThreshold) {
            vSpanInc = Math.round(vSpanIncrease);
        }

        // Only act once the drag has crossed most of a cell, or when finalizing.
        if (finalize || hSpanInc != 0 || vSpanInc != 0) {
            CellLayout.LayoutParams clp = (CellLayout.LayoutParams)hostView.getLayoutParams();
            int spanX = clp.cellHSpan;
            int spanY = clp.cellVSpan;
            // Reads the temporary position when one is in use, so repeated steps build on the
            // previous step's tentative placement.
            int cellX = clp.useTmpCoords ? clp.tmpCellX : clp.cellX;
            int cellY = clp.useTmpCoords ? clp.tmpCellY : clp.cellY;

            int hSpanDelta = 0;
            int vSpanDelta = 0;
            int cellXDelta = 0;
            int cellYDelta = 0;
            if (resizingLeft) {
            	// The left edge cannot move past column 0 and cannot shrink the span below
            	// minSpanX. For example, cellX 1, span 3, minSpanX 1 and hSpanInc -2 clamp to
            	// cellXDelta -1 and a span growth of 1, giving cellX 0 and span 4.
            	int cellXTmp = Math.max(-cellX, hSpanInc);
                cellXDelta = Math.min(clp.cellHSpan - minSpanX, cellXTmp);
                int spanXTmp = Math.min(cellX, hSpanInc * -1);
                hSpanInc = Math.max(-(clp.cellHSpan-minSpanX), spanXTmp);
                hSpanDelta = -hSpanInc;
            } else if (resizingRight) {
			    // Growth to the right is capped by the columns left of the grid: countX 4, cellX
			    // 1, span 2 and a request of 3 grow the span by only 1.
			    int spanXTmp = Math.min(countX - (cellX + spanX), hSpanInc);
                hSpanInc = Math.max(-(clp.cellHSpan-minSpanX), spanXTmp);
                hSpanDelta = hSpanInc;
            }
            if (resizingTop) {
            	int cellYTmp = Math.max(-cellY, vSpanInc);
                cellYDelta = Math.min(clp.cellVSpan - minSpanY, cellYTmp);
                int spanYTmp = Math.min(cellY, vSpanInc * -1);
                vSpanInc = Math.max(-(clp.cellVSpan-minSpanY), spanYTmp);
                vSpanDelta = -vSpanInc;
            } else if (resizingBottom) {
                int spanYTmp = Math.min(countY - (cellY + spanY), vSpanInc);
                vSpanInc = Math.max(-(clp.cellVSpan-minSpanY), spanYTmp);
                vSpanDelta = vSpanInc;
            }
            
            // Cleared each time, so an axis that did not change reports 0 to tryResize.
            resizeDirection[0] = 0;
            resizeDirection[1] = 0;
            if (resizingLeft || resizingRight) {
                spanX += hSpanInc;
                cellX += cellXDelta;
                if (hSpanDelta != 0) resizeDirection[0] = resizingLeft ? -1 : 1;
            }
            if (resizingTop || resizingBottom) {
                spanY += vSpanInc;
                cellY += cellYDelta;
                if (vSpanDelta != 0) resizeDirection[1] = resizingTop ? -1 : 1;
            }

            // A failed tryResize leaves the layout params and start cells untouched, but the host
            // view is still relaid out.
            if (finalize || vSpanDelta != 0 || hSpanDelta != 0) {
                if (this.cellLayout.tryResize(cellX, cellY, spanX, spanY,
                		hostView, resizeDirection, finalize, workspace.resizeState)) {
                    clp.tmpCellX = cellX;
                    clp.tmpCellY = cellY;
                    clp.cellHSpan = spanX;
                    clp.cellVSpan = spanY;
                    startCellY += vSpanDelta;
                    startCellX += hSpanDelta;
                    // The widget size is pushed only on live steps; a finalizing commit skips it.
                    if (!finalize) {
                        AppWidgetResizeFrame.updateWidgetSize(
                        		hostView, launcher, spanX, spanY);
                    }
                }

                hostView.requestLayout();
            }
        }
	}

    /**
     * Each metrics Rect is read as cell width, cell height, horizontal gap and vertical gap, and
     * span sizes are converted to dp by dividing by density. For example, a 160 px cell, 16 px
     * gap, span 2 and density 2 give (320 + 16) / 2 = 168 dp.
     */
    static void updateWidgetSize(Object widgetView, Launcher launcher, int spanX, int spanY) {

        Rect r = Workspace.getCellLayoutMetrics(launcher, 0);
        Rect r2 = Workspace.getCellLayoutMetrics(launcher, 1);
        float density = launcher.getResources().getDisplayMetrics().density;

        // Sizes in dp for the first set of cell metrics.
        int hCellSize = r.left;
        int vCellSize = r.top;
        int hGap = r.right;
        int vGap = r.bottom;
        int width0 = (int) ((hCellSize * spanX + (spanX - 1) * hGap) / density);
        int height0 = (int) ((vCellSize * spanY + (spanY - 1) * vGap) / density);

        // Sizes in dp for the second set of cell metrics.
    	hCellSize = r2.left;
    	vCellSize = r2.top;
        hGap = r2.right;
        vGap = r2.bottom;
        int width1 = (int) ((hCellSize * spanX + (spanX - 1) * hGap) / density);
        int height1 = (int) ((vCellSize * spanY + (spanY - 1) * vGap) / density);

        // The arguments follow AppWidgetHostView.updateAppWidgetSize's order of minWidth,
        // minHeight, maxWidth and maxHeight, taking the widths and heights from opposite metric
        // sets.
        if (widgetView instanceof AppWidgetHostView) {
        	((AppWidgetHostView) widgetView).updateAppWidgetSize(null, width1, height0, width0, height1);
        } else if (widgetView instanceof WidgetExtra) {
        	((WidgetExtra) widgetView).updateAppWidgetSize(
        			null, width1, height0, width0, height1);
        } else if (widgetView instanceof BubbleTextView) {
        	((BubbleTextView) widgetView).updateAppWidgetSize(
        			null, width1, height0, width0, height1);        
        } else if (widgetView instanceof FolderIcon) {
        	((FolderIcon) widgetView).updateAppWidgetSize(
        			null, width1, height0, width0, height1);            
        }
    }

	/**
	 * Forces a final tryResize even when no span changed, and does not push a new widget size.
	 */
	public void commitAndLayout() {
		commitResize(true);
        requestLayout();
	}

    /**
     * Must run before resize steps so startPixelX and startPixelY match the current start cells.
     * The layout runnable is posted to the view's queue, so it runs after the current pass.
     */
    public void beginResize() {
        int cellWidth = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int cellHeight = cellLayout.getCellHeight() + cellLayout.getHeightGap();
        startPixelX = startCellX * cellWidth;
        startPixelY = startCellY * cellHeight;
        deltaX = 0;
        deltaY = 0;
        post(new ResizeFrameLayoutRunnable(this));
    }

	/**
	 * Target bounds are the host view's rectangle in drag-layer coordinates, widened by
	 * frameMargin and narrowed by padding. For example, cellLeft 20, host left 50, margin 48 and
	 * paddingLeft 8 give newX = 20 + 2 + 8 = 30.
	 */
	public void animateToCurrentPosition(boolean animate) {
        DragLayerLayoutParams lp = (DragLayerLayoutParams) getLayoutParams();
        int oldWidth = lp.width;
        int oldHeight = lp.height;
        int oldX = lp.x;
        int oldY = lp.y;
        // Subtracting the workspace scroll turns the cell layout's position into on-screen
        // drag-layer coordinates.
        int cellLeft = cellLayout.getLeft() + cellLayout.getPaddingLeft() - workspace.getScrollX();
        int cellTop = cellLayout.getTop() + cellLayout.getPaddingTop() - workspace.getScrollY();
        int newWidth = hostView.getWidth() + 2 * frameMargin
                - paddingLeft - paddingRight;
        int newHeight = hostView.getHeight() + 2 * frameMargin
                - paddingTop - paddingBottom;
        int newX = cellLeft + (hostView.getLeft() - frameMargin) + paddingLeft;
        int newY = (hostView.getTop() - frameMargin) + cellTop + paddingTop;

        // Ensure that the frame resides entirely on screen.
        if (newY < 0) {
            newHeight -= -newY;
            newY = 0;
        }
        if (newY + newHeight > dragLayer.getHeight()) {
            newHeight -= newY + newHeight - dragLayer.getHeight();
        }
        if (!animate) {
            lp.width = newWidth;
            lp.height = newHeight;
            lp.x = newX;
            lp.y = newY;
            leftHandle.setAlpha(1.0f);
            rightHandle.setAlpha(1.0f);
            topHandle.setAlpha(1.0f);
            bottomHandle.setAlpha(1.0f);
            requestLayout();
        } else {
            PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", oldWidth, newWidth);
            PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", oldHeight, newHeight);
            PropertyValuesHolder x = PropertyValuesHolder.ofInt("x", oldX, newX);
            PropertyValuesHolder y = PropertyValuesHolder.ofInt("y", oldY, newY);
            // Animates the layout params' x, y, width and height fields by name, while the update
            // listener drives relayout.
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(lp,
                    width, height, x, y);
            ObjectAnimator leftOa = ObjectAnimator.ofFloat(leftHandle, "alpha", 1.0f);
            ObjectAnimator rightOa = ObjectAnimator.ofFloat(rightHandle, "alpha", 1.0f);
            ObjectAnimator topOa = ObjectAnimator.ofFloat(topHandle, "alpha", 1.0f);
            ObjectAnimator bottomOa = ObjectAnimator.ofFloat(bottomHandle, "alpha", 1.0f);
            oa.addUpdateListener(new ResizeFrameUpdateListener(this));
            AnimatorSet s = new AnimatorSet();
            // Fades in only the handles the resize mode leaves visible.
            if (resizeMode == AppWidgetProviderInfo.RESIZE_VERTICAL) {
                s.playTogether(oa, topOa, bottomOa);
            } else if (resizeMode == AppWidgetProviderInfo.RESIZE_HORIZONTAL) {
                s.playTogether(oa, leftOa, rightOa);
            } else {
                s.playTogether(oa, leftOa, rightOa, topOa, bottomOa);
            }
            s.setDuration(animDuration);
            s.start();
        }
    }
}
