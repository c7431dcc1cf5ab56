package com.calrerex.themer.share;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.ImageUtils;
import com.calrerex.themer.storage.StorageDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Job 4: the share alarm posts the notification, which opens the share screen; a tap hands the theme's image and link to the app. */
    @Test
    public void shareNotificationHandsThemeImageAndLinkToChosenApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the applied theme "blue", with its store entry and its beauty shot
        app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit().putString("current_theme", "blue").commit();
        File theme = new File(StorageDirs.getMyThemesDir() + "/blue");
        theme.mkdirs();
        Files.write(new File(theme, "entitlement.json").toPath(),
                "{\"_id\":\"t42\",\"name\":\"Blue\",\"slug_name\":\"blue\"}".getBytes(StandardCharsets.UTF_8));
        File shot = new File(StorageDirs.getBeautyShotsDir() + "/t42.jpg");
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ImageUtils.saveJpeg(image, shot.getAbsolutePath());
        // an installed app that takes shared text
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Send";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);

        app.sendBroadcast(new Intent(app, ShareAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(800);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        assertNull(shadowOf(notifications).getNotification(800));
        GridView grid = (GridView) share.findViewById(R.id.shareGV);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/themes/share/t42"));
        assertEquals(Uri.fromFile(shot), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
