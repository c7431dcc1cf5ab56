/*
 * Builds the home screen settings page, keeps it in step with the launcher's shared preference
 * file and supplies the values backed up for this page. onCreate binds preferences to fields,
 * shows the stored wallpaper transition, and writes summaries for grid size, screen count and
 * margins from that file. onPreferenceTreeClick copies check box taps into the file by key, while
 * taps on grid size, screen count and margins open picker dialogs that receive the matching
 * preference. prepare snapshots eighteen current values into a static list, and loadItems returns
 * that list to the backup flow.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.calrerex.themer.R;
import com.calrerex.themer.preferences.BackupItem;
import com.calrerex.themer.preferences.BasePreferenceFragment;
import com.calrerex.themer.preferences.HomescreenPreferences;

import java.util.ArrayList;

public class HomescreenPreferencesFragment extends BasePreferenceFragment {

    //@@@ HS
    Preference cellCountPref;
    /**
     * ScreenCountPickerFragment reads this field directly when it is recreated without constructor
     * arguments, so it must stay visible within the package.
     */
    Preference screenCountPref;

    CheckBoxPreference generalSearchCheck;
    CheckBoxPreference overlapWidgetsCheck;
    CheckBoxPreference removeWidgetPaddingCheck;
    CheckBoxPreference resizeWidgetsCheck;

    /**
     * MarginsPickerFragment reads this field directly after recreation, in the same way that the
     * screen count picker reads screenCountPref.
     */
    Preference marginsPref;
    CheckBoxPreference indicatorVisibilityCheck;
    CheckBoxPreference iconTextVisibilityCheck;
    CheckBoxPreference desktopShadowCheck;
    CheckBoxPreference lockIconsCheck;
    CheckBoxPreference lockWidgetsCheck;
    ListPreference transitionPref;
    SharedPreferences preferences;
    /**
     * A single editor is made in onCreate and reused by every handler below. Each put is followed
     * by commit, which writes synchronously.
     */
    SharedPreferences.Editor editor;

    /**
     * Static and shared by every instance. It holds the snapshot from the last prepare call and is
     * null before that call.
     */
    static ArrayList<BackupItem> backupItems = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_homescreen);
        PreferenceScreen ps = getPreferenceScreen();
        //@@@Homscreen Settings
        cellCountPref = ps.findPreference("com.calrerex.themer.homescreen_cell_count");

        screenCountPref = ps.findPreference("com.calrerex.themer.num_home_screens");

        marginsPref = ps.findPreference("com.calrerex.themer.homescreen_margins");

        // These casts assume preferences_homescreen declares each key as a CheckBoxPreference. If
        // a key is missing, findPreference returns null, and the setSummaryOn calls below would
        // throw.
        generalSearchCheck = (CheckBoxPreference) ps.findPreference("com.calrerex.themer.homescreen_general_search");

        resizeWidgetsCheck = (CheckBoxPreference) ps.findPreference("com.calrerex.themer.resize_any_widget_or_icon");
        // The check box shows whichever of these two summaries matches its current checked state.
        resizeWidgetsCheck.setSummaryOn(R.string.preferences_interface_homescreen_resize_summary_on);
        resizeWidgetsCheck.setSummaryOff(R.string.preferences_interface_homescreen_resize_summary_off);

        overlapWidgetsCheck = (CheckBoxPreference) ps.findPreference("com.calrerex.themer.overlapping_widgets");
        overlapWidgetsCheck.setSummaryOn(R.string.preferences_interface_homescreen_overlap_summary_on);
        overlapWidgetsCheck.setSummaryOff(R.string.preferences_interface_homescreen_overlap_summary_off);

        removeWidgetPaddingCheck = (CheckBoxPreference) ps.findPreference("com.calrerex.themer.remove_widget_padding");

        indicatorVisibilityCheck = (CheckBoxPreference) ps.findPreference("com.calrerex.themer.homescreen_indicator_visibility");

        iconTextVisibilityCheck = (CheckBoxPreference) ps.findPreference("com.calrerex.themer.icon_text_visibility");

        desktopShadowCheck = (CheckBoxPreference) ps.findPreference("com.calrerex.themer.desktop_shadow_visibility");

        lockIconsCheck = (CheckBoxPreference) ps.findPreference("com.calrerex.themer.homescreen_lockui_icons");

        lockWidgetsCheck = (CheckBoxPreference) ps.findPreference("com.calrerex.themer.homescreen_lockui_widgets");

        transitionPref = (ListPreference) ps.findPreference("com.calrerex.themer.wallpaper_transistion");
        // Sets the list to the value read through HomescreenPreferences rather than leaving the
        // value the ListPreference loaded on its own.
        transitionPref.setValue(HomescreenPreferences.getWallpaperTransition(getActivity()));

        // MODE_MULTI_PROCESS rechecks the file when it is fetched, so values written by another
        // process are picked up here.
        preferences = getActivity().getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
        // Sets the changed flag each time this page is created, even if nothing is edited
        // afterwards.
        editor.putBoolean("preferences_changed", true);
        editor.commit();

        // Copies each new list choice into the launcher file. Returning true lets the
        // ListPreference accept the value as well.
        transitionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                editor.putString("com.calrerex.themer.wallpaper_transistion", (String) newValue);
                editor.commit();
                return true;
            }
        });

        // With no stored counts, both x and y fall back to 4, so the summary reads 4x4.
        String cellCountStr = Integer.toString(preferences.getInt("com.calrerex.themer.homescreen_cellcount_x", 4)) + "x"
                + Integer.toString(preferences.getInt("com.calrerex.themer.homescreen_cellcount_y", 4));
        cellCountPref.setSummary(cellCountStr);


        // With nothing stored, this summary reads "3 screens, default is 2".
        String screenCountStr = Integer.toString(preferences.getInt("com.calrerex.themer.num_home_screens", 3))
                + " screens, default is " + Integer.toString(preferences.getInt("com.calrerex.themer.home_screen_default", 2));
        screenCountPref.setSummary(screenCountStr);

        // With nothing stored, this summary reads "0 sides, 0 top/bottom": X is the side margin
        // and Y is the top and bottom margin.
        String marginStr = Integer.toString(preferences.getInt("com.calrerex.themer.homescreen_margins_X", 0)) + " sides, "
                + Integer.toString(preferences.getInt("com.calrerex.themer.homescreen_margins_Y", 0)) + " top/bottom";
        marginsPref.setSummary(marginStr);
    }


    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {

        // Each branch matches on the key string, so these strings must agree with the XML keys and
        // with the keys used in prepare.
        String key = preference.getKey();

        if (key.equals("com.calrerex.themer.homescreen_general_search")) {

            // In the framework's click order, the check box toggles before this method runs, so
            // isChecked already holds the new state that gets written.
            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.homescreen_general_search", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.homescreen_cell_count")) {
            // Unlike the two pickers below, this one is shown without a target fragment.
            PreferenceDialogFragment picker = new PreferenceDialogFragment(getString(R.string.desktop_grid_size), cellCountPref);
            picker.show(getFragmentManager(), "cell_picker");
        } else if (key.equals("com.calrerex.themer.num_home_screens")) {
            ScreenCountPickerFragment picker = new ScreenCountPickerFragment(getString(R.string.number_of_screens), screenCountPref);
            // The target fragment lets the picker find screenCountPref again after the platform
            // recreates it with its no-argument constructor.
            picker.setTargetFragment(this, 0);
            picker.show(getFragmentManager(), "homescreencount_picker");
        } else if (key.equals("com.calrerex.themer.homescreen_margins")) {
            MarginsPickerFragment picker = new MarginsPickerFragment(getString(R.string.desktop_margins), marginsPref);
            // The margins picker uses the target fragment in the same way to recover marginsPref
            // after recreation.
            picker.setTargetFragment(this, 0);
            picker.show(getFragmentManager(), "homescreenmargins_picker");

        } else if (key.equals("com.calrerex.themer.resize_any_widget_or_icon")) {

            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.resize_any_widget_or_icon", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.homescreen_indicator_visibility")) {

            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.homescreen_indicator_visibility", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.icon_text_visibility")) {

            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.icon_text_visibility", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.wallpaper_scrolling")) {

            // No field is bound to wallpaper_scrolling in onCreate. The value is copied only when
            // a preference with this key is tapped.
            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.wallpaper_scrolling", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.desktop_shadow_visibility")) {

            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.desktop_shadow_visibility", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.overlapping_widgets")) {

            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.overlapping_widgets", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.remove_widget_padding")) {

            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.remove_widget_padding", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.homescreen_lockui_icons")) {

            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.homescreen_lockui_icons", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.homescreen_lockui_widgets")) {

            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.homescreen_lockui_widgets", checked);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.wallpaper_transistion")) {

            // Copies whatever value the list holds at the moment of the tap. Choices made
            // afterwards are written by the change listener set in onCreate.
            String transVal = ((ListPreference) preference).getValue();

            editor.putString("com.calrerex.themer.wallpaper_transistion", transVal);
            editor.commit();

        } else if (key.equals("com.calrerex.themer.wallpaper_multi_mode")) {

            boolean checked = ((CheckBoxPreference) preference).isChecked();
            editor.putBoolean("com.calrerex.themer.wallpaper_multi_mode", checked);
            editor.commit();

        }

        // Returning false reports the click as not consumed for every key, including the ones
        // handled above.
        return false;

    }

    @Override
    public void prepare(Context context) {
        super.prepare(context);

        // A new list is built on every call, so the snapshot reflects the values held when prepare
        // runs.
        backupItems = new ArrayList<BackupItem>();
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.homescreen_cellcount_x", HomescreenPreferences.getCellCountX(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.homescreen_cellcount_y", HomescreenPreferences.getCellCountY(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.overlapping_widgets", HomescreenPreferences.isOverlappingWidgets(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.remove_widget_padding", HomescreenPreferences.isRemoveWidgetPadding(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.resize_any_widget_or_icon", HomescreenPreferences.isResizeAnyWidgetOrIcon(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.homescreen_general_search", HomescreenPreferences.isGeneralSearchEnabled(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.num_home_screens", HomescreenPreferences.getNumHomeScreens(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.home_screen_default", HomescreenPreferences.getDefaultHomeScreen(context)));

        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.homescreen_indicator_visibility", HomescreenPreferences.isIndicatorVisible(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.icon_text_visibility", HomescreenPreferences.isIconTextVisible(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.wallpaper_scrolling", HomescreenPreferences.isWallpaperScrolling(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.homescreen_margins_X", HomescreenPreferences.getMarginX(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.homescreen_margins_Y", HomescreenPreferences.getMarginY(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.desktop_shadow_visibility", HomescreenPreferences.isDesktopShadowVisible(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.homescreen_lockui_icons", HomescreenPreferences.isLockUiIcons(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.homescreen_lockui_widgets", HomescreenPreferences.isLockUiWidgets(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.wallpaper_transistion", HomescreenPreferences.getWallpaperTransition(context)));
        backupItems.add(new BackupItem(HomescreenPreferencesFragment.this, "com.calrerex.themer.wallpaper_multi_mode", HomescreenPreferences.isWallpaperMultiMode(context)));
    }

    @Override
    public ArrayList<BackupItem> loadItems(Context context) {
        // Returns the list from the most recent prepare, or null if prepare has not run in this
        // process.
        return backupItems;
    }

    @Override
    public void onSuccess(Context context) {
    }

    @Override
    public void onFailure(Context context) {
        // The failure toast is shown with the context passed in, not with this fragment's
        // activity.
        Toast.makeText(context, "HS Backup was not completed", Toast.LENGTH_SHORT).show();
    }
}
