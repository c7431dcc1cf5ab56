/*
 * Provides the next-track music element in two forms: an editor view that shows the bundled icon,
 * and a static renderer that fills a RemoteViews from saved JSON. The first constructor attaches a
 * launch intent whose extra asks for the forward-music action. The second constructor restores the
 * element from saved properties. Both constructors end in refresh, which requires the properties
 * to be an ImageProperties. The renderer applies padding, size limits and background, then loads
 * either the bundled icon or a theme image file, scales and rotates it, and sets a click intent
 * only on initializing calls.
 */
package com.calrerex.superwidget.MCSView;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.calrerex.superwidget.DrawableIds;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.ImageProperties;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Image widget for the "next track" music button. The editor instance draws the bundled icon, and
 * fillMusicNextRemoteViews renders the saved JSON into a RemoteViews.
 */
public class MusicNextView extends ImageViewWidget {

    /**
     * Builds a new element from scratch. Its launch intent targets an explicit launcher component,
     * so it does not depend on intent-filter matching.
     */
    public MusicNextView (Context cont, ViewListener listener, int x, int y) {
        super (cont, listener, x, y);
        Intent colorAction = new Intent();
        // Appending the current time in milliseconds gives each new element its own action string.
        // Intents that differ in action are never equal under Intent.filterEquals.
        colorAction.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
        colorAction.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION",
                "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_FORWARD_MUSIC");
        colorAction.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
        
        // The intent is set before refresh, so it is already in place when the icon and size are
        // applied.
        setIntent(colorAction);        
        refresh();
    }
    
    /**
     * Restores an element from saved properties. It keeps whatever intent those properties carry
     * instead of building a new one.
     */
    public MusicNextView(Context cont, GeneralProperties properties,
            ViewListener listener, int x, int y) {      
        super(cont, properties, listener, x, y);
        refresh();
    }
    
    /**
     * Reloads the bundled icon on every call and recomputes the aspect ratio from the icon itself.
     * Any image file named in the properties is not used here.
     */
    public void refresh() {
        Resources res = context.getResources();
        Bitmap  icon = BitmapFactory.decodeResource(res, DrawableIds.icon_music_next);
        // set default width and height ratio
        ImageProperties lprops = (ImageProperties)properties;
        // The cast to double keeps the fraction. For example, a 96x48 icon gives 2.0, where
        // integer division would give 2 and a 48x96 icon would give 0 instead of 0.5.
        lprops.widthToHeightRatio = (double)icon.getWidth() / (double)icon.getHeight();
        
        ImageView image = (ImageView)mainView;
        image.setImageBitmap(icon);  
        
        // Passes only the stored height. The width argument is 0.
        setSize (0, properties.height);
    }
    
    @Override
    public ViewType getViewType() {
        return ViewType.MUSICNEXT;
    }

    @Override
    public String getLabel() {
        return context.getString(ResourceIds.group_music_next);
    }
    
    /**
     * Decodes the element's JSON into ImageProperties and writes padding, max size, background,
     * bitmap and click intent into the container's root and main_view.
     */
    static public boolean fillMusicNextRemoteViews(Context cont, RemoteViews container,  
            String themeDir, JSONObject json, IntervalTimer timerManager, boolean initialize) {
        GeneralProperties properties = new ImageProperties(json);
        
        Logger.logDebug("MCSMusicNextView", "fillRemoteViews()");
        // A zero width or height means the element has no size, so nothing is written to the
        // container.
        if (properties.width == 0 || properties.height == 0) {
            // not specified
            return false;
        }    
        
        // The cast always holds because properties was constructed as ImageProperties just above.
        ImageProperties imgProperties = (ImageProperties)properties;
        // apply general properties to view 
        MCSViewAbstract.applyPadding(container, IdRes.root, properties);                  
        
        
        // specific parameters for main_view 
        container.setInt(IdRes.main_view, "setMaxWidth", properties.width);
        // The max width and max height bound the ImageView to the configured size in pixels.
        container.setInt(IdRes.main_view, "setMaxHeight", properties.height);
        container.setInt(IdRes.main_view, "setBackgroundColor", properties.bgColor);

        InputStream is = null;
        try {
            Bitmap btm;  

            // An empty or null file name selects the bundled icon. Any other name is resolved as a
            // file inside themeDir.
            if (TextUtils.isEmpty(imgProperties.imageResFile)) {
                btm = BitmapFactory.decodeResource(cont.getResources(), DrawableIds.icon_music_next );
            } else {
                Uri picUri = Uri.fromFile(new File(themeDir, imgProperties.imageResFile));
                is = cont.getContentResolver().openInputStream(picUri);
                btm = BitmapFactory.decodeStream(is);
            }

            Logger.logDebug("MCSMusicNextView", "setImageSrc()::BitmapDrawable is created");
            
            // The decoder returns null when the data is not a readable image. In that case
            // setImageBitmap is never called.
            if(btm != null) {        
                Matrix mtx = new Matrix();
                // Scales each axis separately to the target size, so the aspect ratio is not
                // preserved. For example, 100x50 at width 200 and height 100 gives scale factors
                // 2.0 and 2.0, producing 200x100.
                mtx.postScale( (float)properties.width / btm.getWidth(), (float)properties.height / btm.getHeight());              
                // The rotation is applied after scaling, around the origin. createBitmap then
                // sizes the result to the bounding box, so 90 degrees swaps width and height.
                if (properties.rotation != 0) mtx.postRotate(properties.rotation);
                // The true argument turns on bilinear filtering for the scaled and rotated pixels.
                btm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), mtx, true);
                Logger.logDebug("MCSMusicNextView", "fillRemoteViews()::final Bitmap" + btm.getWidth() + " X " + btm.getHeight()); 
                // scaled bitmap for the image view
                container.setBitmap (IdRes.main_view, "setImageBitmap", btm );
            }

        } catch (FileNotFoundException e) {
            Log.e("MCSMusicNextView", "setImageSrc()::error=", e);
        } catch (OutOfMemoryError e) {
            Log.e("MCSMusicNextView", "setImageSrc()::error=", e);
        }  finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The click intent is attached only on initializing calls that also have a hotspot intent.
        // Request code 0 and flags 0 are used.
        if (initialize && properties.hotspotIntent != null) {
            PendingIntent pi = PendingIntent.getActivity(cont, 0, properties.hotspotIntent, 0);
            container.setOnClickPendingIntent(IdRes.main_view, pi);            
        }
        
        // The method returns false on both of its exit paths.
        return false;
    }
    
}
