/*
 * Drives the notification bar settings screen. It loads the stored visibility, transparency,
 * auto-hide and color values into fields, and the update methods decide from those fields which
 * checkboxes and color entries are enabled. A click on a checkbox commits the new value and reruns
 * the dependent update methods. A click on a color entry opens a color picker whose listener
 * writes the result back. The fields mirror the stored values, so the update methods read them
 * instead of the file. prepare snapshots the same five keys into a static backup list, which
 * loadItems returns.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.widget.Toast;

import com.calrerex.themer.R;
import com.calrerex.themer.TransparencyHelper;
import com.calrerex.themer.SdkHelper;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.preferences.BackupItem;
import com.calrerex.themer.preferences.BasePreferenceFragment;
import com.calrerex.themer.preferences.NotificationBarPreferences;
import com.calrerex.themer.ui.pickers.color.ColorPickerDialog;

import java.util.ArrayList;

public class NotificationBarFragment extends BasePreferenceFragment {
    /**
     * Package-visible so the color listeners can commit picked colors; it is null until onCreate.
     */
    SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private CheckBoxPreference visibilityPref;
    private CheckBoxPreference autoHidePref;
    private CheckBoxPreference transparencyPref;
    /**
     * The picker listeners update both color entries directly.
     */
    ColorPreference notificationColorPref;
    ColorPreference navigationColorPref;

    /**
     * Cached notification color; NotificationColorChangeListener overwrites it when a color is
     * picked.
     */
    int notificationBarColor;

    /**
     * These three flags mirror the stored values and are updated on every checkbox click.
     */
    private boolean notificationBarVisible = false;
    private boolean transparentNotificationBar = false;
    private boolean autoHideNotificationBar = false;

    static ArrayList<BackupItem> backupItems = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_notificatinbar);

        PreferenceScreen screen = getPreferenceScreen();
        preferences = getActivity().getSharedPreferences(
                "com.calrerex.themer_launcher_settings_preferences",
                Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
        editor.putBoolean("preferences_changed", true);
        editor.commit();

        visibilityPref = (CheckBoxPreference) screen
                .findPreference("com.calrerex.themer.notification_bar_visibility");
        autoHidePref = (CheckBoxPreference) screen
                .findPreference("com.calrerex.themer.notification_bar_autohide");
        transparencyPref = (CheckBoxPreference) screen
                .findPreference("com.calrerex.themer.notification_bar_transparency");
        notificationColorPref = (ColorPreference) screen
                .findPreference("com.calrerex.themer.notification_bar_color");
        navigationColorPref = (ColorPreference) screen
                .findPreference("com.calrerex.themer.navigation_bar_color");

        notificationBarVisible = NotificationBarPreferences
                .getNotificationBarVisibility(getActivity());
        transparentNotificationBar = NotificationBarPreferences
                .getNotificationBarTransparency(getActivity());
        notificationBarColor = NotificationBarPreferences
                .getNotificationBarColor(getActivity());
        autoHideNotificationBar = NotificationBarPreferences
                .getNotificationBarAutohide(getActivity());

        // Order matters: updateTransparencyState may clear the transparency flag, and
        // updateNotificationColorState must see that result.
        updateAutoHideState();
        updateNavigationColorState();
        updateTransparencyState();
        updateNotificationColorState();
    }

    /**
     * When the bar is visible, auto-hide is disabled and shown unchecked, and the
     * autoHideNotificationBar field keeps its value. When the bar is hidden, the checkbox shows
     * the field's value again.
     */
    private void updateAutoHideState(){
        if (notificationBarVisible) {
            autoHidePref.setEnabled(false);
            autoHidePref.setChecked(false);
        } else {
            autoHidePref.setEnabled(true);
            autoHidePref.setChecked(autoHideNotificationBar);
        }

    }

    /**
     * Acts only on KitKat or later, or where hasStatusBarColorSupport is true; otherwise the
     * checkbox keeps its state from the XML. A visible bar forces transparency off and commits
     * false, so after the bar is hidden again the checkbox shows false, not the earlier choice.
     */
    private void updateTransparencyState(){
        if (SdkHelper.isSdkAtLeast(Build.VERSION_CODES.KITKAT) || hasStatusBarColorSupport()) {
            if (!notificationBarVisible) {
                transparencyPref.setEnabled(true);
                transparencyPref.setChecked(transparentNotificationBar);
            } else {
                transparencyPref.setEnabled(false);
                transparencyPref.setChecked(false);
                transparentNotificationBar = false;
                editor.putBoolean("com.calrerex.themer.notification_bar_transparency",
                        transparentNotificationBar).commit();
            }
        }
    }

    /**
     * True only when the JELLY_BEAN_MR2 check passes and TransparencyHelper returns a non-zero
     * flag; a zero flag means no support.
     */
    private boolean hasStatusBarColorSupport(){
        if (SdkHelper.isSdkSupported(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            int flag = TransparencyHelper.getTransparencyFlag(getActivity());
            if (flag != 0){
                return true;
            }
        }

        return false;
    }

    /**
     * The entry is enabled only for a visible, non-transparent bar. For example, the color
     * 0xFF112233 shows as 0xff112233. In every other case the entry is disabled and the stored
     * color is reset to Color.BLACK.
     */
    private void updateNotificationColorState(){
        if (SdkHelper.isSdkAtLeast(Build.VERSION_CODES.KITKAT) || hasStatusBarColorSupport()) {
            if (notificationBarVisible && !transparentNotificationBar) {
                notificationColorPref.setEnabled(true);
                notificationColorPref.setColor(notificationBarColor);
                notificationColorPref.setSummary("0x"
                        + Integer.toHexString(notificationBarColor));
            } else {
                notificationColorPref.setEnabled(false);
                editor.putInt("com.calrerex.themer.notification_bar_color", Color.BLACK)
                        .commit();
            }
        }
    }

    /**
     * This method only ever enables the entry. On older versions, or without a navigation bar, the
     * entry keeps its state from the XML.
     */
    private void updateNavigationColorState() {
        if (SdkHelper.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            Activity activity = getActivity();
            if (IconUtils.isNavigationBarSupported(activity)) {
                int navigationBarColor = NotificationBarPreferences
                        .getNavigationBarColor(activity);
                navigationColorPref.setEnabled(true);
                navigationColorPref.setColor(navigationBarColor);
                // Integer.toHexString drops leading zeros, so fully transparent 0x00000000 shows
                // as 0x0.
                navigationColorPref.setSummary("0x"
                        + Integer.toHexString(navigationBarColor));
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        String key = preference.getKey();
        if (key.equals("com.calrerex.themer.notification_bar_visibility")) {
            // The checkbox has already toggled, so isChecked gives the new value.
            notificationBarVisible = ((CheckBoxPreference) preference)
                    .isChecked();
            editor.putBoolean("com.calrerex.themer.notification_bar_visibility",
                    notificationBarVisible);
            editor.commit();
            // Visibility affects every dependent entry, so all four update methods rerun.
            // Transparency is still updated before the notification color.
            updateAutoHideState();
            updateTransparencyState();
            updateNotificationColorState();
            updateNavigationColorState();
        } else if (key
                .equals("com.calrerex.themer.notification_bar_transparency")) {
            transparentNotificationBar = ((CheckBoxPreference) preference)
                    .isChecked();
            editor.putBoolean("com.calrerex.themer.notification_bar_transparency",
                    transparentNotificationBar);
            editor.commit();
            // Transparency affects only the color entries, so auto-hide is not recomputed.
            updateNotificationColorState();
            updateNavigationColorState();
        } else if (key.equals("com.calrerex.themer.notification_bar_autohide")) {
            autoHideNotificationBar = ((CheckBoxPreference) preference)
                    .isChecked();
            editor.putBoolean("com.calrerex.themer.notification_bar_autohide",
                    autoHideNotificationBar);
            editor.commit();
        } else if (key.equals("com.calrerex.themer.notification_bar_color")) {
            // This local shadows the field, so the picker starts from the stored color, not the
            // cached one.
            int notificationBarColor = NotificationBarPreferences
                    .getNotificationBarColor(getActivity());
            ColorPickerDialog colorDialog = new ColorPickerDialog(
                    getActivity(), notificationBarColor);
            colorDialog
                    .setColorPickerListener(new NotificationColorChangeListener(this));
            // With alpha editable, a picked color can carry transparency in its top byte.
            colorDialog.setAlphaEnabled(true);
            colorDialog.getWindow().setGravity(Gravity.BOTTOM);
            colorDialog.show();
        } else if (key.equals("com.calrerex.themer.navigation_bar_color")) {
            int navigationBarColor = NotificationBarPreferences
                    .getNavigationBarColor(getActivity());
            ColorPickerDialog colorDialog = new ColorPickerDialog(
                    getActivity(), navigationBarColor);
            // ColorPickedListener receives the picked navigation bar color.
            colorDialog.setColorPickerListener(new ColorPickedListener(this));
            colorDialog.setAlphaEnabled(true);
            colorDialog.getWindow().setGravity(Gravity.BOTTOM);
            colorDialog.show();
        }
        // Returning false lets the framework continue its own click handling.
        return false;
    }

    @Override
    public void prepare(Context context) {
        super.prepare(context);
        // A new list on each call, replacing the static snapshot for all instances.
        backupItems = new ArrayList<BackupItem>();

        // Notification Bar
        backupItems.add(new BackupItem(this,
                "com.calrerex.themer.notification_bar_visibility",
                NotificationBarPreferences
                        .getNotificationBarVisibility(context)));
        backupItems.add(new BackupItem(this,
                "com.calrerex.themer.notification_bar_autohide",
                NotificationBarPreferences.getNotificationBarAutohide(context)));
        backupItems.add(new BackupItem(
                this,
                "com.calrerex.themer.notification_bar_transparency",
                NotificationBarPreferences
                        .getNotificationBarTransparency(context)));
        backupItems.add(new BackupItem(this,
                "com.calrerex.themer.notification_bar_color",
                NotificationBarPreferences.getNotificationBarColor(context)));
        backupItems.add(new BackupItem(this,
                "com.calrerex.themer.navigation_bar_color",
                NotificationBarPreferences.getNavigationBarColor(context)));

    }

    @Override
    public ArrayList<BackupItem> loadItems(Context context) {
        return backupItems;
    }

    @Override
    public void onSuccess(Context context) {
    }

    @Override
    public void onFailure(Context context) {
        Toast.makeText(context, "FOLDER Backup was not completed",
                Toast.LENGTH_SHORT).show();
    }


}
