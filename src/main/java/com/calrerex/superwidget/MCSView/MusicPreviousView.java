/*
 * Shows the rewind-music icon, both as an editable in-app view and as a home-screen RemoteViews
 * rendering. A new instance gets a launch intent for a themer Launcher component with a rewind
 * action extra. Both constructors then load the default icon through updateImage.
 * fillMusicPreviousRemoteViews is static and reads everything from a JSON settings object, so it
 * needs no view instance.
 */
package com.calrerex.superwidget.MCSView;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.ImageProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class MusicPreviousView extends ImageViewWidget {
    public MusicPreviousView(Context context,
            ViewListener parent, int viewId,
            int viewGroupId) {
        super(context, parent, viewId, viewGroupId);
        Intent intent = new Intent();
        // The timestamp suffix makes each action string unique, so two such intents do not compare
        // equal under Intent.filterEquals, which PendingIntent matching relies on.
        intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
        intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION",
                "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_REWIND_MUSIC");
        intent.setComponent(new ComponentName("com.calrerex.themer",
                "com.calrerex.themer.Launcher"));
        this.setIntent(intent);
        updateImage();
    }
    
    public MusicPreviousView(Context context, GeneralProperties properties, ViewListener parent, int containerId, int viewId) {
        super(context, properties, parent, containerId, viewId);
        updateImage();
    }
    
    @Override
    public ViewType getViewType() {
        return ViewType.MUSICPREVIOUS;
    }

    @Override
    public String getLabel() {
        return context.getString(ResourceIds.group_music_previous);
    }
    
    /**
     * Stores the default icon's width-to-height ratio before resizing; for example, a 96x64 icon
     * gives 1.5. setSize is then called with width 0 and the stored height.
     */
    public void updateImage() {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_music_rewind);
        ((ImageProperties)properties).widthToHeightRatio = (double)bm.getWidth() / bm.getHeight();
        ((ImageView)mainView).setImageBitmap(bm);
        setSize(0, properties.height);
    }
    
    public static boolean fillMusicPreviousRemoteViews(Context context, RemoteViews layout, String filePath, JSONObject settings, IntervalTimer timer, boolean withLaunch) {
        // The object is created as ImageProperties, so the cast below cannot fail.
        GeneralProperties properties = new ImageProperties(settings);
        Logger.logDebug("MCSMusicPreviousView", "fillRemoteViews()");
        // A zero width or height means there is nothing to draw. The method returns false here and
        // on every other path.
        if(properties.width == 0 || properties.height == 0) return false;
        ImageProperties imageProperties = (ImageProperties)properties;
        MCSViewAbstract.applyPadding(layout, IdRes.root, properties);
        layout.setInt(IdRes.main_view, "setMaxWidth", properties.width);
        layout.setInt(IdRes.main_view, "setMaxHeight", properties.height);
        // fill drawable background
        layout.setInt(IdRes.main_view, "setBackgroundColor", properties.bgColor);
        InputStream is = null;
        try {
            Bitmap bm = null;
            // A null or empty imageResFile selects the bundled icon. Otherwise the file name is
            // resolved against filePath and read through the ContentResolver as a file Uri.
            if(TextUtils.isEmpty(imageProperties.imageResFile)) {
                // no custom image, use the default icon
                bm = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_music_rewind);
            } else {
                ContentResolver cr = context.getContentResolver();
                is = cr.openInputStream(Uri.fromFile(new File(filePath, imageProperties.imageResFile)));
                bm = BitmapFactory.decodeStream(is);
            }
            Logger.logDebug("MCSMusicPreviousView", "setImageSrc()::BitmapDrawable is created");
            // decodeStream returns null for unreadable data, which leaves the image unset while
            // the padding and background are still applied.
            if(bm != null) {
                Matrix matrix = new Matrix();
                // The scale factors map the source onto exactly width x height: a 64x64 icon drawn
                // at 128x96 gets 2.0 horizontally and 1.5 vertically. Rotation comes after
                // scaling, so an angle that is not a multiple of 90 produces a larger bounding
                // bitmap.
                matrix.postScale((float)properties.width/bm.getWidth(), (float)properties.height/bm.getHeight());
                if(properties.rotation != 0) {
                    matrix.postRotate(properties.rotation);
                }
                Bitmap finalBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                Logger.logDebug("MCSMusicPreviousView", "fillRemoteViews()::final Bitmap" + finalBitmap.getWidth() + " X " + finalBitmap.getHeight());
                layout.setBitmap(IdRes.main_view, "setImageBitmap", finalBitmap);
            }
        } catch(FileNotFoundException e) {
            // A missing file or an out-of-memory decode is only logged, so execution still reaches
            // the click-intent step below.
            Log.e("MCSMusicPreviousView", "setImageSrc()::error=", e);
        } catch(OutOfMemoryError ex) {
            Log.e("MCSMusicPreviousView", "setImageSrc()::error=", ex);
        } finally {
            // The stream is non-null only when the custom-file branch opened it, so only that case
            // needs closing.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A click intent is attached only when withLaunch is set and the settings supply a hotspot
        // intent; it uses request code 0 and no flags.
        if(withLaunch) {
            if(properties.hotspotIntent != null) {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, properties.hotspotIntent , 0);
                layout.setOnClickPendingIntent(IdRes.main_view, pendingIntent);
            }
        }
        return false;
    }
}
