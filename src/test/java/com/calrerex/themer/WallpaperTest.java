/*
 * Drives the wallpaper chooser from a running launcher and checks which colour shows behind each
 * home page by drawing the workspace into a bitmap. openChooser reaches the chooser through the
 * page's long-press menu. choosePicture feeds it a one-colour picture through the gallery and crop
 * results. assertShows polls until the loaded wallpaper reaches the page, and it is public static
 * so that LoadingStartTest can reuse it.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;


import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallpapers chosen in the chooser show behind the home screen's pages (an applied theme's: LoadingStartTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Before
    public void runLoaderInline() {
        // Every AsyncTask runs inline on the thread that executes it, so loader work needs no
        // separate background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private Launcher startHome() {
        // Built from a HOME intent that names Launcher explicitly, then idled so that work posted
        // during setup has run.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(RuntimeEnvironment.getApplication(), Launcher.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** Long-press on the page, Wallpapers in the main menu. */
    private static MultiWallpaperChooser openChooser(Launcher launcher) {
        // The long press must report that it was handled, and it leaves the menu dialog as the
        // latest dialog.
        assertTrue(launcher.workspace.getPageAt(launcher.getCurrentPage()).performLongClick());
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).performItemClick(null, 4, 4);
        return Robolectric.buildActivity(MultiWallpaperChooser.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** Change wallpaper: a picture of the colour picked in the gallery and cropped. */
    private static void choosePicture(MultiWallpaperChooser chooser, int colour) throws Exception {
        // A picture of a single colour, so any pixel of the cropped result carries that colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chooser.findViewById(R.id.button_changewp).performClick();
        // The first activity started for result is the gallery pick; answering it with the file's
        // Uri makes the chooser start the crop next.
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // CropImage really runs on the crop intent, and its result code and data are passed back
        // to the chooser as its answer.
        Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(chooser).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The colour drawn at the top left of the page, once the loaded wallpapers have reached the pages. */
    public static void assertShows(Launcher launcher, int page, int colour) throws InterruptedException {
        Workspace workspace = launcher.workspace;
        Bitmap shot = Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(), Bitmap.Config.ARGB_8888);
        // Up to 750 passes with 20 ms sleeps, about 15 seconds, because wallpapers load
        // asynchronously; the loop stops at the first match.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            workspace.setCurrentPage(page);
            // Cleared to transparent each pass, so a pixel left from an earlier draw cannot give a
            // false match.
            shot.eraseColor(0);
            Canvas canvas = new Canvas(shot);
            // Shifts by the scroll so the current page's left edge lands at x = 0 and pixel (1, 1)
            // lies on that page.
            canvas.translate(-workspace.getScrollX(), 0);
            workspace.draw(canvas);
            if (shot.getPixel(1, 1) == colour) break;
            Thread.sleep(20);
        }
        assertEquals(Integer.toHexString(colour), Integer.toHexString(shot.getPixel(1, 1)));
    }

    /** Per page: two pictures show each behind its own page; single: one picture shows behind every page. */
    @Test
    public void perPageAndSingleWallpapersShowBehindPages() throws Exception {
        Launcher launcher = startHome();
        MultiWallpaperChooser chooser = openChooser(launcher);
        // In per-page mode each screen thumbnail is selected before its picture is chosen:
        // thumbnail 0 gets the first colour, thumbnail 1 the second.
        chooser.findViewById(R.id.radio_multi).performClick();
        chooser.screensLayout.getChildAt(0).performClick();
        choosePicture(chooser, 0xffcc3333);
        chooser.screensLayout.getChildAt(1).performClick();
        choosePicture(chooser, 0xff3333cc);
        chooser.findViewById(R.id.multi_saveB).performClick();
        assertShows(launcher, 0, 0xffcc3333);
        assertShows(launcher, 1, 0xff3333cc);

        // A second chooser, switched to single mode; its one picture must replace both per-page
        // pictures.
        chooser = openChooser(launcher);
        chooser.findViewById(R.id.radio_single).performClick();
        choosePicture(chooser, 0xff33aa33);
        chooser.findViewById(R.id.multi_saveB).performClick();
        assertShows(launcher, 0, 0xff33aa33);
        assertShows(launcher, 1, 0xff33aa33);
    }
}
