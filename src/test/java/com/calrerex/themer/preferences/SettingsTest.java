/*
 * Robolectric tests of the settings screens reached from the launcher and from
 * ThemerSettingActivity, Settings and SettingsSectionActivity. They check the menu path into the
 * settings, a grid size reaching the home screen pages, the app preferences list, the about
 * dialog, the badge preview, dialogs surviving recreation and the overlapping widgets tick.
 * startHome starts this app's own HOME activity, and follow, also used by IconPackTest, asserts
 * which activity the last one started and builds it from that same intent. Rows, menu items and
 * sections are picked by fixed positions, so they depend on the order those screens list them in.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.CellLayout;
import com.calrerex.themer.Launcher;
import com.calrerex.themer.R;
import com.calrerex.themer.preferences.fragments.AppPreferenceActivity;
import com.calrerex.themer.preferences.fragments.CustomThemePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void runTasksInline() {
        // AsyncTasks run at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ActivityController<Launcher> startHome() {
        // Restricting the HOME intent to this package makes the resolve find this app's launcher
        // activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Starts the activity the way the intent the other one started asks for. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the next started intent, so repeated follows from one activity take its intents
        // in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Built from the very intent, so its extras reach the new activity.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Job 1: the launcher's menu opens the general settings, whose rows open their screens, and the
     * advanced settings, whose home screen section sets a grid size that is stored where the launcher
     * reads it; the pages take it on return.
     */
    @Test
    public void menuOpensSettingsAndGridSizeReachesHomeScreen() {
        ActivityController<Launcher> home = startHome();
        Launcher launcher = home.get();
        // A long click on the current page opens the launcher's menu dialog.
        assertTrue(launcher.getWorkspace().getChildAt(launcher.getCurrentPage()).performLongClick());
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        menu.performItemClick(null, 1, 1); // Settings
        ThemerSettingActivity settings = follow(launcher, ThemerSettingActivity.class);
        ListView rows = (ListView) settings.findViewById(R.id.listview);
        // The general settings list eleven rows.
        assertEquals(11, rows.getAdapter().getCount());
        rows.performItemClick(null, 6, 6); // App drawer
        follow(settings, AppDrawerSetting.class);
        rows.performItemClick(null, 8, 8); // Gestures
        follow(settings, GesturePrefActivity.class);

        // Following the rows consumed their intents; the menu is opened again for the advanced
        // settings.
        assertTrue(launcher.getWorkspace().getChildAt(launcher.getCurrentPage()).performLongClick());
        menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        menu.performItemClick(null, 5, 5); // Advanced
        Settings advanced = follow(launcher, Settings.class);
        ListView sections = (ListView) advanced.findViewById(android.R.id.list);
        sections.performItemClick(null, 0, 0); // Home screen
        SettingsSectionActivity section = follow(advanced, SettingsSectionActivity.class);
        PreferenceFragment desktop = (PreferenceFragment) section.getFragmentManager().findFragmentById(R.id.settings_section_content);
        // Clicking the cell-count preference shows the CellCountDialog.
        desktop.onPreferenceTreeClick(desktop.getPreferenceScreen(), desktop.findPreference("com.calrerex.themer.homescreen_cell_count"));
        shadowOf(Looper.getMainLooper()).idle();
        CellCountDialog grid = (CellCountDialog) ShadowDialog.getLatestDialog();
        // Five columns and six rows, stored when the positive button is clicked.
        grid.cellCountXPicker.setValue(5);
        grid.cellCountYPicker.setValue(6);
        grid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The launcher reads the stored grid when it resumes, so pausing and resuming is enough
        // for the pages to take it.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);
        assertEquals(5, page.getCountX());
        assertEquals(6, page.getCountY());
    }

    /** The app preferences row lists the hotspot actions, each with its icon. */
    @Test
    public void appPreferencesListTheActionsWithTheirIcons() {
        ThemerSettingActivity settings = Robolectric.buildActivity(ThemerSettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.listview)).performItemClick(null, 4, 4);
        ListView actions = follow(settings, AppPreferenceActivity.class).getListView();
        // One row for each entry of AppLauncher.quickActions.
        assertEquals(AppLauncher.quickActions.length, actions.getAdapter().getCount());
        ImageView icon = (ImageView) actions.getAdapter().getView(0, null, actions).findViewById(R.id.appicon);
        assertEquals(AppLauncher.quickActions[0].iconResId, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Job 5: the about row shows the about dialog with the app's version. */
    @Test
    public void aboutShowsVersion() throws Exception {
        ThemerSettingActivity settings = Robolectric.buildActivity(ThemerSettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.listview)).performItemClick(null, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        AboutDialog about = (AboutDialog) ShadowDialog.getLatestDialog();
        String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        String shown = ((TextView) about.findViewById(R.id.version_info)).getText().toString();
        // The version name must appear after a slash in the shown text.
        assertTrue(shown, shown.contains("/" + version));
    }

    /** The badge section's preview takes the stored badge style (WidgetStyle reads it when made; top right by default). */
    @Test
    public void badgeSectionPreviewUsesStoredPosition() {
        SettingsSectionActivity section = Robolectric.buildActivity(SettingsSectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsSectionActivity.class).putExtra("index", 7)).setup().get();
        ListView list = (ListView) section.findViewById(android.R.id.list);
        list.measure(0, 0);
        // A 2400-pixel height lays out enough rows to reach the one holding the badge preview.
        list.layout(0, 0, 480, 2400);
        TextView badge = null;
        // The loop stops at the first row that has a badge view.
        for (int i = 0; i < list.getChildCount() && badge == null; i++)
            badge = (TextView) list.getChildAt(i).findViewById(R.id.badge_view);
        // The rules array is indexed by verb and holds the anchor's view id.
        int[] rules = ((android.widget.RelativeLayout.LayoutParams) badge.getLayoutParams()).getRules();
        // Default top right means the badge is aligned to the top and the right of the icon image.
        assertEquals(R.id.icon_image, rules[android.widget.RelativeLayout.ALIGN_TOP]);
        assertEquals(R.id.icon_image, rules[android.widget.RelativeLayout.ALIGN_RIGHT]);
    }

    /**
     * Dialogs of the settings screens come back when the screen is made again (turned, or restored after its
     * process ended) and still do their work: the export name, and a custom theme property's picked image.
     */
    @Test
    public void settingsDialogsWorkAfterTheScreenIsRecreated() {
        ActivityController<Settings> advanced = Robolectric.buildActivity(Settings.class).setup();
        ((ListView) advanced.get().findViewById(android.R.id.list)).performItemClick(null, 7, 7); // Export theme
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity, as a rotation does; the dialog comes back
        // through its DialogFragment tagged "ExportDialog".
        advanced.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ((android.app.DialogFragment) advanced.get().getFragmentManager().findFragmentByTag("ExportDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the restored dialog still finishes the export with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(advanced.get()).getResultCode());

        ActivityController<SettingsSectionActivity> section = Robolectric.buildActivity(SettingsSectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsSectionActivity.class).putExtra("index", 8)).setup();
        section.get().getActionBarAddView().performClick(); // new custom property
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_pref_name_input)).setText("Logo");
        section.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.custom_type_image)).setChecked(true);
        Intent pick = shadowOf(section.get()).getNextStartedActivityForResult().intent;
        // The picked image's URI is delivered by hand, since no picker runs.
        shadowOf(section.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://images/1")));
        PreferenceFragment properties = (PreferenceFragment) section.get().getFragmentManager().findFragmentById(R.id.settings_section_content);
        // The property takes the name typed before recreation and holds the picked URI.
        assertEquals("content://images/1", ((CustomThemePreference) properties.findPreference("Logo")).getValue());
    }

    /** Ticking overlapping widgets in the home screen section stores it where the launcher reads it. */
    @Test
    public void homeScreenSectionStoresOverlappingWidgetsTick() {
        SettingsSectionActivity section = Robolectric.buildActivity(SettingsSectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsSectionActivity.class).putExtra("index", 0)).setup().get();
        PreferenceFragment desktop = (PreferenceFragment) section.getFragmentManager().findFragmentById(R.id.settings_section_content);
        Preference overlap = desktop.findPreference("com.calrerex.themer.overlapping_widgets");
        ListView list = (ListView) section.findViewById(android.R.id.list);
        // The row is found by identity with the Preference object, then clicked as a tap would.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == overlap)
                list.performItemClick(null, i, i);
        // Read back through HomescreenPreferences, the store the launcher reads.
        assertTrue(HomescreenPreferences.isOverlappingWidgets(section));
    }
}
