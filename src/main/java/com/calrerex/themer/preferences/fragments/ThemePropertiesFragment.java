/*
 * Preference screen for a theme's properties: three fixed colors, two text sizes, a logo image,
 * and any number of named custom properties of type COLOR, IMAGE or FREEFORM. Edited values are
 * written to one SharedPreferences file. Custom properties are kept there as a single JSON object
 * keyed by property name and mirrored by CustomThemePreference rows; adds and updates rewrite that
 * JSON through saveCustomProperty, and removals edit it in onRemove. Clicks open pickers or
 * dialogs whose listeners call back into addCustomProperty, setTextSizePreference or the shared
 * editor. The fragment also supplies backup items through prepare and loadItems, and it broadcasts
 * the three colors when its view is destroyed.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.calrerex.themer.FileUtils;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.preferences.BackupItem;
import com.calrerex.themer.preferences.BasePreferenceFragment;
import com.calrerex.themer.preferences.SettingsSectionActivity;
import com.calrerex.themer.preferences.TextInputDialogFragment;
import com.calrerex.themer.preferences.ThemePreferences;
import com.calrerex.themer.ui.pickers.color.ColorPickerDialog;
import com.calrerex.themer.storage.StorageDirs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemePropertiesFragment extends BasePreferenceFragment implements RemoveListener {

    /**
     * Static, so one list is shared by all instances; it is filled by prepare, returned by
     * loadItems, and null until prepare has run.
     */
    static ArrayList<BackupItem> themeProperties = null;

    /**
     * Theme name read from the app's main preferences; it picks the folder the logo is copied
     * into.
     */
    private String currentTheme;

    private SharedPreferences prefs;
    /**
     * Shared with ColorPreferenceListener, which writes colors through it; each write here is
     * committed at once.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Key of the IMAGE property whose chooser was opened, kept because the chosen image arrives
     * later in onActivityResult.
     */
    private String pendingImageKey;



    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_theme_properties);

        this.currentTheme = getActivity().getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).getString("current_theme", "");

        // prefs and prefsEditor must be ready before the two calls below, since loading custom
        // properties reads prefs and re-saves each entry through the editor.
        prefs = getActivity().getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
        prefsEditor = prefs.edit();

        bindPreferenceValues();
        loadCustomProperties();

        // The host activity must be a SettingsSectionActivity; when it returns no add view, no
        // click listener is attached.
        View header = ((SettingsSectionActivity) getActivity()).getActionBarAddView();
        if (header != null) {
            header.setOnClickListener(new CustomPropertyClickListener(this));
            header.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public void onDestroyView() {

        super.onDestroyView();


        // The timestamp is refreshed every time the view is destroyed, whether or not anything was
        // changed.
        prefsEditor.putLong("com.calrerex.themer.theme_properties_timestamp", System.currentTimeMillis()).commit();

        // Publish the theme colors as Qualevik Widget variables
        Intent qualevikWidgetIntent = new Intent();
        // Broadcasts the three theme colors as named string variables; the names array and the
        // values array are matched by index.
        qualevikWidgetIntent.setAction("org.qualevik.zw.action.TASKERVAR");
        Bundle b = new Bundle();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> vals = new ArrayList<String>();
        names.add("background_color");
        // %08X prints the int as eight uppercase hex digits, e.g. 0xFF336699 gives "#FF336699" and
        // 0x0000FF00 gives "#0000FF00"; masking an int with 0xFFFFFFFF leaves it unchanged.
        vals.add(String.format("#%08X", (0xFFFFFFFF & ThemePreferences.getThemeBackgroundColor(getActivity()))));
        names.add("primary_color");
        vals.add(String.format("#%08X", (0xFFFFFFFF & ThemePreferences.getThemePrimaryColor(getActivity()))));
        names.add("secondary_color");
        vals.add(String.format("#%08X", (0xFFFFFFFF & ThemePreferences.getThemeSecondaryColor(getActivity()))));
        b.putStringArray("org.qualevik.zw.tasker.var.extra.STRING_VAR_ARRAY",names.toArray(new String[names.size()]));
        b.putStringArray("org.qualevik.zw.tasker.var.extra.STRING_TEXT_ARRAY",vals.toArray(new String[vals.size()]));
        qualevikWidgetIntent.putExtra("org.qualevik.zw.tasker.var.extra.BUNDLE",b);
        getActivity().sendBroadcast(qualevikWidgetIntent);
    }



    /**
     * Rebuilds the custom property rows from the stored JSON, where each entry maps a property
     * name to a JSON string with "value" and "type" fields. Nothing happens when no JSON is
     * stored, and a parse error is logged and stops the loop at that entry, keeping the rows
     * already added.
     */
    private void loadCustomProperties() {

        String json = prefs.getString("com.calrerex.themer.theme_custom_properties", null);
        if (json != null) {
            try {

                JSONObject customProps = new JSONObject(json);
                Iterator<String> keys = customProps.keys();
                while (keys.hasNext()) {
                    String propertyName = keys.next();
                    String prop = customProps.optString(propertyName, null);
                    if (prop != null) {
                        JSONObject property = new JSONObject(prop);
                        // The type is stored as the enum ordinal, so a missing "type" reads as 0,
                        // the first ThemeType, and a missing "value" reads as an empty string.
                        // Passing false adds each entry as a new row, and addCustomProperty also
                        // writes the entry back to the JSON.
                        addCustomProperty(propertyName, property.optString("value", ""), ThemeType.values()[property.optInt("type")], false);
                    }
                }

            } catch (JSONException e) {
                Log.e("Launcher.Preferences.ThemePropertiesFragment", "Error retrieving custom properties", e);
            }
        }
    }



    /**
     * Saves first, then either updates the row already on screen (exists true, used when editing a
     * property) or adds the new row with this fragment as its remove listener (exists false, used
     * for new and loaded properties). With exists true, the new preference object only serves to
     * build the saved JSON, and the existing row must be found under propertyName.
     */
    final void addCustomProperty(String propertyName, String value, ThemeType type, boolean exists) {

        CustomThemePreference p = new CustomThemePreference(getActivity());
        p.setKey(propertyName);
        p.setTitle(propertyName);
        p.setValue(value);
        p.setType(type);

        saveCustomProperty(p);

        if (exists) {
            CustomThemePreference msp = (CustomThemePreference) getPreferenceScreen().findPreference(p.getKey());
            msp.setValue(value);
        } else {
            p.setRemoveListener(this);
            getPreferenceScreen().addPreference(p);
        }

    }



    /**
     * Read-modify-write of the whole JSON object: it starts from an empty object when none is
     * stored, and put replaces any entry with the same key, so saving a name twice keeps one
     * entry.
     */
    private void saveCustomProperty(CustomThemePreference property) {
        String json = prefs.getString("com.calrerex.themer.theme_custom_properties", null);
        try {

            JSONObject obj = (json != null) ? new JSONObject(json) : new JSONObject();
            obj.put(property.getKey(), property.toJson());

            prefsEditor.putString("com.calrerex.themer.theme_custom_properties", obj.toString()).commit();

        } catch (JSONException e) {
            Log.e("Launcher.Preferences.ThemePropertiesFragment", "Error saving custom property", e);
        }
    }



    /**
     * Shows the current stored colors and text sizes in the fixed preferences, e.g. color
     * 0xFF336699 shows "0xff336699" and a size of 14 shows "14 sp". All five keys must exist in
     * the XML loaded in onCreate.
     */
    private void bindPreferenceValues() {

        PreferenceScreen root = getPreferenceScreen();

        ColorPreference themeBgColor = (ColorPreference) root.findPreference("com.calrerex.themer.theme_background_color");
        ColorPreference themePrimaryColor = (ColorPreference) root.findPreference("com.calrerex.themer.theme_primary_color");
        ColorPreference themeSecondaryColor = (ColorPreference) root.findPreference("com.calrerex.themer.theme_secondary_color");
        Preference themePrimaryTextSize = root.findPreference("com.calrerex.themer.theme_primary_text_size");
        Preference themeSecondaryTextSize = root.findPreference("com.calrerex.themer.theme_secondary_text_size");

        int color = ThemePreferences.getThemeBackgroundColor(getActivity());
        themeBgColor.setColor(color);
        themeBgColor.setSummary("0x" + Integer.toHexString(color));

        color = ThemePreferences.getThemePrimaryColor(getActivity());
        themePrimaryColor.setColor(color);
        themePrimaryColor.setSummary("0x" + Integer.toHexString(color));

        color = ThemePreferences.getThemeSecondaryColor(getActivity());
        themeSecondaryColor.setColor(color);
        themeSecondaryColor.setSummary("0x" + Integer.toHexString(color));

        themePrimaryTextSize.setSummary(ThemePreferences.getThemePrimaryTextSize(getActivity()) + " sp");
        themeSecondaryTextSize.setSummary(ThemePreferences.getThemeSecondaryTextSize(getActivity()) + " sp");

    }



    /**
     * Dispatches on the clicked key: fixed color keys open a picker, text size keys open
     * TextSizeDialogFragment with the current size, and the logo key opens an image chooser. Any
     * other key is treated as a CustomThemePreference and handled by its type. Every path returns
     * false.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {

        String key = preference.getKey();

        if (key.equals("com.calrerex.themer.theme_background_color")) {
            pickColor((ColorPreference) preference);

        } else if (key.equals("com.calrerex.themer.theme_primary_color")) {
            pickColor((ColorPreference) preference);

        } else if (key.equals("com.calrerex.themer.theme_secondary_color")) {
            pickColor((ColorPreference) preference);

        } else if (key.equals("com.calrerex.themer.theme_primary_text_size")) {

            // Passing this and also setting it as the target lets the dialog find this fragment
            // even after it has been recreated.
            TextSizeDialogFragment textSize = new TextSizeDialogFragment(this);
            Bundle args = new Bundle();
            args.putString("property_name", preference.getKey());
            args.putInt("property_value", ThemePreferences.getThemePrimaryTextSize(getActivity()));

            textSize.setArguments(args);
            textSize.setTargetFragment(this, 0);
            textSize.show(getFragmentManager(), "Text Size Dialog");

        } else if (key.equals("com.calrerex.themer.theme_secondary_text_size")) {

            TextSizeDialogFragment textSize = new TextSizeDialogFragment(this);
            Bundle args = new Bundle();
            args.putString("property_name", preference.getKey());
            args.putInt("property_value", ThemePreferences.getThemeSecondaryTextSize(getActivity()));

            textSize.setArguments(args);
            textSize.setTargetFragment(this, 0);
            textSize.show(getFragmentManager(), "Text Size Dialog");

        } else if (key.equals("com.calrerex.themer.theme_logo")) {

            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
            // The result is handled by onActivityResult with code 10001, which copies the image
            // into the theme's assets.
            startActivityForResult(pickIntent, 10001);

        } else {

            CustomThemePreference p = (CustomThemePreference) preference;

            ThemeType type = p.getType();
            switch (type) {

                case COLOR: {
                    // The stored value must parse as a color, as the "#"-prefixed hex strings
                    // written by the pickers do.
                    ColorPickerDialog colorPicker = new ColorPickerDialog(getActivity(), Color.parseColor(p.getValue()));
                    colorPicker.setColorPickerListener(new ColorPickedForProperty(this, p));
                    colorPicker.setAlphaEnabled(3 == 2 + 1);
                    colorPicker.getWindow().setGravity(Gravity.BOTTOM);
                    colorPicker.show();
                }
                break;

                case IMAGE: {
                    pendingImageKey = p.getKey();
                    Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.setType("image/*");
                    // This is the same request code as the new-property dialog's chooser, but it
                    // is started here, so the result comes to this fragment's onActivityResult.
                    startActivityForResult(pickIntent, 10002);
                }
                break;

                case FREEFORM: {

                    TextInputDialogFragment textInput = new TextInputDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("property_name", p.getKey());
                    args.putInt("property_type", ThemeType.FREEFORM.ordinal());
                    // Unlike the new-property text dialog, this one receives the current value so
                    // the input can be prefilled.
                    args.putString("property_value", p.getValue());
                    textInput.setArguments(args);
                    textInput.setListener(new FreeformTextListener(this, p));
                    textInput.show(getFragmentManager(), "Custom Property Text Dialog");

                }
                break;

                default: {

                }
            }

        }

        return false;
    }



    /**
     * Shows the size with " sp" and stores it as an int under the same key, e.g. "16" shows "16
     * sp" and stores 16; the value must be a decimal integer.
     */
    final void setTextSizePreference(String prefName, String value) {

        Preference p = getPreferenceScreen().findPreference(prefName);
        p.setSummary(value + " sp");

        prefsEditor.putInt(prefName, Integer.valueOf(value)).commit();

    }



    /**
     * Opens an alpha-enabled picker that starts at the preference's current color;
     * ColorPreferenceListener stores the choice.
     */
    private void pickColor(ColorPreference preference) {

        ColorPickerDialog colorPicker = new ColorPickerDialog(getActivity(), preference.getColor());
        colorPicker.setColorPickerListener(new ColorPreferenceListener(this, preference));
        colorPicker.setAlphaEnabled(3 == 2 + 1);
        colorPicker.getWindow().setGravity(Gravity.BOTTOM);
        colorPicker.show();

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for both request codes.
        if (requestCode == 10001 && resultCode != Activity.RESULT_CANCELED) {
            saveLogo(data);

        } else if (requestCode == 10002 && resultCode != Activity.RESULT_CANCELED) {
            // true updates the row that was clicked; nothing is added when no IMAGE property click
            // set the key.
            if (pendingImageKey != null) {
                addCustomProperty(pendingImageKey, data.getData().toString(), ThemeType.IMAGE, true);
            }
        }

    }



    /**
     * Copies the chosen image to <my themes dir>/<current theme>/assets/logo.png, creating the
     * folder first, and sets the logo flag only after the copy succeeds; an IOException is logged
     * and leaves the flag unchanged.
     */
    private void saveLogo(Intent data) {

        final String assetsDir = StorageDirs.getMyThemesDir() + "/" + currentTheme + "/assets";
        FileUtils.ensureDirectory(assetsDir);

        try {

            InputStream is = getActivity().getContentResolver().openInputStream(data.getData());

            FileUtils.copyStreamToFile(is, new File(assetsDir + "/logo.png"));

            prefsEditor.putBoolean("com.calrerex.themer.theme_logo", true).commit();

        } catch (IOException e) {
            Log.e("Launcher.Preferences.ThemePropertiesFragment", "Error occurred while saving theme logo", e);
        }
    }



    /**
     * Snapshots the eight theme values, each paired with its key, into the static list that
     * loadItems returns; each call replaces the previous list.
     */
    @Override
    public void prepare(Context context) {

        super.prepare(context);

        themeProperties = new ArrayList<BackupItem>();

        themeProperties.add(new BackupItem(this, "com.calrerex.themer.theme_background_color", ThemePreferences.getThemeBackgroundColor(context)));
        themeProperties.add(new BackupItem(this, "com.calrerex.themer.theme_primary_color", ThemePreferences.getThemePrimaryColor(context)));
        themeProperties.add(new BackupItem(this, "com.calrerex.themer.theme_secondary_color", ThemePreferences.getThemeSecondaryColor(context)));
        themeProperties.add(new BackupItem(this, "com.calrerex.themer.theme_primary_text_size", ThemePreferences.getThemePrimaryTextSize(context)));
        themeProperties.add(new BackupItem(this, "com.calrerex.themer.theme_secondary_text_size", ThemePreferences.getThemeSecondaryTextSize(context)));
        themeProperties.add(new BackupItem(this, "com.calrerex.themer.theme_custom_properties", ThemePreferences.getThemeCustomProperties(context)));
        themeProperties.add(new BackupItem(this, "com.calrerex.themer.theme_logo", ThemePreferences.getThemeLogo(context)));
        themeProperties.add(new BackupItem(this, "com.calrerex.themer.theme_properties_timestamp", ThemePreferences.getThemePropertiesTimestamp(context)));

    }



    @Override
    public ArrayList<BackupItem> loadItems(Context context) {

        // Returns whatever the latest prepare built, regardless of the context passed in.
        return themeProperties;
    }



    @Override
    public void onSuccess(Context context) {
    }



    @Override
    public void onFailure(Context context) {
        // On failure, only a short toast is shown.
        Toast.makeText(context, "Custom properties backup was not completed", Toast.LENGTH_SHORT).show();
    }



    /**
     * Removes the row from the screen and its entry from the stored JSON, committing at once; when
     * no JSON is stored, only the row is removed.
     */
    @Override
    public void onRemove(String key) {

        Preference preference = getPreferenceScreen().findPreference(key);
        getPreferenceScreen().removePreference(preference);

        String json = prefs.getString("com.calrerex.themer.theme_custom_properties", null);
        if (json != null) {
            try {

                JSONObject obj = new JSONObject(json);
                obj.remove(key);
                prefsEditor.putString("com.calrerex.themer.theme_custom_properties", obj.toString()).commit();

            } catch (JSONException e) {
                Log.e("Launcher.Preferences.ThemePropertiesFragment", "Error saving custom property", e);
            }
        }

    }

}
