/*
 * Shows one entry of a widget picker: a preview image, the widget name and its dimensions in
 * cells. bindPreview or bindResolveInfo fills the text, and each layout pass wraps previewBitmap
 * in a new drawable on the PagedViewWidgetImageView, turning off its layout requests while doing
 * so. Touches run a short-press timer: ACTION_DOWN posts a WidgetPressRunnable after 120 ms, and
 * ACTION_UP or ACTION_CANCEL removes it and, if pressTriggered is set, tells shortPressListener.
 * When the static flag is set, detaching recycles the preview bitmap.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A widget item showing a preview, the widget name and its dimensions
 */
public class PagedViewWidget extends RelativeLayout
{
    /**
     * Resource format string that gets the width and height in cells as its two arguments.
     */
    private String dimsFormat;
    
    /**
     * Read on every onLayout, where it is wrapped again into a ScaledBitmapDrawable.
     */
    public Bitmap previewBitmap;
    
	// Preview size information
	boolean hasPreview;
	
	// Long Press information
	WidgetPressRunnable pressTask = null;
	/**
	 * Gets onViewHidden when a press ends with pressTriggered set.
	 */
	ViewVisibilityListener shortPressListener = null;
	/**
	 * Cleared only in onPressRelease; the listener hears about a release only while this is true.
	 */
	boolean pressTriggered = false;
	/**
	 * Static, so while it is non-null no PagedViewWidget starts a press timer.
	 */
	static PagedViewWidget instance = null;
	
    public PagedViewWidget(Context context, AttributeSet attrs) 
    {
        this(context, attrs, 0);
    }
    
    public PagedViewWidget(Context context, AttributeSet attrs, int defStyle) 
    {   
    	super(context, attrs, defStyle);
        this.dimsFormat = context.getResources().getString(R.string.widget_dims_format);
        // ViewGroups skip their own drawing by default; this turns drawing back on for the layout.
        setWillNotDraw(false);
        setClipToPadding(false);
    }

    public PagedViewWidget(Context context) 
    {
        this(context, null);
    }
    
    
    /**
     * Static, so one call changes detach behaviour for every PagedViewWidget.
     */
    private static boolean deletePreviewsWhenDetached = true;
    
    public static void setDeletePreviewsWhenDetachedFromWindow(boolean deletePreviewsWhenDetachedFromWindow)
    {
    	deletePreviewsWhenDetached = deletePreviewsWhenDetachedFromWindow;
    }    
    @Override
    protected void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	if (deletePreviewsWhenDetached)
    	{
	    	ImageView preview = (ImageView) findViewById(R.id.widget_preview);
	    	if (preview!=null)
	    	{
	    		Drawable d = null;
	    		
	    		try
	    		{
	    			 // If the drawable is not a ScaledBitmapDrawable the cast throws
	    			 // ClassCastException, and the catch block below tries BitmapDrawable instead.
	    			 d = (ScaledBitmapDrawable) preview.getDrawable();
	    			
	    			 if (d != null && ((ScaledBitmapDrawable)d).getBitmap() != null) 
	            	{
	            		((ScaledBitmapDrawable)d).getBitmap().recycle();
	            	}
	    		} catch (Exception e)
	    		{
	    			 d = (BitmapDrawable) preview.getDrawable();
	    			
	    			 if (d != null && ((BitmapDrawable)d).getBitmap() != null) 
	            	{
	            		((BitmapDrawable)d).getBitmap().recycle();
	            	}
	    			
	    		}
	    		 // Detaches the drawable so the ImageView keeps no reference to a recycled bitmap.
	    		 preview.setImageDrawable(null);
	
	    	}
    	}
    }
    
    public void bindPreview(String label, int previewWidth, int[] previewSize)
    {
    	int textColor = PrefsNames.getPrefs().getInt("appdrawer_text_color", Color.WHITE);
    	hasPreview = true;
        ImageView preview = (ImageView) findViewById(R.id.widget_preview);

        // Any value of -1 or less leaves the current max width in place; 0 and above set it.
        if (previewWidth > -1)
        {        	
		   preview.setMaxWidth(previewWidth);
        }
        preview.setContentDescription(label);

        TextView name = (TextView) findViewById(R.id.widget_name);
        name.setTextColor(textColor);
        name.setText(label);

        TextView dims = (TextView) findViewById(R.id.widget_dims);
        // Skipped when the inflated layout has no widget_dims view.
        if (dims != null)
        {
    		// Each side is clamped to AppComparator's maximum; for example previewSize {6, 2} with
    		// maxima 4 and 4 shows 4 by 2.
    		int width = Math.min(previewSize[0], AppComparator.getMaxWidth());
    		int height = Math.min(previewSize[1], AppComparator.getMaxHeight());

    		dims.setText(String.format(dimsFormat, width, height));
            dims.setTextColor(textColor);
        }
        
    }

    public void bindResolveInfo(PackageManager packageManager, ResolveInfo resolveInfo)
    {    	
    	int textColor = PrefsNames.getPrefs().getInt("appdrawer_text_color", Color.WHITE);
    	hasPreview = false;
        CharSequence label = resolveInfo.loadLabel(packageManager);

        ImageView preview = (ImageView) findViewById(R.id.widget_preview);
        preview.setContentDescription(label);

        TextView name = (TextView) findViewById(R.id.widget_name);
        name.setText(label);
        name.setTextColor(textColor);

        TextView dims = (TextView) findViewById(R.id.widget_dims);
        if (dims != null)
        {
            // Without preview size information the entry is labelled 1 by 1.
            dims.setText(String.format(dimsFormat, 1, 1));
            dims.setTextColor(textColor);
        }
    }

    public int[] getPreviewSize()
    {
    	int[] maxSize = new int[2];
    	ImageView preview = (ImageView) findViewById(R.id.widget_preview);
    	// Width drops both side paddings but height only the top padding; before the view is laid
    	// out both come out from zero sizes.
    	maxSize[0] = preview.getWidth() - preview.getPaddingLeft() - preview.getPaddingRight();
    	maxSize[1] = preview.getHeight() - preview.getPaddingTop();
    	return maxSize;
    }
    
    void setPreviewDrawable(ScaledBitmapDrawable preview, int previewWidth)
    {
    	PagedViewWidgetImageView image = (PagedViewWidgetImageView) findViewById(R.id.widget_preview);
        if (preview != null)
        {
        	// setImageDrawable may call requestLayout; with it turned off, setting the image from
        	// onLayout doesn't ask for another layout pass, which would run onLayout and set the
        	// image yet again.
        	image.layoutEnabled=false;
        	image.setImageDrawable(preview);
            if (hasPreview) 
            {
                int[] previewSize = getPreviewSize();
                int dx = (previewSize[0] - preview.getIntrinsicWidth()) / 2;
            }
        	image.setAlpha(1f);
        	image.layoutEnabled=true;
        }
    }
    
    void setShortPressListener(ViewVisibilityListener listener) 
    {
        shortPressListener = listener;
    }
    
    private void startPressTimer() 
	{
		if (instance==null)
		{			
			if (pressTask == null) 
			{
				pressTask = new WidgetPressRunnable(this);
			}			
			// The 120 ms delay makes a quick tap end in ACTION_UP, whose cancelPressTimer removes
			// the task before it runs.
			postDelayed(pressTask, 120);
		}
	}

	private void cancelPressTimer()
	{
		if (pressTask != null) 
		{
			removeCallbacks(pressTask);
		}
	}
    
    // Inform the listener that the shortPress has been fired
	private void onPressRelease() 
	{
		// Cancelled first so a pending task can't run after the finger has lifted.
		cancelPressTimer();
		if (pressTriggered)
		{
			if (shortPressListener != null)
				shortPressListener.onViewHidden(this);
			pressTriggered = false;
		}
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// The superclass return value is ignored; returning true always consumes ACTION_DOWN, so
		// the matching UP or CANCEL is still delivered here.
		super.onTouchEvent(event);
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				startPressTimer();				

				break;
	
			case MotionEvent.ACTION_UP:
				onPressRelease();
				break;
	
			case MotionEvent.ACTION_CANCEL:
				onPressRelease();
				break;
		}
		return true;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
			// Runs on every layout pass, so each pass builds a fresh drawable from the current
			// previewBitmap.
			setPreviewDrawable(new ScaledBitmapDrawable(previewBitmap), 0);
	
	}
}
