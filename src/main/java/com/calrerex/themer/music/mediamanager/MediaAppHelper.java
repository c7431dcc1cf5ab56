/*
 * Gathers static helpers for the media app manager. A fixed set of known apps backs
 * isKnownMediaApp, which the loader uses to skip those packages. The other helpers compare objects
 * with null handling, detect a platform shared library, and clip a scaled bitmap to a mask with
 * four separately sized rounded corners. The known-app set is the only shared state.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.WindowManager;

import com.calrerex.resources.Drawable2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MediaAppHelper {
    /**
     * Holds sixteen entries. MediaAppEntry does not override equals or hashCode, so the set holds
     * entries by identity and cannot be searched by package name with contains.
     */
    public static final Set<MediaAppEntry> knownMediaApps = new HashSet<MediaAppEntry>(Arrays.asList(
            new MediaAppEntry("com.sec.android.app.music", "Samsung Music", Drawable2.secmusic),
            new MediaAppEntry("com.locomain.nexplay", "NexMusic", Drawable2.nexplay),
            new MediaAppEntry("com.spotify.music", "Spotify", Drawable2.spotify),
            new MediaAppEntry("com.google.android.music", "Google Music", Drawable2.googlemusic),
            new MediaAppEntry("com.pandora.android", "Pandora", Drawable2.pandora),
            new MediaAppEntry("com.rdio.android.ui", "Rdio",Drawable2.rdio),
            new MediaAppEntry("com.htc.music", "HTC Music", Drawable2.htcmusic),
            new MediaAppEntry("com.maxmpz.audioplayer", "Poweramp", Drawable2.poweramp),
            new MediaAppEntry("com.stitcher.app", "Stitcher", Drawable2.stitcher),
            new MediaAppEntry("com.amazon.mp3", "Amazon MP3", Drawable2.amazonmp3),
            new MediaAppEntry("com.omichsoft.player", "Omich Player", Drawable2.omich),
            new MediaAppEntry("com.ad60.songza", "Songza", Drawable2.songza),
            new MediaAppEntry("com.slacker.radio", "Slacker", Drawable2.slacker),
            new MediaAppEntry("com.audible.application", "Audible", Drawable2.audible),
            new MediaAppEntry("de.stohelit.audiobookplayer", "MortPlayer Audio Books", Drawable2.mortplayer_audio_books),
            new MediaAppEntry("com.underwood.now_playing2", "Now Playing", Drawable2.nowplaying)
    ));

    /**
     * Returns true when both are null or when a.equals(b) holds; exactly one null returns false,
     * and equals is never called on a null a.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null && b == null || !(a == null || b == null) && a.equals(b);
    }

    /**
     * The corner radii and the result size are in dp and are multiplied by the screen density. The
     * size is capped at the default display's pixel size, so at density 2 a 300 dp width becomes
     * 600 px and is cut to 540 px on a 540 px wide display. The input is stretched to that size
     * without keeping its aspect ratio.
     */
    public static Bitmap createRoundedBitmap(Context context, Bitmap input, float tl, float tr, float br, float bl, int resultWidth, int resultHeight) {
        float density = context.getResources().getDisplayMetrics().density;
        int widthLimit = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int heightLimit = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        int resultWidthDp = (int) (resultWidth * density);
        if (resultWidthDp > widthLimit) {
            resultWidthDp = widthLimit;
        }
        int resultHeightDp = (int) (resultHeight * density);
        if (resultHeightDp > heightLimit) {
            resultHeightDp = heightLimit;
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(input, Math.round(resultWidthDp), Math.round(resultHeightDp), true);
        // ARGB_8888 gives the result the alpha channel that the transparent corners need.
        Bitmap dstBitmap = Bitmap.createBitmap(Math.round(resultWidthDp), Math.round(resultHeightDp), Bitmap.Config.ARGB_8888);

        // Create a new canvas for drawing on and scale the corner radii
        Canvas canvas = new Canvas(dstBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Radii become pixels so they match canvas coordinates; for example, 4 dp at density 3
        // becomes 12 px.
        tl *= density;
        tr *= density;
        br *= density;
        bl *= density;

        // Paint used to draw the mask shape; its color does not matter.
        Paint filter = new Paint();
        filter.setAntiAlias(true);
        filter.setColor(0xff424242);

        // Fill with transparency
        canvas.drawARGB(0, 0, 0, 0);

        // Draw the rounded corners as circles
        canvas.drawCircle(tl, tl, tl, filter);
        // Each circle is centered one radius in from its corner, so its arc touches both edges
        // there.
        canvas.drawCircle(width - tr, tr, tr, filter);
        canvas.drawCircle(width - br, height - br, br, filter);
        canvas.drawCircle(bl, height - bl, bl, filter);

        // Each rectangle reaches the canvas middle and stops short of its corners by the matching
        // radii, so together they cover everything except the rounded-off corners.
        RectF topRect = new RectF(tl, 0, width - tr, height / 2);
        RectF rightRect = new RectF(width / 2, tr, width, height - br);
        RectF bottomRect = new RectF(bl, height / 2, width - br, height);
        RectF leftRect = new RectF(0, tl, width / 2, height - bl);
        // Then fill the rest of the shape with rectangles
        canvas.drawRect(topRect, filter);
        canvas.drawRect(rightRect, filter);
        canvas.drawRect(bottomRect, filter);
        canvas.drawRect(leftRect, filter);

        // Now draw the "original" bitmap. Only the area covered by the mask
        // becomes visible.
        Rect canvasRect = new Rect(0, 0, width, height);
        // SRC_IN keeps each source pixel only where the mask has alpha, so pixels outside the
        // rounded shape stay transparent.
        filter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination are both the full canvas because scaledBitmap already has the
        // canvas size.
        canvas.drawBitmap(scaledBitmap, canvasRect, canvasRect, filter);

        return dstBitmap;
    }

    public static boolean hasTouchWizLibrary(PackageManager packageManager) {
        // Looks for the "touchwiz" system shared library on API level 17 only.
        boolean hasTouchWizLibrary = false;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A null library list is treated like a list without the library.
            String libs[] = packageManager.getSystemSharedLibraryNames();
            if (libs != null) {
                for (String lib : libs) {
                    if (lib.equals("touchwiz")) {
                        hasTouchWizLibrary = true;
                        break;
                    }
                }
            }
        }
        return hasTouchWizLibrary;
    }

    /**
     * Checks if the given package name is on the list of known app names.
     *
     * @param packageName The package name to check
     * @return true if the app is known
     */
    public static boolean isKnownMediaApp(String packageName) {
        // A linear scan compares package names, and a null or unlisted name returns false.
        boolean isEqual = false;
        for (MediaAppEntry entry : knownMediaApps) {
            if (entry.packageName.equals(packageName)) {
                isEqual = true;
                break;
            }
        }
        return isEqual;
    }
}
