package com.calrerex.themer.unreadcount;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.AppInfo;
import com.calrerex.themer.AppListLoader;
import com.calrerex.themer.PagedViewIcon;
import com.calrerex.themer.R;
import com.calrerex.themer.favorites.FavItem;
import com.calrerex.themer.favorites.FavoritesManager;
import com.calrerex.themer.preferences.AppBadgeSettingActivity;
import com.calrerex.themer.preferences.EmailSMSSetting;
import com.calrerex.themer.preferences.UnreadcountBadgeSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    static final String SMS_APP = "org.example.sms";

    /** The platform's SMS store with two unread messages in the inbox. */
    public static class TwoUnreadSms extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] { "_id" });
            if (uri.getPath().startsWith("/inbox") && "read=0".equals(selection)) {
                c.addRow(new Object[] { 1 });
                c.addRow(new Object[] { 2 });
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void layout(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    /**
     * Job 4: the SMS app chosen in the email/SMS settings and ticked in the badge settings gets the
     * platform's unread SMS count, which its icon in the drawer's favourites shows as its badge.
     */
    @Test
    public void badgeSettingsSelectAppThatGetsUnreadSmsCount() {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName sms = new ComponentName(SMS_APP, SMS_APP + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, launcher);
        Robolectric.setupContentProvider(TwoUnreadSms.class, "sms");

        EmailSMSSetting mail = Robolectric.buildActivity(EmailSMSSetting.class).setup().get();
        ((ListView) mail.findViewById(R.id.listview)).performItemClick(null, 1, 1); // SMS app
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        shadowOf(mail).receiveResult(chooser, Activity.RESULT_OK, new Intent(Intent.ACTION_SENDTO).setComponent(sms));

        UnreadcountBadgeSetting badges = Robolectric.buildActivity(UnreadcountBadgeSetting.class).setup().get();
        ListView rows = (ListView) badges.findViewById(R.id.listview);
        layout(rows);
        rows.getChildAt(2).performClick(); // Badges by app
        Intent byApp = shadowOf(badges).getNextStartedActivity();
        ActivityController<AppBadgeSettingActivity> apps = Robolectric.buildActivity(AppBadgeSettingActivity.class, byApp).setup();
        apps.pause().resume(); // the user leaves the screen and comes back before changing anything
        ListView list = (ListView) apps.get().findViewById(R.id.list);
        for (long end = SystemClock.uptimeMillis() + 5000; list.getAdapter().getCount() == 0 && SystemClock.uptimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        UnreadCountProvider counts = UnreadCountProvider.getInstance(app);
        assertFalse(counts.isBadgeEnabled(SMS_APP));
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.hide);
            if (!box.isChecked())
                box.performClick();
        }
        apps.pause();

        assertTrue(counts.isBadgeEnabled(SMS_APP));
        counts.refresh();
        assertEquals(2, counts.getUnreadCount(SMS_APP));

        // In the drawer's favourites the app's icon shows the count.
        Intent open = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(sms);
        FavoritesManager.getInstance().add(new FavItem("Messages", open.toUri(0)));
        AppInfo favourite = null;
        for (AppInfo info : new AppListLoader(app).buildAppList())
            if (SMS_APP.equals(info.getPackageName()))
                favourite = info;
        PagedViewIcon icon = new PagedViewIcon(app);
        icon.bind(favourite, false, null, 48, 0);
        TextView badge = (TextView) icon.findViewById(R.id.badge_view);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(badge.getText().toString(), badge.getText().toString().contains("2"));
    }
}
