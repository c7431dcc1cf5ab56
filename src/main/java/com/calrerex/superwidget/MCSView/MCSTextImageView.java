/*
 * Extends the bitmap-rendered text view with an icon part: the layout holds a text image and an
 * icon image, plus an image source that is loaded off the calling thread. Flags in the shared
 * properties, cast to TextImageProperties, record whether the icon is enabled or visible and
 * whether the text shows. Any change that leaves the icon disabled or hidden clears the main
 * view's minimum size. The colour accessors and the config popup follow which part is shown.
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.TextImageProperties;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.ImageStylePopup;
import com.calrerex.superwidget.UI.popups.TextStylePopup;
import com.calrerex.themer.logging.Logger;

public abstract class MCSTextImageView extends MCSTextView implements
		MCSViewContract {

	protected ImageView textImageView, iconImageView;
	/**
	 * Only the constructor that takes existing properties creates this; with the coordinates-only
	 * constructor it stays null.
	 */
	protected android.os.Handler handler = null;

	public MCSTextImageView(Context context,
			ViewListener viewListener, int x, int y) {
		super(context, viewListener, x, y);
		initialize(false);
	}

	@SuppressWarnings("unchecked")
	public MCSTextImageView(Context context,
			GeneralProperties properties, ViewListener viewListener,
			int x, int y) {
		super(context, properties, viewListener, x, y, true);
		handler = new android.os.Handler();
		// The superclass constructor already dispatches to the overriding initialize, so this call
		// runs it a second time, now with the handler set.
		initialize(true);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void initialize(boolean bundled) {
		Logger.logDebug("SW:MCSTextImageView",
				"init()::fromSavedInstance=" + bundled);
		textImageView = (ImageView)holderView.findViewById(IdRes.text);
		iconImageView = (ImageView)holderView.findViewById(IdRes.icon);
		// Setting restored before the superclass step has two effects: the superclass skips its
		// immediate redraw, and every later redraw in releaseListeners draws into the text child
		// rather than into the main view itself.
		restored = true;
		// The superclass step casts properties, so it is skipped while none exist.
		if (properties != null) {
			super.initialize(bundled);
			// Only a restore reloads the saved image, using the saved width and height.
			if (bundled)
				setImageSource(((TextImageProperties)properties).imageProperties.imageResFile, properties.width, properties.height);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public BasePopupMenu createConfigPopup(
			Context context, Activity activity, View anchor,
			RelativeLayout layout, MCSViewAbstract view, int initialX, int initialY,
			AdapterView.OnItemClickListener onItemClickListener) {
		// A visible icon selects the image popup, whatever the text flag says.
		if (isIconVisible()) {
			return new ImageStylePopup(context, activity, anchor,
					layout, view, initialX, initialY, onItemClickListener);	
		} else {
			return new TextStylePopup(context, activity, anchor,
						layout, view, initialX, initialY, onItemClickListener);
		}
	}

	public String getImageSource() {
		return((TextImageProperties)properties).imageProperties.imageResFile;
	}

	@SuppressWarnings("unchecked")
	public void setImageSource(String imageSource, int width, int height) {
		Logger.logDebug("SW:MCSTextImageView", "setImageSrc()="
				+ imageSource + "::width=" + width + " X " + height);
		// A null or empty source clears the background and the stored path at once. Otherwise
		// loading runs on a new thread, and the path is stored later, by ImageResultTask, only if
		// loading succeeds.
		if (TextUtils.isEmpty(imageSource)) {
			mainView.setBackground(null);
			((TextImageProperties)properties).imageProperties.imageResFile = null;
		} else {
			final Thread thread = new Thread(new TextImageLoadTask(
					this, imageSource, width, height));
			thread.start();
		}
	}

	@SuppressWarnings("unchecked")
	public boolean isIconEnabled() {
		return ((TextImageProperties)properties).iconEnabled;
	}

	@SuppressWarnings("unchecked")
	public boolean isIconVisible() {
		return ((TextImageProperties)properties).iconVisible;
	}

	@SuppressWarnings("unchecked")
	public boolean isTextVisible() {
		return ((TextImageProperties)properties).textEnabled;
	}

	@SuppressWarnings("unchecked")
	public void setIconEnabled(boolean iconEnabled) {
		((TextImageProperties)properties).iconEnabled = iconEnabled;
		// Disabling also hides the icon, and setIconVisible(false) already resets the minimum size
		// before the check below.
		if (!iconEnabled) {
			setIconVisible(false);
		}
		if (!iconEnabled || !isIconVisible()) {
			mainView.setMinimumHeight(0);
			mainView.setMinimumWidth(0);
		}
	}

	@SuppressWarnings("unchecked")
	public void setIconVisible(boolean iconVisible) {
		if (iconVisible) {
			iconImageView.setVisibility(View.VISIBLE);
		} else {
			iconImageView.setVisibility(View.GONE);
		}
		((TextImageProperties)properties).iconVisible = iconVisible;
		if (!isIconEnabled() || !iconVisible) {
			mainView.setMinimumHeight(0);
			mainView.setMinimumWidth(0);
		}
	}

	@SuppressWarnings("unchecked")
	public void setTextVisible(boolean textVisible) {
		if (textVisible) {
			textImageView.setVisibility(View.VISIBLE);
		} else {
			textImageView.setVisibility(View.GONE);
		}
		((TextImageProperties)properties).textEnabled = textVisible;
	}

	/**
	 * With the icon shown, this reads the colour field through the general properties type and
	 * does not use the text override.
	 */
	public int getLayer() {
		if (isIconVisible()) {
			return properties.color;
		} else {
			return super.getLayer();
		}
	}

	@Override
	public void setLayer(int layer) {
		// With text hidden, the colour is only stored and no bitmap is redrawn.
		if (isTextVisible())  {
			super.setLayer(layer);
		} else {
			properties.color = layer;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setSize(int width, int height) {
		// The layout params must be MarginLayoutParams or the cast throws. The properties receive
		// exactly the values set, and the selector is updated after the new params are applied.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mainView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		properties.width = lp.width;
		properties.height = lp.height;
		mainView.setLayoutParams(lp);
		updateSelector();
	}
}
