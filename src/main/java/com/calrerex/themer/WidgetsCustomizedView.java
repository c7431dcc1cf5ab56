/*
 * Lists widget and shortcut entries in a grid and lets a long press drag one onto the launcher
 * workspace. setup stores the launcher and attaches the adapter; a long press builds a preview
 * bitmap and starts a copy drag, while a plain click only shows a hint toast and bounces the
 * image. Drag-end hooks leave spring-loaded mode, unlock orientation and, after a failed workspace
 * drop, show an out-of-space message when no cell fits.
 */
package com.calrerex.themer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;

import net.hockeyapp.android.ExceptionHandler;

/**
 * View that draws a bunch of widgets and shortcuts.
 */
public class WidgetsCustomizedView extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener, DragSource {
    static final String TAG = "WidgetsCustomizedView";

    /**
     * Set by setup; click, long-click and drag methods dereference it, so setup must run before
     * any interaction.
     */
    Launcher launcher;
    private GridView gridView;

    private Canvas canvas;

    protected boolean measured = false;
    private boolean previewPending = false;
    private final float previewScale = 0.25f;

    /**
     * Supply the canvas, source and destination rects and paint for renderPreview; the paint cache
     * may return null until renderPreview stores one.
     */
    CanvasCache canvasCache = new CanvasCache(this);
    RectCache srcRectCache = new RectCache(this);
    RectCache dstRectCache = new RectCache(this);
    PaintCache paintCache = new PaintCache(this);

    /**
     * Copy of the widget item behind the latest long-pressed widget entry; replaced on every
     * widget long press.
     */
    private WidgetItem pendingWidget = null;
    private int tileSize;

    private AppDatabase dataStore;

    ArrayList<Object> items;
    LayoutInflater inflater;
    BaseAdapter adapter;

    /**
     * Only the attribute-set constructor initializes inflater, canvas, dataStore and tileSize; the
     * other two leave them null or zero.
     */
    public WidgetsCustomizedView(Context context) {
        super(context);
    }

    public WidgetsCustomizedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        canvas = new Canvas();

        dataStore = ((LauncherApplication)context.getApplicationContext()).getDataStore();
        tileSize = DensityUtils.dpToPx(48.0);
    }

    public WidgetsCustomizedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int intrinsicWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int intrinsicHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Only the first pass with a non-empty item list sets measured; super.onMeasure runs after
        // it on every pass and sets the final size.
        if (!isMeasured() && items != null && !items.isEmpty()) {

            markMeasured();
            setMeasuredDimension(intrinsicWidth, intrinsicHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    protected void markMeasured() {
        measured = true;
    }
    protected boolean isMeasured() {
        return measured;
    }

    public void onPackagesUpdated() {
        Logger.logDebug(TAG, "onPackagesUpdated");
        // Refreshes after 1500 ms; each call posts its own runnable, and earlier posts are not
        // removed.
        Runnable update = new PackageChangeRunnable(this);
        postDelayed(update, 1500);
    }

    public void loadPreviews() {
        new PreviewLoadTask(this).execute();
    }


    /**
     * Reorders the list in place so provider infos and widget items from the literal own package
     * come first, keeping relative order within each group; other object types count as other
     * packages. Example: [A other, B own, C shortcut] becomes [B, A, C].
     */
    void sortOwnPackageFirst(ArrayList<Object> list) {
        final ArrayList<Object> ownPackage = new ArrayList<Object>();
        final ArrayList<Object> otherPackages = new ArrayList<Object>();

        for (Object info : list) {
            if (info instanceof AppWidgetProviderInfo) {
                AppWidgetProviderInfo providerInfo = (AppWidgetProviderInfo) info;
                if (providerInfo.provider.getPackageName().equals(
                        "com.calrerex.themer")) {
                    ownPackage.add(info);
                } else {
                    otherPackages.add(info);
                }

            } else if (info instanceof WidgetItem) {
                WidgetItem providerInfo = (WidgetItem) info;
                if (providerInfo.getProvider().getPackageName()
                        .equals("com.calrerex.themer")) {
                    ownPackage.add(info);
                } else {
                    otherPackages.add(info);
                }
            } else {
                otherPackages.add(info);
            }
        }

        list.clear();

        list.addAll(ownPackage);
        list.addAll(otherPackages);
    }

    public void setup(Launcher launcher, DragController dragController) {

        Logger.logDebug(TAG, "setup");

        this.launcher = launcher;

        // The grid child must already be inflated, or findViewById returns null and setAdapter
        // throws.
        gridView = (GridView) findViewById(R.id.grid_view);

        adapter = new WidgetsAdapter(this);
        gridView.setAdapter(adapter);



    }

    /**
     * Builds the preview of the widget or shortcut and starts dragging it
     * @param v The widget or shortcut preview container
     */
    private boolean loadPreview(View v) {
        boolean result;

        previewPending = true;

        final ImageView widgetImage = (ImageView) v.findViewById(R.id.widget_preview);

        ComponentItem pendingItem = (ComponentItem) v.getTag();
        // An entry whose thumbnail has no drawable yet cannot be dragged; false is returned and no
        // drag starts.
        if (widgetImage.getDrawable() == null) {
            previewPending = false;
            result = false;
        } else {
            float scale;
            Bitmap preview;
            if (pendingItem instanceof WidgetItem) {
                //If we got here, we have an actual widget in this pendingItem

                this.pendingWidget = new WidgetItem((WidgetItem) v.getTag());

                if (this.pendingWidget == null) {
                    return false;
                }
                final WidgetItem widget = this.pendingWidget;

                int spanX = widget.spanX;
                int spanY = widget.spanY;

                // Asks the workspace how large an item of this span would be; kv[0] and kv[1]
                // serve as width and height limits below.
                int[] kv = launcher.getWorkspace().estimateItemSize(
                        spanX, spanY,
                        widget, true);

                final Drawable coverImage = widgetImage.getDrawable();

                // Widgets can be clipped by 1/4 of the original widget size
                int outerBoundsStoryWidget = (int) (coverImage.getIntrinsicWidth() * 1.25f);
                int outerBoundsStoryHeight = (int) (1.25f * coverImage.getIntrinsicHeight());

                // If the clipped size is less than what we can fit on the screen, just use
                // our clipped size for the widget preview
                int maxWidth = Math.min(outerBoundsStoryWidget, kv[0]);
                // Example: a 160x120 thumbnail allows 200x150; with an estimate of 180x300 the
                // limits become 180x150.
                int maxHeight = Math.min(outerBoundsStoryHeight, kv[1]);

                preview = renderPreview(widget.component,
                        widget.previewImageRes, widget.iconRes,
                        spanX, spanY, maxWidth, maxHeight);

                final float[] values = new float[9];
                final Matrix matrix = new Matrix();
                // Maps the rendered preview onto the thumbnail's intrinsic box, keeping aspect
                // ratio and anchoring top-left, so values[0] is the uniform scale factor.
                matrix.setRectToRect(
                        new RectF(0, 0, preview.getWidth(), preview.getHeight()),
                        new RectF(0, 0, coverImage.getIntrinsicWidth(),
                                coverImage.getIntrinsicHeight()),
                        Matrix.ScaleToFit.START
                );
                // Example: a 180x135 preview onto a 160x120 thumbnail gives a scale of about 0.89,
                // which startDrag receives.
                matrix.getValues(values);
                // Scale the preview to match the image view
                scale = values[0];

                // From here on the drag carries the new WidgetItem built from the tag, not the tag
                // object itself.
                pendingItem = widget;
            } else {
                // Any non-widget tag is treated as an ActivityShortcut; another type would fail
                // this cast.
                final ActivityShortcut shortcut = (ActivityShortcut) v.getTag();
                final Drawable icon = dataStore.getIcon(shortcut.activityInfo);
                preview = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                canvas.setBitmap(preview);
                canvas.save();
                drawIntoBitmap(icon, preview, 0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                canvas.restore();
                canvas.setBitmap(null);
                // Shortcuts always occupy a single cell; these spans are written onto the tagged
                // shortcut itself.
                pendingItem.spanY = 1;
                pendingItem.spanX = 1;
                scale = 1.0f;
            }

            if (pendingItem instanceof WidgetItem &&
                    ((WidgetItem) pendingItem).previewImageRes != 0) {
                new Paint();
            }
            Bitmap outline = Bitmap.createScaledBitmap(preview,
                    preview.getWidth(), preview.getHeight(), false);
            // Locked here; endDrag unlocks it when the drag is cancelled or a drop completes
            // without fling-to-delete.
            launcher.lockScreenOrientation();
            launcher.getWorkspace().onDragStartedWithItem(pendingItem, outline, null);

            // Starts a copy drag from the thumbnail with this view as source; scale relates the
            // full preview to the thumbnail size.
            launcher.getDragController()
                    .startDrag(widgetImage, preview, this,
                        pendingItem, DragController.DRAG_ACTION_COPY, null, scale);
            // Both bitmaps are recycled as soon as startDrag returns, so neither callee may keep
            // using them afterwards.
            outline.recycle();
            preview.recycle();
            result = true;
        }

        return result;
    }

    /**
     * Returns a new bitmap no larger than the limits: the provider's preview drawable scaled to
     * fit or, when bubbleCompIconsId is 0 or fails to load, a tiled placeholder with the icon
     * centred on the first tile. Negative limits mean unlimited.
     */
    Bitmap renderPreview(ComponentName provider, int bubbleCompIconsId, int drawableResId, int spanX, int spanY, int
            maxPreviewWidth, int maxPreviewHeight) {

        final Resources resources = getResources();
        final String packageName = provider.getPackageName();

        // Initialize defaults
        if (maxPreviewWidth < 0) maxPreviewWidth = Integer.MAX_VALUE;
        if (maxPreviewHeight < 0) maxPreviewHeight = Integer.MAX_VALUE;

        Drawable drawable = null;
        Bitmap bitmap = null;
        Bitmap preview;
        boolean widgetPreviewExists = false;
        int previewWidth;
        int previewHeight;

        // Try to inflate the provided preview image
        if (bubbleCompIconsId != 0) {
            // Loads the drawable from the provider's own package; a null result is logged and
            // falls through to the placeholder.
            drawable = launcher.getPackageManager().getDrawable(packageName, bubbleCompIconsId, null);
            if (drawable == null) {
                Log.w(TAG, "Can't load widget preview drawable 0x" +
                        Integer.toHexString(bubbleCompIconsId) + " for provider: " + provider);
            }
        }

        widgetPreviewExists = (drawable != null);

        if (widgetPreviewExists) {
            previewWidth = drawable.getIntrinsicWidth();
            previewHeight = drawable.getIntrinsicHeight();
        } else {
            // Generate a preview image if we couldn't load one
            if (spanX < 1) spanX = 1;
            if (spanY < 1) spanY = 1;


            BitmapDrawable previewDrawable = (BitmapDrawable) resources.getDrawable(
                    R.drawable.widget_preview_tile);


            final int tileWidth = previewDrawable.getIntrinsicWidth();
            final int tileHeight = previewDrawable.getIntrinsicHeight();

            // Example: a 3x2 widget with a 50x40 tile gives a 150x80 placeholder.
            previewWidth = tileWidth * spanX;
            previewHeight = tileHeight * spanY;

            // Draw the tiled background into a bitmap
            bitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
            final Canvas c = canvasCache.get();
            c.setBitmap(bitmap);
            // Bounds cover the whole span, and REPEAT tiling repeats the tile across it instead of
            // stretching one copy.
            previewDrawable.setBounds(0, 0, previewWidth, previewHeight);
            previewDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            previewDrawable.draw(c);
            c.setBitmap(null);

            int iconSize = tileSize;
            final float paddingScale = 0.25f;
            int padding = (int) (iconSize * paddingScale);

            // Shrinks the icon only when the placeholder's shorter side is below icon plus padding
            // on both sides, never enlarging. Example: icon 48, padding 12 needs 72; 80x60 gives
            // about 0.83.
            float scale = Math.min((float) Math.min(previewWidth, previewHeight) / (padding * 2 + iconSize), 1);

            Drawable icon = null;
            try {
                // Center the icon on the first tile
                int left = (int) ((tileWidth - iconSize * scale) / 2);
                // Left and top centre the scaled icon within one tile; for example tile 80 and
                // icon 48 at scale 1 give an offset of 16.
                int top = (int) ((tileHeight - iconSize * scale) / 2);
                // Only positive resource ids are looked up; a Resources.NotFoundException anywhere
                // in this block is swallowed, leaving the tiles without an icon.
                if (drawableResId > 0) {
                    icon = dataStore.getIcon(packageName, drawableResId);
                }
                launcher.getResources();

                if (icon != null) {
                    drawIntoBitmap(icon, bitmap, left, top, (int)(iconSize * scale), (int)(scale * iconSize));
                }
            } catch(Resources.NotFoundException e) {}
        }

        // Size the widget preview when the maximum dimensions are different than the
        // native widget dimensions
        float scale = 1.0f;
        // Checks only the longer side against its limit. Example: 400x200 with max width 300 gives
        // scale 0.75 and 300x150; the height limit is not consulted.
        if (previewWidth >= previewHeight) {
            if (previewWidth > maxPreviewWidth) {
                scale = (maxPreviewWidth / (float) previewWidth);
            }
        } else {
            if (previewHeight > maxPreviewHeight) {
                scale = (maxPreviewHeight / (float) previewHeight);
            }
        }

        if (scale != 1.0f) {
            previewWidth = (int) (scale * previewWidth);
            previewHeight = (int) (scale * previewHeight);
        }

        // Fall back to half the maximum size
        if (previewHeight <= 0) {
            // A side at or below zero, from truncation or a drawable without intrinsic size, falls
            // back to half its limit.
            previewHeight = maxPreviewHeight / 2;
        }

        if (previewWidth <= 0) {
            previewWidth = maxPreviewWidth / 2;
        }

        // If createBitmap throws an exception, the sizes and inputs are sent to the crash reporter
        // and a 100x100 bitmap is made instead.
        try {
            preview = Bitmap.createBitmap(previewWidth, previewHeight,
                    Bitmap.Config.ARGB_8888);
        } catch (Exception e) {

            ExceptionHandler.saveException(new Exception("WidgetsCustomizeView getWidgetPreview crash..."),
                    new CrashInfoCallback(this, previewHeight, previewWidth, scale, spanX, spanY, maxPreviewHeight, maxPreviewWidth, provider, e));
            previewHeight = 100;
            previewWidth = 100;

            preview = Bitmap.createBitmap(previewWidth, previewHeight,
                    Bitmap.Config.ARGB_8888);
        }

        // A loaded drawable is drawn scaled into the final size; the placeholder is copied from
        // its intermediate bitmap with filtering through the cached paint.
        if (widgetPreviewExists) {
            drawIntoBitmap(drawable, preview, 0, 0, previewWidth, previewHeight);
        } else {
            final Canvas c = canvasCache.get();
            final Rect src = srcRectCache.get();
            final Rect dst = dstRectCache.get();
            c.setBitmap(preview);
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dst.set(0, 0, preview.getWidth(), preview.getHeight());

            Paint p = paintCache.get();
            if (p == null) {
                p = new Paint();
                p.setFilterBitmap(true);
                paintCache.set(p);
            }
            c.drawBitmap(bitmap, src, dst, p);
            c.setBitmap(null);
        }

        return preview;
    }

    private void drawIntoBitmap(Drawable drawable, Bitmap src, int left, int top, int width, int height) {
        drawIntoBitmap(drawable, src, left, top, width, height, 1.0f);
    }

    /**
     * Draws the drawable into the given rectangle of the bitmap through a new Canvas scaled about
     * the origin, then restores the drawable's previous bounds; a null bitmap draws nothing.
     */
    private void drawIntoBitmap(Drawable drawable, Bitmap src, int left, int top, int width, int height,
                                float scale) {
        if (src != null) {
            final Canvas c = new Canvas(src);
            c.scale(scale, scale);
            final Rect oldBounds = drawable.copyBounds();
            drawable.setBounds(left, top, left + width, top + height);
            drawable.draw(c);
            drawable.setBounds(oldBounds);
            c.setBitmap(null);
        }
    }

    @Override
    public void onClick(View v) {
        // When we have exited all apps or are in transition, disregard clicks
        if (!launcher.isAllAppsVisible() ||
                launcher.getWorkspace().isSwitchingState()) return;

        // A click adds nothing; it shows a hint and bounces the thumbnail by dragViewOffsetY and
        // back.
        Toast.makeText(launcher, R.string.long_press_widget_to_add,
                Toast.LENGTH_SHORT).show();

        float dragViewOffsetY = getResources().getDimensionPixelSize(R.dimen.dragViewOffsetY);
        ImageView i = (ImageView) v.findViewById(R.id.widget_preview);
        AnimatorSet bounce = new AnimatorSet();
        ValueAnimator tyUp =
                ObjectAnimator.ofFloat(i, "translationY", dragViewOffsetY);
        tyUp.setDuration(125);
        ValueAnimator tyDown =
                ObjectAnimator.ofFloat(i, "translationY", 0f);
        tyDown.setDuration(100);
        // Up over 125 ms, then down over 100 ms; the set's interpolator is applied to both
        // children.
        bounce.play(tyUp).before(tyDown);
        bounce.setInterpolator(new AccelerateInterpolator());
        bounce.start();

    }

    @Override
    public boolean onLongClick(View v) {

        // When we have exited all apps or are in transition, disregard long clicks
        if (!launcher.isAllAppsVisible() ||
                launcher.getWorkspace().isSwitchingState()) return false;

        // Its result is ignored, so the long click is consumed even when no drag started because
        // the thumbnail had not loaded.
        loadPreview(v);

        // Continue after a slight delay
        Handler handler = new Handler();
        // Runs LongPressRunnable after 150 ms through a handler on the calling thread's looper.
        handler.postDelayed(new LongPressRunnable(this), 150);
        return true;
    }

    @Override
    public boolean isDragEnabled() {
        return false;
    }

    @Override
    public void onDragCancelled() {
        endDrag(null, true, true);
    }

    /**
     * Exits spring-loaded mode unless a successful non-fling drop landed on the workspace or an
     * InfoDropTarget, then always unlocks orientation.
     */
    private void endDrag(View target, boolean flingToDelete, boolean success) {
        if (flingToDelete || !success ||
                (target != launcher.getWorkspace()
                        && !(target instanceof InfoDropTarget))) {
            launcher.exitSpringLoadedDragMode();
        }
        launcher.unlockScreenOrientation(false);
    }

    /*************************************
     * Drag and drop for apps and shortcuts
     *************************************/

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success, boolean flingToDelete) {
        Logger.logDebug(TAG, "onDropCompleted");
        // A fling-to-delete drop returns before endDrag, so neither spring-loaded mode nor the
        // orientation lock is changed here.
        if (flingToDelete) {
            return;
        }

        endDrag(target, false, success);

        if (!success) {
            boolean reloadShortcuts = false;
            if (target instanceof Workspace) {
                int currentPage = launcher.getCurrentWorkspaceScreen();
                // In the case that we have canceled the drag, we need to reset the layout at
                // the drop position
                CellLayout dropLayout = (CellLayout) ((Workspace) target).getChildAt(currentPage);
                // The drag info must be a BaseItem; its spans are recalculated for the current
                // page before searching for a free cell.
                BaseItem distCoord = (BaseItem) d.dragInfo;
                if (dropLayout != null) {
                    dropLayout.calculateSpans(distCoord);
                    // True when the current page has no free area of the item's span; it only
                    // decides whether the out-of-space message is shown.
                    reloadShortcuts = !dropLayout.findCellForSpan(null, distCoord.spanX, distCoord.spanY);
                }
            }
            if (reloadShortcuts)
                launcher.showOutOfSpaceMessage(false);
            d.deferDragViewCleanupPostAnimation = false;
        }
    }

    /**
     * Builds a shortcut's icon bitmap and shrinks it to fit a square of the shortcut_preview_width
     * dimension.
     */
    Bitmap shortcutPreview(ResolveInfo info) {
        int previewWidth = getResources().getDimensionPixelSize(R.dimen.shortcut_preview_width);
        Drawable icon = dataStore.getIcon(info);
        Bitmap bitmap = IconUtils.createIconBitmap(icon, launcher);

        return scaleBitmap(bitmap, previewWidth, previewWidth);
    }

    private Bitmap scaleBitmap( Bitmap bitmap, int reqWidth, int reqHeight) {
        // The smaller ratio fits both limits and keeps aspect ratio. Example: 200x100 into 80x80
        // gives 0.4 and 80x40; 40x40 stays 40x40.
        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());

        // never scale up
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        int width = (int) (bitmap.getWidth() * scale);
        int height = (int) (bitmap.getHeight() * scale);

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

}
