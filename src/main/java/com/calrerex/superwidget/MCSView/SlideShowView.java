/*
 * Shows one image from a slideshow source, fetched through DynamicImageProvider, in the editor and
 * in widget RemoteViews. releaseListeners loads the next bitmap, or the launcher icon if there is
 * none, and stores its width-to-height ratio in slideShowRatio. It then sets the bitmap on the
 * image view and calls setSize, which works out the width from that ratio and the current height.
 * setSource stores new urls and an interval, points the provider at them, loads now and loads
 * again 2 seconds later through SlideShowReloader. fillRemoteViews loads the same way from a JSON
 * entry, scales to the stored size and sets the widget timer's interval.
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.calrerex.superwidget.DrawableIds;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.SlideShowProperties;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.ImageStylePopup;
import com.calrerex.superwidget.util.TimeUnits;
import com.calrerex.superwidget.slideshow.DynamicImageProvider;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideShowView extends MCSViewAbstract {
    /**
     * Source given to new slideshows; both constructors assign the same value.
     */
    final String defaultUrl;

    @Override
    public ViewType getViewType() {
        return ViewType.SLIDESHOW;
    }

    @Override
    public String getLabel() {
        return context.getString(R.string.group_slideshow);
    }

    @Override
    public String getSummary() {
        return "";
    }


    @Override
    public View createView(LayoutInflater layoutInflater) {
        RelativeLayout rel = (RelativeLayout) layoutInflater.inflate(R.layout.slideshow_view, null);

        return rel;
    }


    public SlideShowView(Context context, GeneralProperties savedProperties, ViewListener onViewListener, int releaseAggregatorCounter, int layer) {
        super(context, savedProperties, onViewListener, releaseAggregatorCounter, layer);
        defaultUrl = "https://assets.example/asset_library/slideshow/meta/522f9dca8978662fd1017c38";
        initProperties(true);
    }

    public SlideShowView(Context context, ViewListener onViewListener, int releaseAggregatorCounter, int layer) {
        super(context, onViewListener, releaseAggregatorCounter, layer);
        defaultUrl = "https://assets.example/asset_library/slideshow/meta/522f9dca8978662fd1017c38";
        initProperties(false);
    }


    /**
     * A new view gets position 0,0, the minimum size and the default source, but is not rendered
     * here; a restored view is rendered right away.
     */
    protected void initProperties(boolean fromSaved) {
        if (!fromSaved) {
            properties.posX = 0;
            properties.posY = 0;
            properties.width = (int) context.getResources().getDimension(R.dimen.mcs_view_min_width);
            properties.height = (int) context.getResources().getDimension(R.dimen.mcs_view_min_height);
            ((SlideShowProperties) properties).urls = defaultUrl;
        } else {
            releaseListeners();
        }
    }


    /**
     * Asks the provider for its next bitmap on every call. The stored ratio follows the loaded
     * image, so a 400 x 300 image gives 1.333.
     */
    public void releaseListeners() {
        Bitmap newBmp = null;
        newBmp = loadBitmap(this.context, (SlideShowProperties) properties, SetupActivity.themeDir);

        if (newBmp == null) {
            // replace with default icon
            newBmp = BitmapFactory.decodeResource(context.getResources(), DrawableIds.everything_widget_launcher_icon);
        }
        ((SlideShowProperties) properties).slideShowRatio = ((double) newBmp.getWidth()) / ((double) newBmp.getHeight());
        ((ImageView) mainView).setImageBitmap(newBmp);
        // setSize ignores its width argument and takes the width from the ratio.
        setSize(0, properties.height);
    }

    @Override
    public void setSize(int width, int height) {
        // change Layout Height, and preserve the Aspect Ratio
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
        // The width follows the ratio and the cast truncates; a ratio of 1.5 and height 200 give
        // 300, and both values are written back into properties.
        layoutParams.width = (int) (((SlideShowProperties) properties).slideShowRatio * height);
        layoutParams.height = height;
        properties.width = layoutParams.width;
        properties.height = layoutParams.height;
        mainView.setLayoutParams(layoutParams);
        updateSelector();
        // The selector is refreshed now and again 200 ms later through SlideShowViewRefresher.
        new Handler().postDelayed(new SlideShowViewRefresher(this), 200);
    }


    private static Bitmap loadBitmap(Context context, SlideShowProperties properties, String themeDir) {
        Bitmap newBmp = null;
        // The provider is looked up by urls, context, slideshow type and theme folder; nextBitmap
        // may return null, and both callers replace null with the launcher icon.
        DynamicImageProvider _imageProvider = DynamicImageProvider.getInstance(properties.urls, context, properties.slideShowType, themeDir);
        newBmp = _imageProvider.nextBitmap();
        return newBmp;
    }


    @Override
    public void saveToJson(JSONObject root) throws JSONException {
        Logger.logDebug("MCSSlideShowView", "onSaveInstanceState()=");
        super.saveToJson(root);
    }

    @Override
    public BasePopupMenu createConfigPopup(Context context, Activity activity, View clickTarget, RelativeLayout root, MCSViewAbstract targetView, int clickX,
                                           int clickY, AdapterView.OnItemClickListener onItemClickListener) {
        return new ImageStylePopup(context, activity, clickTarget, root, targetView,
                clickX, clickY, onItemClickListener);
    }

    @Override
    public GeneralProperties getProperties() {
        if (properties == null)
            properties = new SlideShowProperties();
        return properties;
    }

    public static boolean fillRemoteViews(Context context, RemoteViews parent, String themeDir, JSONObject entry, IntervalTimer intervalTimer, boolean click) {
        SlideShowProperties props = new SlideShowProperties(entry);
        Logger.logDebug("MCSSlideShowView", "fillRemoteViews()");
        if (props.width == 0 || props.height == 0) {
            return false;
        }
        MCSViewAbstract.applyPadding(parent, IdRes.root, props);
        parent.setInt(IdRes.main_view, "setBackgroundColor", (props.bgColor));
        Bitmap bmp = loadBitmap(context, props, themeDir);
        // With no image, the widget timer retries every 5000 ms; otherwise the interval comes from
        // updateInterval in minutes through minutesToMillis.
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(context.getResources(), DrawableIds.everything_widget_launcher_icon);
            intervalTimer.setInterval(5000);
        } else {
            intervalTimer.setInterval(TimeUnits.minutesToMillis(props.updateInterval));
        }
        props.slideShowRatio = ((double) bmp.getWidth()) / ((double) bmp.getHeight());


        // Scales to the stored width and height exactly, so the image stretches if they differ
        // from its own ratio.
        Bitmap finalBmp = Bitmap.createScaledBitmap(bmp, props.width, props.height, true);
        Logger.logDebug("MCSSlideShowView", "fillRemoteViews()::final Bitmap" + finalBmp.getWidth() + " X " + finalBmp.getHeight());

        parent.setBitmap(IdRes.main_view, "setImageBitmap", finalBmp);
        if (click && props.hotspotIntent != null) {
            PendingIntent hotspot = PendingIntent.getActivity(context, 0, props.hotspotIntent, 0);
            parent.setOnClickPendingIntent(IdRes.main_view, hotspot);
        }
        return false;
    }

    /**
     * Stores the new source and interval, then updates the provider returned by getInstance so
     * that releaseListeners reads from the new source.
     */
    public void setSource(String urls, int updateInteval) {
        ((SlideShowProperties) properties).urls = urls;
        ((SlideShowProperties) properties).updateInterval = updateInteval;
        DynamicImageProvider imageProvider = DynamicImageProvider.getInstance(((SlideShowProperties) properties).urls, context.getApplicationContext(), ((SlideShowProperties) properties).slideShowType, SetupActivity.themeDir);
        imageProvider.setSource(((SlideShowProperties) properties).urls, context.getApplicationContext());
        releaseListeners();
        // A second load runs 2000 ms later through SlideShowReloader.
        new Handler().postDelayed(new SlideShowReloader(this), 2000);
    }

}
