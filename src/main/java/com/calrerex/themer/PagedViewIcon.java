/*
 * Shows one app as an inflated icon image, a two-line title and an unread-count badge. bind fills
 * these from an AppInfo and stores it as the view tag. The badge shows only if animated badges are
 * on, the app's badge is enabled and its unread count is above zero. Pressing fades the view to
 * 40% alpha and reports it to the listener given at bind time.
 */
package com.calrerex.themer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.unreadcount.UnreadCountProvider;

/**
 * An icon on a PagedView, with an image, a title and an unread count badge.
 */

public class PagedViewIcon extends RelativeLayout {
	/**
	 * Only read in drawableStateChanged: while true, a released press leaves the alpha at its
	 * pressed value.
	 */
	private boolean dimmed = false;
	private Bitmap iconBitmap;
	private PagedViewIconListener pressListener;
	private ImageView iconImage;
	private TextView iconText;
	private TextView badgeView;
	private Context context;
	public PagedViewIcon(Context context) 
	{
		super(context, null);
		this.context = context;
		initViews(context);
	}

	public PagedViewIcon(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
		this.context = context;
		initViews(context);
	}

	public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}
	
	private void initViews(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot true adds the layout's children directly under this RelativeLayout, so the
		// findViewById calls below find them.
		inflater.inflate(R.layout.pagedviewicon_composite_view, this, true);
		iconImage = (ImageView) findViewById(R.id.icon_image);
		iconText = (TextView) findViewById(R.id.icon_text);
		
		badgeView = (TextView)findViewById(R.id.badge_view);
		WidgetStyle wstyle = WidgetStyle.getInstance(this.context); 
		wstyle.applyStyle(badgeView,R.id.icon_image);
	}

	/**
	 * Binds the icon, title and badge of the given app
	 */
	public void 	bind(AppInfo info, boolean dark, PagedViewIconListener bindListener,int size,int textColor) 
	{		
		iconBitmap = info.icon;
		pressListener = bindListener;
		iconText.setText(info.title);
		// Titles are capped at two lines, with an ellipsis at the end when longer.
		iconText.setLines(2);
		iconText.setEllipsize(TextUtils.TruncateAt.END);
		iconText.setTextColor(textColor);
		FontManager.applyMediumFontView(this.context, iconText);
		iconImage.setImageDrawable(new ScaledBitmapDrawable(iconBitmap,size));
		// The AppInfo is kept as the tag so code holding only the view can get back the app it
		// shows.
		setTag(info);
		// All three checks must pass; for example an enabled app with unreadCount 0 still gets no
		// badge.
		boolean showBadge = WidgetStyle.getInstance(getContext()).getBadgeAnimated() && UnreadCountProvider.getInstance(getContext()).isBadgeEnabled(info.getPackageName()) && info.unreadCount > 0;
		if (showBadge)
		{
			badgeView.setText(WidgetStyle.getInstance(getContext()).formatCount(info.unreadCount));
			badgeView.setVisibility(VISIBLE);
		}
		else
		{
			// GONE hides a badge shown by an earlier bind of this same view and frees its space in
			// the layout.
			badgeView.setVisibility(GONE);
		}

	}
	
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();	
		// Runs on every drawable state change, so the listener may hear about one press more than
		// once; when the press ends the alpha goes back to 1 unless dimmed is set.
		if (isPressed()) 
		{
			setAlpha(0.4f);			
			
			if (pressListener != null)
				pressListener.onIconSelected(this);
		} 
		else if (!dimmed) 
		{
			setAlpha(1f);
		}
	}
}
