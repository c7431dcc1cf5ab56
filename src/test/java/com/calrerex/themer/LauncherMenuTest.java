/*
 * Robolectric tests for the launcher's menus and for broadcasts it handles: saving the home screen
 * as a theme, opening the theme store, adding an app's shortcut from the menu key, keeping an
 * install referrer and scheduling the share alarm. Each test writes the preferences it needs,
 * starts the home screen with LauncherStartTest.startHome, and then clicks dialog and list items
 * by position, so a change in the order of menu entries breaks these indices. The theme save runs
 * through BackupRestoreService, whose handler the test calls directly by reflection.
 */
package com.calrerex.themer;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlarmManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;

import com.calrerex.themer.backup.BackupRestoreService;
import com.calrerex.themer.storage.StorageDirs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's menus: saving the home screen as a theme. */
@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest {

    @Before
    public void runLoaderInline() {
        // AsyncTask work runs on the calling thread, so loads finish before startHome returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The main menu's Save entry saves the home screen under the typed name as a theme package listed among the saved ones. */
    @Test
    public void mainMenuSavesHomeScreenAsTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written before startHome so the launcher reads these values as it starts; current_theme
        // gives the launcher a current theme name.
        app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit()
                .putInt("themer_tut_state", 2).putString("current_theme", "applied").commit();
        Launcher launcher = LauncherStartTest.startHome();
        // A long click on the first page opens the main menu as a dialog whose grid holds the
        // entries.
        assertTrue(launcher.getWorkspace().getPageAt(0).performLongClick());
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        // Position 7 of the grid is the Save entry; clicking it shows an alert dialog whose view
        // is the EditText for the theme name.
        menu.performItemClick(null, 7, 7); // Save
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("my setup");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the launcher queue the save request and show its progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        Intent request;
        // Other services may have been started first, so the loop skips started services until the
        // BackupRestoreService request; if the queue runs dry first, request is null and
        // getComponent throws.
        do {
            request = shadowOf(app).getNextStartedService();
        } while (!BackupRestoreService.class.getName().equals(request.getComponent().getClassName()));
        BackupRestoreService service = Robolectric.buildService(BackupRestoreService.class, request).create().get();
        // Building the service with create() does not deliver the intent, so the declared
        // onHandleIntent is looked up, opened with setAccessible and called on the test thread.
        Method handle = BackupRestoreService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, request);
        // Idling delivers whatever the service posted back to the main looper, which is what
        // closes the progress dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(progress.isShowing());
        // The export is stored under the typed name plus ".zip".
        assertTrue(Arrays.asList(StorageDirs.listExportedZips()).contains("my setup.zip"));
    }

    /** The main menu's Themes entry opens the theme store, whose results come back to the launcher. */
    @Test
    public void mainMenuOpensTheThemeStore() {
        Launcher launcher = LauncherStartTest.startHome();
        assertTrue(launcher.getWorkspace().getPageAt(0).performLongClick());
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).performItemClick(null, 0, 0); // Themes
        // Position 0 of the grid is Themes; the store is started for a result, so its reply comes
        // back to the launcher with request code 60.
        org.robolectric.shadows.ShadowActivity.IntentForResult store = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(com.calrerex.themer.settingsui.ThemerSlideOutMenuActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(60, store.requestCode);
    }

    /** The menu key's options: Add shortcut lets an app make a shortcut, which goes on the current page and into the favorites table. */
    @Test
    public void menuKeyOptionsAddAnAppsShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit().putInt("themer_tut_state", 2).commit();
        Launcher launcher = LauncherStartTest.startHome();
        int icons = launcher.getWorkspace().getPageAt(launcher.getCurrentPage()).getChildCount();
        // The menu key's up event opens optionsPopup; onKeyUp returns true when the launcher
        // handled the key.
        assertTrue(launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        ListView options = launcher.optionsPopup.getListView();
        // Position 1 is Add shortcut; choosing it closes the popup and clears optionsPopup, then
        // starts the activity picker for a result.
        options.performItemClick(null, 1, 1); // Add shortcut
        assertEquals(null, launcher.optionsPopup);
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.getAction());

        // the picker hands back the app that makes the shortcut, and that app the shortcut it made
        Intent maker = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName("com.example.dial", "com.example.dial.MakeShortcut");
        // receiveResult hands the picked maker intent back to the launcher, which in turn starts
        // that maker for a result.
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK, maker);
        Intent make = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("com.example.dial.MakeShortcut", make.getComponent().getClassName());
        Intent call = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:123"));
        // The maker's result carries the shortcut's intent and name in the standard shortcut
        // extras; the launcher places it on the current page and writes a favorites row titled
        // with the name.
        shadowOf(launcher).receiveResult(make, android.app.Activity.RESULT_OK,
                new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, call).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Bob"));

        assertEquals(icons + 1, launcher.getWorkspace().getPageAt(launcher.getCurrentPage()).getChildCount());
        // Querying by title must find exactly one row, so a second insert of the same shortcut
        // would fail the test.
        android.database.Cursor c = app.getContentResolver().query(FavoritesUri.contentUri, null, "title=?", new String[] { "Call Bob" }, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    /** An install referrer from the theme app keeps the theme id and source for the theme viewer. */
    @Test
    public void installReferrerKeepsThemeToOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // The referrer holds URL-encoded query pairs: utm_content "theme%2042" decodes to "theme
        // 42" and utm_source gives the source; setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store&utm_campaign=themeapp&utm_content=theme%2042"));
        // Idling runs the receiver on the main looper before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("theme 42", PrefsNames.getDelayedThemeId());
        assertEquals("store", PrefsNames.getDelayedThemeSource());
    }

    /** A theme applied from the store schedules the share notification (ShareAlarmReceiver) from its store entry. */
    @Test
    public void appliedThemeSchedulesShareNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit()
                .putInt("themer_tut_state", 2).putString("current_theme", "t1").commit();
        // The directory named after current_theme holds entitlement.json, whose _id matches "t1";
        // the share alarm is built from this store entry.
        File theme = new File(StorageDirs.getMyThemesDir(), "t1");
        theme.mkdirs();
        Files.write(new File(theme, "entitlement.json").toPath(), "{\"_id\":\"t1\",\"name\":\"T\"}".getBytes("UTF-8"));
        Launcher launcher = LauncherStartTest.startHome();
        // Reports a successful theme apply; the launcher answers it by scheduling the share alarm.
        app.sendBroadcast(new Intent("com.calrerex.themer.ACTION_APPLY_THEME_COMPLETE")
                .putExtra("com.calrerex.themer.EXTRA_APPLY_THEME_SUCCESS", true));
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE));
        // The alarm may be set only after the broadcast is handled, so the test polls up to 100
        // times, 20 ms apart (about 2 s), until an alarm is scheduled.
        for (int i = 0; i < 100 && alarms.getScheduledAlarms().isEmpty(); i++)
            Thread.sleep(20);
        // The alarm's PendingIntent must target ShareAlarmReceiver.
        assertEquals(com.calrerex.themer.share.ShareAlarmReceiver.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
