/*
 * The constructor captures every value once in final fields, and getDescription joins them into
 * one line of key=value pairs for the crash report.
 */
package com.calrerex.themer;

import android.content.ComponentName;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Describes a failed widget preview allocation (the sizes that were asked for) in the saved crash
 * report.
 */
class CrashInfoCallback extends CrashManagerListener {
    final WidgetsCustomizedView view;
    final int previewHeight, previewWidth, spanX, spanY, maxPreviewHeight, maxPreviewWidth;
    final float scale;
    final ComponentName provider;
    final Exception cause;

    /**
     * Height comes before width here, while the description prints width first; callers must keep
     * this argument order.
     */
    CrashInfoCallback(WidgetsCustomizedView view, int previewHeight, int previewWidth, float scale, int spanX,
            int spanY, int maxPreviewHeight, int maxPreviewWidth, ComponentName provider, Exception cause) {
        this.view = view;
        this.previewHeight = previewHeight;
        this.previewWidth = previewWidth;
        this.scale = scale;
        this.spanX = spanX;
        this.spanY = spanY;
        this.maxPreviewHeight = maxPreviewHeight;
        this.maxPreviewWidth = maxPreviewWidth;
        this.provider = provider;
        this.cause = cause;
    }

    @Override
    public String getDescription() {
        // Sizes print as width x height, e.g. previewWidth 200 and previewHeight 100 give
        // "preview=200x100"; a null provider or cause prints as "null".
        return "provider=" + provider + " preview=" + previewWidth + "x" + previewHeight + " scale=" + scale
                + " span=" + spanX + "x" + spanY + " max=" + maxPreviewWidth + "x" + maxPreviewHeight
                + " cause=" + cause;
    }
}
