/*
 * A text view showing either the Wi-Fi IP address or the SSID, chosen by the display content in
 * WifiProperties. getDisplayText builds that text for the live view, and again when setShowLabel
 * changes the label setting. It is also used in fillRemoteViews, which rebuilds the widget from
 * restored JSON properties. The live view and the filled remote views therefore take their text
 * from the same code path.
 */
package com.calrerex.superwidget.MCSView;

import android.content.Context;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.WifiProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.wifi.WifiStatusProvider;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;

import org.json.JSONObject;

public class WifiWidgetView extends MCSTextView implements TextStyle {

    /**
     * retrieve view type
     */	
	@Override
	public ViewType getViewType() {
		return ViewType.WIFI_VIEW;
	}

	/**
	 * retrieve view label
	 */
	@Override
	public String getLabel() {
		return context.getString(ResourceIds.group_wifi_view);
	}

	/**
	 * Creates the view from the given properties.
	 */
	public WifiWidgetView(Context context, GeneralProperties properties,
			ViewListener listener, int backGroundWidth, int backGroundHeight) {
		super(context, properties, listener, backGroundWidth, backGroundHeight, false);
		
		// Passes true so the superclass applies the given properties before the text is set.
		initialize(true);
	}

	/**
	 * Creates the view without given properties.
	 */
	public WifiWidgetView(Context context, ViewListener listener, int backGroundWidth, int backGroundHeight) {
		super(context, listener, backGroundWidth, backGroundHeight);
		
		initialize(false);
	}

	@Override
	protected void initialize(boolean initiaProperties) {
		// With null properties nothing is set up and no text is shown. getProperties can later
		// create defaults.
		if (this.properties != null) {
			
			super.initialize(initiaProperties);
			
			setText(getDisplayText(context, (WifiProperties)properties));
		} 
	}

	/**
	 * get the view property class
	 * @return the properties
	 */
	@Override
	public GeneralProperties getProperties() {
		// Creates default WifiProperties on first access, so callers never get null.
		if (this.properties == null) {
			this.properties = new WifiProperties();
		}
		return properties;
	}
	
	public static String getDisplayText(Context context, WifiProperties properties) {
		String text = "";
		// A new provider is made on each call and reads the current Wi-Fi state.
		WifiStatusProvider wifiStatusProvider = new WifiStatusProvider(context);
		
		// Any display content other than these two cases leaves the text empty.
		switch (properties.displayContent) {
		case IP_ADDRESS:
			text = wifiStatusProvider.getIpAddressLabel(properties);
			break;
		case SSID:
			text = wifiStatusProvider.getSsidLabel(properties);
			break;
		}
		
		return text;
	}

	public boolean isShowLabel() {
		return ((WifiProperties)properties).showLabel;
	}

	public void setShowLabel(boolean isEnabled) {
		((WifiProperties)properties).showLabel = isEnabled;
		// Recomputes the text because both labels are built from these properties, so the label
		// change shows at once.
		setText(getDisplayText(context, (WifiProperties)properties));
	}

	
	/**
	 * Fills the remote views from the restored properties.
	 * Returns {false, false} if the view has no width or height.
	 */
    public static boolean[] fillRemoteViews(Context context, RemoteViews views, String bitmapKeys, 
    		JSONObject restoredProperties, IntervalTimer timer, boolean targetJB) {
    	
    	Logger.logDebug("MCSWiFiView", "fillRemoteViews()");
    	WifiProperties properties = new WifiProperties(restoredProperties);
    	// A zero width or height means the view is not drawn, and both flags come back false.
    	if (properties.width == 0 || properties.height == 0) {
    		return new boolean[]{false, false};
    	}
    	
    	// The text is computed at fill time, so the widget shows the Wi-Fi state current when it
    	// is filled.
    	properties.text = getDisplayText(context, properties);

    	boolean[] result = MCSTextView.fillRemoteViewsWithProperties(context, views, bitmapKeys, properties, timer, targetJB, 
    			IdRes.main_view);
    	MCSViewAbstract.applyPadding(views, IdRes.root, properties);
    	// When the second flag is true, the properties' width is written back into the restored
    	// JSON.
    	if (result[1]) {
    		GeneralProperties.updateWidth(restoredProperties, properties);
    	}
    	return result;
    }
}
