/*
 * Makes a given view visible once the image loader reports that the thumbnail has finished
 * loading; ThemeStoreAdapter passes the cell's shadow view.
 */
package com.calrerex.themer.settingsui;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    
    final ThemeStoreAdapter owner;
    final View view;
    
    ImageLoadListener(ThemeStoreAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Acts on the stored view, not on the image view the loader hands in.
        this.view.setVisibility(View.VISIBLE);
    }
}
