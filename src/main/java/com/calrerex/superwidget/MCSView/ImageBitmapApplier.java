/*
 * Applies the result of a bitmap load to the owning image view. On success it shows the bitmap,
 * records the image source in the view's image properties, and posts DelayedRefresh to update the
 * selector half a second later. On failure it clears the image and shows the error as a long
 * toast.
 */
package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrerex.superwidget.MCSView.properties.ImageProperties;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.themer.logging.Logger;

import java.io.File;

class ImageBitmapApplier implements Runnable
{
    final BitmapLoaderTask owner;
    final String           errorMessage;
    final Bitmap           bitmap;

    ImageBitmapApplier(BitmapLoaderTask owner, String errorMessage, final Bitmap bitmap)
    {
        this.owner = owner;
        this.errorMessage = errorMessage;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        Logger.logDebug("MCSImageView", "Runnable()::f_error=" + errorMessage);
        // Success needs both a null error message and a non-null bitmap; any other pairing takes
        // the clearing branch.
        if (errorMessage == null && bitmap != null)
        {
            Logger.logDebug("MCSImageView", "setImageSrc()::image is getting set");
            ((ImageView) owner.mMCSImageView.mainView).setImageBitmap(bitmap);
            // Content and file URIs are stored whole. Any other value is resolved against the
            // theme directory and cut to its last name element, so "img/bg.png" is stored as
            // "bg.png".
            if (owner.uri.startsWith("content://") || owner.uri.startsWith("file://"))
                ((ImageProperties) owner.mMCSImageView.properties).imageResFile = owner.uri;
            else
                // only store the file name, not the full path
                ((ImageProperties) owner.mMCSImageView.properties).imageResFile = new File(SetupActivity.themeDir, owner.uri).getName();

            new Handler().postDelayed(new DelayedRefresh(ImageBitmapApplier.this), 500);
        }
        else
        {
            ((ImageView) owner.mMCSImageView.mainView).setImageDrawable(null);
            Toast.makeText(owner.mMCSImageView.context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
