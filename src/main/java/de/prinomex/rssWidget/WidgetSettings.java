/*
 * Settings screen for one widget, opened with an "editId" extra. It loads the tap action, item
 * count and update interval from "rssReader" into the form. On every pause, saveSettings writes
 * them back and redraws the widget. Clicks open feed management, a website, a named-config save
 * dialog, the restore screen, Feedly logout or a colour picker. Back and the home arrow return
 * RESULT_OK with the widget id, and a restore result of 98765 is passed on unchanged.
 */
package de.prinomex.rssWidget;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.File;

public class WidgetSettings extends Activity implements View.OnClickListener {

    private Intent intent;
    private Bundle extras;
    /**
     * Set only from "editId"; otherwise it stays 0, and the keys written below end in "_0".
     */
    int widgetId;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays cancelled until Back, the home arrow, saveSettings or a restore sets another
        // result.
        setResult(RESULT_CANCELED);

        intent = getIntent();
        extras = intent.getExtras();

        SharedPreferences prefs = getSharedPreferences("rssReader", Context.MODE_PRIVATE);
        File dir = new File(getApplicationContext().getExternalFilesDir(null) + "/saved_configs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (extras != null) {
            setContentView(LayoutResources.widgetsettings);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO, ActionBar.DISPLAY_USE_LOGO);

            findViewById(IdResources.save_this).setOnClickListener(this);
            findViewById(IdResources.restore_config).setOnClickListener(this);
            findViewById(IdResources.feedly_logout).setOnClickListener(this);

            // The Feedly group is shown only while a refresh token is stored. Logout clears it to
            // "", which also hides the group on later starts.
            if (prefs.getString("refresh_token", "").length() > 0) {
                findViewById(IdResources.feedly_group).setVisibility(View.VISIBLE);
            } else {
                findViewById(IdResources.feedly_group).setVisibility(View.GONE);

            }

            if (extras.containsKey("editId")) {
                // Editing existing widget, not creating new one.
                widgetId = extras.getInt("editId");

                // The three flags map to three radio buttons and are checked in this order; if
                // none is set, the "update" button is chosen. A widget with no stored flags shows
                // the viewer option, since that flag defaults to true.
                if (prefs.getBoolean("loadWebsiteInViewer_" + widgetId, true)) {
                    ((RadioButton)findViewById(IdResources.openviewer)).setChecked(true);
                } else if (prefs.getBoolean("loadFeedInViewer_" + widgetId, true)) {
                    ((RadioButton)findViewById(IdResources.openfeed)).setChecked(true);
                } else if (prefs.getBoolean("loadWebsite_" + widgetId, true)) {
                    ((RadioButton)findViewById(IdResources.openwebsite)).setChecked(true);
                } else {
                    ((RadioButton)findViewById(IdResources.update)).setChecked(true);
                }

                ((EditText)findViewById(IdResources.toload)).setText(((Integer)prefs.getInt("itemToLoad_" + widgetId, 10)).toString());

                ((EditText)findViewById(IdResources.updatetime)).setText(((Integer)prefs.getInt("update_" + widgetId, 3)).toString());
                ((EditText)findViewById(IdResources.updatemin)).setText(((Integer)prefs.getInt("update_min_" + widgetId, 0)).toString());
            }
            findViewById(IdResources.settingstitle).requestFocus(); // to make the edittext not focused at startup
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home arrow acts like Back, and onPause then saves the form.
        if (item.getItemId() == android.R.id.home) {
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == IdResources.managefeeds) {
            Intent intent = new Intent(this, ListFeedActivity.class).putExtra("editId", widgetId);
            startActivity(intent);
        } else if (id == IdResources.logo) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET));
            } catch (ActivityNotFoundException e) {
                // no browser available; nothing to do
            }
        } else if (id == IdResources.save_this) {
            showSaveDialog();
        } else if (id == IdResources.restore_config) {
            Intent intent = new Intent(this, RestoreConfig.class);
            intent.putExtra("widget_id", widgetId);
            // onActivityResult matches request code 98765; RestoreConfig gets the widget id under
            // "widget_id".
            startActivityForResult(intent, 98765);
        } else if (id == IdResources.feedly_logout) {
            SharedPreferences prefs = getSharedPreferences("rssReader", Context.MODE_PRIVATE);
            // Both tokens are written as empty strings in one synchronous commit. The "userId"
            // stored by FeedlyAuthTask is left as it is.
            prefs.edit().putString("access_token", "").putString("refresh_token", "").commit();
            findViewById(IdResources.feedly_group).setVisibility(View.GONE);
        } else if (id == IdResources.textcolor || id == IdResources.sourcecolor || id == IdResources.titlecolor || id == IdResources.bgcolor
                || id == IdResources.headercolor) {
            WidgetSettingsSwatchListener colorSwatchListener = new WidgetSettingsSwatchListener(this, v);
            // The dialog is told whether the background swatch was tapped, and is given the
            // swatch's current colour from its tag, or -1 when the swatch has no tag.
            ColorPickerDialog cpDialog = new ColorPickerDialog(this, v.getId() == IdResources.bgcolor, 0,
                    findViewById(v.getId()).getTag() != null ? ((Integer)findViewById(v.getId()).getTag()).intValue() : -1,
                            colorSwatchListener, 0);
            cpDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because this runs on every pause, leaving by any route, including opening another
        // screen, stores the form and redraws the widget.
        saveSettings();
    }

    @Override
    public void onBackPressed() {
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    private void saveSettings() {
        SharedPreferences prefs = getSharedPreferences("rssReader", Context.MODE_PRIVATE);
        Editor edit = prefs.edit();

        // The "update" choice has no key of its own; it is stored as all three flags false, which
        // onCreate maps back to the update button.
        edit.putBoolean("loadWebsite_" + widgetId, ((RadioButton)findViewById(IdResources.openwebsite)).isChecked());
        edit.putBoolean("loadWebsiteInViewer_" + widgetId, ((RadioButton)findViewById(IdResources.openviewer)).isChecked());
        edit.putBoolean("loadFeedInViewer_" + widgetId, ((RadioButton)findViewById(IdResources.openfeed)).isChecked());

        try {
            // A count that does not parse leaves the stored value unchanged and puts that value
            // (default 10) back in the field.
            edit.putInt("itemToLoad_" + widgetId, Integer.parseInt(((EditText)findViewById(IdResources.toload)).getText().toString()));
        } catch (NumberFormatException nfe) {
            ((EditText)findViewById(IdResources.toload)).setText(String.valueOf(prefs.getInt("itemToLoad_" + widgetId, 10)));
        }

        String hours = ((EditText)findViewById(IdResources.updatetime)).getText().toString();
        String min = ((EditText)findViewById(IdResources.updatemin)).getText().toString();
        // Empty fields count as 0. Text that does not parse falls back to the stored value, and
        // that value is written back into the field.
        if(hours.length() == 0) hours = "0";
        if(min.length() == 0) min = "0";
        int h;
        int m;
        try {
            h = Integer.parseInt(hours);
        } catch (NumberFormatException nfe) {
            h = prefs.getInt("update_" + widgetId, 3);
            ((EditText)findViewById(IdResources.updatetime)).setText(String.valueOf(h));
        }
        try {
            m = Integer.parseInt(min);
        } catch (NumberFormatException nfe) {
            m = prefs.getInt("update_min_" + widgetId, 0);
            ((EditText)findViewById(IdResources.updatemin)).setText(String.valueOf(m));
        }
        // A zero interval becomes one hour: hours "" and minutes "" give 0 and 0 and are saved as
        // 1 and 0. This screen therefore never stores both as zero, which WidgetReceiver would
        // treat as no next update.
        if (h == 0 && m == 0) {
            h = 1;
            m = 0;
        }
        try {
            edit.putInt("update_" + widgetId, h);
        } catch (NumberFormatException nfe) {
            ((EditText)findViewById(IdResources.updatetime)).setText(String.valueOf(prefs.getInt("update_" + widgetId, 3)));
        }
        try {
            edit.putInt("update_min_" + widgetId, m);
        } catch (NumberFormatException nfe) {
            ((EditText)findViewById(IdResources.updatemin)).setText(String.valueOf(prefs.getInt("update_min_" + widgetId, 0)));
        }

        edit.apply();

        AppWidgetManager man = AppWidgetManager.getInstance(this);
        // The widget's list is told to re-read its items, then the other views are rebuilt through
        // Widget.buildRemoteViews.
        man.notifyAppWidgetViewDataChanged(widgetId, IdResources.news);
        man.updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, this));
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
    }

    private void showSaveDialog() {
        // Saving first means anything the dialog's listeners store reflects the current form.
        saveSettings();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View v = inflater.inflate(LayoutResources.enter_widget_name_dialog, null);
        builder.setView(v);
        builder.setTitle(StringResources2.set_widget_config_name);

        final EditText input = (EditText)v.findViewById(IdResources.widget_title);

        // Discard, cancel and save each go to their own listener; SaveConfigListener gets the name
        // field to read the typed name.
        builder.setNegativeButton(StringResources2.discard, new FinishSettingsListener(this));
        builder.setOnCancelListener(new DismissOnCancelListener(this));
        builder.setPositiveButton(StringResources2.save, new SaveConfigListener(this, input));
        builder.create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing 98765 on lets the caller, such as WidgetConfig, also refresh the widget and
        // close.
        if (requestCode == 98765 && resultCode == 98765) {
            setResult(98765);
            this.finish();
        }
    }

}
