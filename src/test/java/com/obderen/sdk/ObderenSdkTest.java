/*
 * Drives the SDK's ad display activities and its install-referrer path under Robolectric. Each
 * display activity is built with its markup extra and checked through the shadow web view's last
 * loadDataWithBaseURL data. It is then finished by clicking its close button. The referrer test
 * broadcasts INSTALL_REFERRER, follows the service start this causes, and waits for the service to
 * stop itself after storing the referrer.
 */
package com.obderen.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObderenSdkTest {

    /**
     * The Robolectric application, used to build intents and to read the SDK's preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Checks that the activity's web view shows the markup, then clicks the close button (last child of frame id 1). */
    private static void assertShowsAndCloses(Activity activity, WebView webView, String markup) {
        assertEquals(markup, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        ViewGroup frame = (ViewGroup) activity.findViewById(1);
        assertFalse(activity.isFinishing());
        // The close button is the frame's last child, so its index is childCount minus 1, e.g.
        // index 2 of 3 children.
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerAndAppWallsShowTheirMarkupAndCloseWithTheirButtons() {
        Intent banner = new Intent(app, DisplayBannerActivity.class)
                .putExtra("com.obderen.sdk.BANNER_MARKUP_EXTRA", "<p>banner</p>")
                .putExtra("com.obderen.sdk.BANNER_INTERSTITIAL_SIZE_EXTRA", (Parcelable) BannerAdSize.SIZE_320x50);
        // setup runs the activity through create, start and resume, so the web view has loaded its
        // markup before the checks.
        DisplayBannerActivity bannerActivity = Robolectric.buildActivity(DisplayBannerActivity.class, banner).setup().get();
        assertShowsAndCloses(bannerActivity, bannerActivity.webView, "<p>banner</p>");

        Intent wall = new Intent(app, DisplayAppWallActivity.class).putExtra("com.obderen.sdk.APP_WALL_MARKUP_EXTRA", "<p>wall</p>");
        DisplayAppWallActivity wallActivity = Robolectric.buildActivity(DisplayAppWallActivity.class, wall).setup().get();
        // The app-wall activities expose their web view through the content container rather than
        // as a field.
        assertShowsAndCloses(wallActivity, wallActivity.getContentContainerView().getWebView(), "<p>wall</p>");

        Intent full = new Intent(app, DisplayFullscreenAppWallActivity.class).putExtra("com.obderen.sdk.APP_WALL_MARKUP_EXTRA", "<p>full</p>");
        DisplayFullscreenAppWallActivity fullActivity = Robolectric.buildActivity(DisplayFullscreenAppWallActivity.class, full).setup().get();
        assertShowsAndCloses(fullActivity, fullActivity.getContentContainerView().getWebView(), "<p>full</p>");
    }

    @Test
    public void installReferrerBroadcastIsRecordedByTheReferrerService() throws InterruptedException {
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store&utm_campaign=launch"));
        // Idling runs the receiver's onReceive, which records the service start read next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ObderenReferrerService.class.getName(), started.getComponent().getClassName());

        // startCommand with flags 0 and start id 1 begins the service's work.
        ObderenReferrerService service = Robolectric.buildService(ObderenReferrerService.class, started).create().startCommand(0, 1).get();
        // Polls up to 100 times at 20 ms, about 2 seconds, because the work finishes after
        // startCommand returns.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The referrer string is stored verbatim under install_referrer in the com.obderen.sdk
        // preferences.
        assertEquals("utm_source=store&utm_campaign=launch", app.getSharedPreferences("com.obderen.sdk", Context.MODE_PRIVATE)
                .getString("install_referrer", null));
    }
}
