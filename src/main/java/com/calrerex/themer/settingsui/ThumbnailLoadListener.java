/*
 * Receives a section thumbnail fetched by ImageLoader.loadImage, shows it, then colors the section
 * title from it.
 */
package com.calrerex.themer.settingsui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ThumbnailLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final HomeFragment fragment;
    final ImageView imageView;
    final Object item;
    final TextView titleView;
    final View shadowView;

    ThumbnailLoadListener(HomeFragment fragment,
                          ImageView imageView,
                          Object item, TextView titleView, View shadowView){
        this.fragment = fragment;
        this.imageView = imageView;
        this.item = item;
        this.titleView = titleView;
        this.shadowView = shadowView;
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // loadImage binds the bitmap to no view, so the captured image view is set here instead of
        // the view argument.
        imageView.setImageBitmap(loadedImage);
        // item must be a ThemeAdElement; populateSections attaches this listener only to those.
        fragment.applyCategoryColor(((ThemeAdElement)item).themeId, titleView, loadedImage,
                shadowView);
    }
}
