/*
 * Serves as the launcher's entry screen by reusing the global settings fragment. The parent's
 * onCreate sets up the prefs file and the listener. Then the screen is rebuilt from head, global
 * and foot resources, and the purchase entry is adjusted. A first-run dialog appears until it is
 * confirmed, and the "global_widgets" entry opens a widget picker. All other clicks fall through
 * to the parent's feedback handling.
 */
package org.qualevik.zwlib.config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.util.TreeMap;

import org.qualevik.zwlib.LauncherActivity;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class LauncherFragment extends GlobalConfigurationFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Logger.enabled)
            Logger.debug("LauncherFragment", "Starting...");
        // super.onCreate must run first so the prefs file name and the change listener are in
        // place before anything is inflated.
        super.onCreate(savedInstanceState);

        UpdateService.requestUpdate(getActivity(), false);

        // This discards the parent's screen, including the entries it removed. Only the removals
        // made below apply to the rebuilt screen.
        getPreferenceScreen().removeAll();

        addPreferencesFromResource(ResourceIds.prefs_global_head);
        addPreferencesFromResource(ResourceIds.prefs_widget_global);
        addPreferencesFromResource(ResourceIds.prefs_global_foot);
        // In a pro build the trialpay entry is removed unless it was unlocked by a purchase. If it
        // was unlocked, the entry stays but is retitled and disabled. Non-pro builds keep it as
        // declared.
        if (QualevikApp.isProVersion()) {
            if (!QualevikApp.isFreeWithPurchase()) {
                MainConfiguration.removePreference(this, "pref_global_category_feedback", "pref_feedback_trialpay");
            } else {
                PreferenceCategory category = (PreferenceCategory) findPreference("pref_global_category_feedback");
                if (category != null) {
                    Preference pref = (Preference)category.findPreference("pref_feedback_trialpay");
                    if (pref != null) {
                        pref.setTitle(StringIds.dialog_trialpay_unlocked);
                        pref.setEnabled(false);
                    }
                }
            }
        }
        if ("sprint".equals(QualevikApp.productFlavor)) {
            MainConfiguration.removePreference(this, "pref_global_category_feedback", "pref_feedback_rate");
        }
        // The flag is checked on every create but set only by the OK button. Closing the dialog
        // any other way, such as with Back, shows it again next time.
        if (RootProvider.getInstance(getActivity()).getWeatherConfig().isFirstTime("first_run")) {
            showFirstRunDialog();
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (Logger.enabled)
            Logger.debug("LauncherFragment", "Click: " + preference.getKey() );
        if ("global_widgets".equals(preference.getKey())) {
            showWidgetPicker();
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * The dialog uses the app name as its title and the first-run text as its message, with a
     * single OK button.
     */
    private void showFirstRunDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources()
                .getString(StringIds.app_name));
        builder.setMessage(getResources().getString(
                StringIds.dialog_firstrun));
        builder.setPositiveButton(
                getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        RootProvider.getInstance(getActivity()).getWeatherConfig().markDone("first_run");
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Only configured widgets are collected. They are keyed by name in a TreeMap, so the list
     * comes out sorted by name, and widgets sharing a name keep only the last id seen. With no
     * entries an alert is shown, one entry opens its config directly, and more entries bring up a
     * choice list. The host is cast to LauncherActivity.
     */
    private void showWidgetPicker() {
        final int[] ids = UpdateService.getRegisteredWidgetIds(getActivity());
        RootProvider provider = RootProvider.getInstance(getActivity());
        TreeMap<String, Integer> map = new TreeMap<String, Integer>();
        for (int id : ids){
            if (provider.getWidgetInstance(id).isConfigured())
                map.put(provider.getWidgetInstance(id).getName(), id);
        }

        if (map.size() == 0) {
            QualevikApp.showAlertRes(getActivity(), StringIds.dialog_widget_picker_title, StringIds.dialog_widget_picker_nowidget);
        } else if (map.size() == 1) {
            Integer widgetId = map.firstEntry().getValue();
            ((LauncherActivity)getActivity()).launchWidgetConfig(widgetId.intValue());
        } else {
            // A TreeMap's keySet and values iterate in the same key order, so index i pairs name i
            // with id i. For example, Home→7 and Work→3 give [Home, Work] and [7, 3].
            String[] alarmList = map.keySet().toArray(new String[map.size()]);
            final Integer[] widgetIds = map.values().toArray(new Integer[map.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(StringIds.dialog_widget_picker_title));
            builder.setItems(alarmList, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    ((LauncherActivity)getActivity()).launchWidgetConfig(widgetIds[i].intValue());
                }
            });
            builder.create().show();
        }
    }
}
