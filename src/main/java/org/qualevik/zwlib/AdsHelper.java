/*
 * Adds and removes a banner ad inside a FrameLayout container, and skips both steps for pro or
 * themer builds. loadAd creates the AdView, shows the container, attaches the view and requests an
 * ad. releaseAd later finds AdView children of the same container and destroys them, so both calls
 * should get the same container.
 */
package org.qualevik.zwlib;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.qualevik.zwlib.util.Logger;

public class AdsHelper {

    protected static void loadAd(Activity activity, View view) {
        if (QualevikApp.isProVersion() || QualevikApp.isThemerPackage()) return;

        try {
            Logger.info("AdsHelper", "Starting");
            AdView mAdView = new AdView(activity);
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mAdView.setAdSize(AdSize.BANNER);
            // The container is made visible before the ad view is attached. Any failure here,
            // including a container that is not a FrameLayout, is caught and only printed.
            view.setVisibility(View.VISIBLE);
            ((FrameLayout) view).addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void releaseAd(Activity activity, View view) {
        FrameLayout container = (FrameLayout) view;

        if (QualevikApp.isProVersion() || QualevikApp.isThemerPackage()) return;

        // Each AdView child is destroyed but stays attached to the container.
        for (int idx = 0; idx < container.getChildCount(); idx++) {
            View msgbox = container.getChildAt(idx);
            if (msgbox instanceof AdView) {
                try {
                    ((AdView) msgbox).destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
