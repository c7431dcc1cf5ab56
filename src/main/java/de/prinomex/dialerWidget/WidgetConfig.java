/*
 * Lets the user configure one dialer widget and stores the settings in the "dialerWidget" shared
 * preferences, with every key suffixed by the widget id. onCreate fills the form, either from
 * saved preferences (when an "editId" extra is present) or from defaults (for a newly placed
 * widget). Color buttons keep their current color as an Integer tag, which onClick reads both to
 * seed the color picker and to save. onCheckedChanged shows or hides dependent options and
 * disables saving when no tab is enabled. Saving validates the numeric fields and the date pattern
 * before applying, then rebuilds the widget and finishes with RESULT_OK.
 */
package de.prinomex.dialerWidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calrerex.themer.R;

import de.prinomex.rssWidget.ColorPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WidgetConfig extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Default colors, parsed once at class load; onCreate uses them both as fallbacks when reading
     * preferences and as initial values for a new widget.
     */
    static final int separatorColor = Color.parseColor("#33b6ea");
    static final int headerBgColor = Color.parseColor("#99000000");
    static final int mainBgColor = Color.parseColor("#66000000");
    /**
     * Both sides of the comparison are display names rendered in the default locale, so the
     * month-first pattern is chosen only when the device language is English; every other language
     * gets the day-first pattern.
     */
    static final String defaultDateFormat = Locale.getDefault().getDisplayLanguage().equals(Locale.ENGLISH.getDisplayLanguage()) ?
            "EEEE, MMM/dd HH:mm" : "EEEE, dd. MMM HH:mm";
    static final int callIconColor = Color.parseColor("#33b6ea");
    /**
     * Id used as the suffix of every preference key; set once in onCreate and read again in
     * onClick when saving.
     */
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that leaving the screen without saving reports cancellation
        // to the widget host.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no widget id to configure, so the activity closes right away.
        if (extras != null) {
            setContentView(R.layout.widgetconfig_sd);
            findViewById(R.id.textcolor).setOnClickListener(this);
            findViewById(R.id.headerbgcolor).setOnClickListener(this);
            findViewById(R.id.mainbg).setOnClickListener(this);
            findViewById(R.id.iconcolor).setOnClickListener(this);
            findViewById(R.id.save).setOnClickListener(this);
            findViewById(R.id.logo).setOnClickListener(this);
            findViewById(R.id.callicon).setOnClickListener(this);
            findViewById(R.id.sep).setOnClickListener(this);
            CheckBox cb = (CheckBox) findViewById(R.id.showContacts);
            CheckBox cbLog = (CheckBox) findViewById(R.id.showLog);
            CheckBox cbDialer = (CheckBox) findViewById(R.id.showDialer);
            // Listeners are attached before the checked states are restored, so restoring a state
            // that differs from the layout's triggers onCheckedChanged and updates the dependent
            // visibility.
            cbLog.setOnCheckedChangeListener(this);
            cb.setOnCheckedChangeListener(this);
            cbDialer.setOnCheckedChangeListener(this);
            // Edit mode: every field is read back with the same key and default that onClick uses
            // when saving, so an unsaved key shows its default.
            if (extras.containsKey("editId")) {
                widgetId = extras.getInt("editId");
                SharedPreferences prefs = getSharedPreferences("dialerWidget", MODE_MULTI_PROCESS);
                // Each color is applied twice: as the visible background and as the Integer tag
                // that onClick reads.
                findViewById(R.id.textcolor).setBackgroundColor(prefs.getInt("text_" + widgetId, Color.WHITE));
                findViewById(R.id.textcolor).setTag(prefs.getInt("text_" + widgetId, Color.WHITE));
                findViewById(R.id.headerbgcolor).setBackgroundColor(prefs.getInt("header_" + widgetId, headerBgColor));
                findViewById(R.id.headerbgcolor).setTag(prefs.getInt("header_" + widgetId, headerBgColor));
                findViewById(R.id.mainbg).setBackgroundColor(prefs.getInt("main_" + widgetId, mainBgColor));
                findViewById(R.id.mainbg).setTag(prefs.getInt("main_" + widgetId, mainBgColor));
                findViewById(R.id.iconcolor).setBackgroundColor(prefs.getInt("icon_" + widgetId, Color.WHITE));
                findViewById(R.id.iconcolor).setTag(prefs.getInt("icon_" + widgetId, Color.WHITE));
                findViewById(R.id.callicon).setBackgroundColor(prefs.getInt("call_icon_" + widgetId, callIconColor));
                findViewById(R.id.callicon).setTag(prefs.getInt("call_icon_" + widgetId, callIconColor));
                findViewById(R.id.sep).setBackgroundColor(prefs.getInt("sep_" + widgetId, separatorColor));
                findViewById(R.id.sep).setTag(prefs.getInt("sep_" + widgetId, separatorColor));
                ((EditText) findViewById(R.id.sizedialer)).setText(String.valueOf(prefs.getInt("size_dialer_" + widgetId, 18)));
                ((EditText) findViewById(R.id.sizename)).setText(String.valueOf(prefs.getInt("size_name_" + widgetId, 18)));
                ((EditText) findViewById(R.id.sizedate)).setText(String.valueOf(prefs.getInt("size_date_" + widgetId, 12)));
                ((CheckBox) findViewById(R.id.onlyfavorite)).setChecked(prefs.getBoolean("only_favorites_" + widgetId, false));
                ((CheckBox) findViewById(R.id.onlywithnumber)).setChecked(prefs.getBoolean("only_with_numbers_" + widgetId, true));
                ((CheckBox) findViewById(R.id.defaultimage)).setChecked(prefs.getBoolean("default_image_" + widgetId, true));
                // These restores can fire onCheckedChanged; restoring show_dialer as false would
                // also show the dialer warning.
                cbLog.setChecked(prefs.getBoolean("show_log_" + widgetId, true));
                cb.setChecked(prefs.getBoolean("show_contacts_" + widgetId, true));
                cbDialer.setChecked(prefs.getBoolean("show_dialer_" + widgetId, true));
                ((EditText) findViewById(R.id.logentries)).setText(String.valueOf(prefs.getInt("log_entries_" + widgetId, 10)));
                ((EditText) findViewById(R.id.dateformat)).setText(prefs.getString("dateformat_" + widgetId, defaultDateFormat));
                ((EditText) findViewById(R.id.dialericonsize)).setText(String.valueOf(prefs.getInt("call_icon_height_" + widgetId, 100)));
                ((RadioGroup) findViewById(R.id.clickbehaviour)).check(prefs.getBoolean("show_call_button_" + widgetId, true) ?
                        R.id.opencontact : R.id.callcontact);
            } else {
                // New widget: the host's id is used, defaulting to 0 when missing. Only the color
                // tags and the date format are seeded here; the other fields keep their layout
                // values.
                widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                findViewById(R.id.textcolor).setBackgroundColor(Color.WHITE);
                findViewById(R.id.textcolor).setTag(Color.WHITE);
                findViewById(R.id.headerbgcolor).setBackgroundColor(headerBgColor);
                findViewById(R.id.headerbgcolor).setTag(headerBgColor);
                findViewById(R.id.mainbg).setBackgroundColor(mainBgColor);
                findViewById(R.id.mainbg).setTag(mainBgColor);
                findViewById(R.id.iconcolor).setBackgroundColor(Color.WHITE);
                findViewById(R.id.iconcolor).setTag(Color.WHITE);
                findViewById(R.id.callicon).setBackgroundColor(callIconColor);
                findViewById(R.id.callicon).setTag(callIconColor);
                findViewById(R.id.sep).setBackgroundColor(separatorColor);
                findViewById(R.id.sep).setTag(separatorColor);
                ((EditText) findViewById(R.id.dateformat)).setText(defaultDateFormat);
            }
        } else {
            finish();
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(final View v) {
        // All six color buttons share one picker path; the other cases are the logo link and save.
        switch (v.getId()) {
            case R.id.mainbg:
            case R.id.headerbgcolor:
            case R.id.callicon:
            case R.id.sep:
            case R.id.textcolor:
            case R.id.iconcolor:
                // The boolean passed is true only for the main and header background buttons.
                // White is used if a button has no tag, although onCreate tags every color button.
                new ColorPickerDialog(this, v.getId() == R.id.mainbg || v.getId() == R.id.headerbgcolor, 0,
                        v.getTag() != null ? (Integer) v.getTag() : Color.WHITE, new ColorChangeListener(this, v), 0).show();
                break;
            case R.id.logo:
                // Opens a web page; if no activity handles the view intent, it falls back to a
                // store search page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.widgetpublisher.example"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT));
                } catch (ActivityNotFoundException e2) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:EXAMPLEPUBLISHER"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT));
                }
                break;
            case R.id.save:
                // Every put goes into one editor that is applied only at the end, so an early
                // return below leaves the stored settings unchanged.
                SharedPreferences.Editor prefs = getSharedPreferences("dialerWidget", MODE_MULTI_PROCESS).edit();
                // The casts rely on onCreate having set an Integer tag on every color button.
                prefs.putInt("text_" + widgetId, (Integer) findViewById(R.id.textcolor).getTag());
                prefs.putInt("header_" + widgetId, (Integer) findViewById(R.id.headerbgcolor).getTag());
                prefs.putInt("main_" + widgetId, (Integer) findViewById(R.id.mainbg).getTag());
                prefs.putInt("icon_" + widgetId, (Integer) findViewById(R.id.iconcolor).getTag());
                prefs.putInt("call_icon_" + widgetId, (Integer) findViewById(R.id.callicon).getTag());
                prefs.putInt("sep_" + widgetId, (Integer) findViewById(R.id.sep).getTag());
                // An empty or non-numeric field, for example "" or "1x", throws
                // NumberFormatException. The toast shows the parser message and save is aborted,
                // so the screen stays open for correction.
                try {
                    prefs.putInt("size_dialer_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.sizedialer)).getText().toString()));
                    prefs.putInt("size_name_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.sizename)).getText().toString()));
                    prefs.putInt("size_date_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.sizedate)).getText().toString()));
                    prefs.putInt("log_entries_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.logentries)).getText().toString()));
                    prefs.putInt("call_icon_height_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.dialericonsize)).getText().toString()));
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "Invalid text size: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                prefs.putBoolean("only_favorites_" + widgetId, ((CheckBox) findViewById(R.id.onlyfavorite)).isChecked());
                prefs.putBoolean("only_with_numbers_" + widgetId, ((CheckBox) findViewById(R.id.onlywithnumber)).isChecked());
                prefs.putBoolean("default_image_" + widgetId, ((CheckBox) findViewById(R.id.defaultimage)).isChecked());
                prefs.putBoolean("show_log_" + widgetId, ((CheckBox) findViewById(R.id.showLog)).isChecked());
                prefs.putBoolean("show_contacts_" + widgetId, ((CheckBox) findViewById(R.id.showContacts)).isChecked());
                prefs.putBoolean("show_dialer_" + widgetId, ((CheckBox) findViewById(R.id.showDialer)).isChecked());
                // Reading the opencontact button matches how onCreate maps the flag back to the
                // radio group.
                prefs.putBoolean("show_call_button_" + widgetId, ((RadioButton) findViewById(R.id.opencontact)).isChecked());
                final String dateFormat = ((EditText) findViewById(R.id.dateformat)).getText().toString();
                // The pattern is checked by formatting the current time; an invalid pattern, such
                // as one with an unquoted unknown letter, throws and aborts the save before
                // anything is applied.
                try {
                    new SimpleDateFormat(dateFormat).format(System.currentTimeMillis());
                } catch (Exception e) {
                    Toast.makeText(this, "Invalid date format: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                prefs.putString("dateformat_" + widgetId, dateFormat);
                // Applied before the widget is rebuilt, so buildRemoteViews and the list data
                // reload can see the new values in this process.
                prefs.apply();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                // The widget is rebuilt three times, with the last argument set to 2, then 1, then
                // 0. The list data is refreshed after the first two builds, and the build with 0
                // is the one left in place.
                appWidgetManager.updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, this, "", 2));
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list);
                appWidgetManager.updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, this, "", 1));
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list);
                appWidgetManager.updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, this, "", 0));

                // The widget id is returned with RESULT_OK, which replaces the cancellation set in
                // onCreate, so the host keeps the widget.
                Intent result = new Intent();
                result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The first block toggles only the options owned by the changed box; the shared checks
        // after the switch run for every change.
        switch (buttonView.getId()) {
            case R.id.showContacts:
                findViewById(R.id.onlyfavorite).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                findViewById(R.id.onlywithnumber).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.showLog:
                findViewById(R.id.calllogdateformat).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                findViewById(R.id.textsizecalllogdate).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                findViewById(R.id.numberofcalllogentries).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.showDialer:
                // Only unchecking warns, and it does not re-check the box; the listener passed to
                // the dialog decides what happens next.
                if (!isChecked) {
                    new AlertDialog.Builder(this).setMessage("Without the dialer tab, you won't be able "
                                    + "to open this configuration screen again!")
                            .setNegativeButton("OK", new DialerWarningListener(this))
                            .create().show();
                }
                break;
        }
        // The contact name size and default image options apply when either the contacts tab or
        // the log tab is shown.
        boolean enableContactOptions =
                ((CheckBox) findViewById(R.id.showContacts)).isChecked() ||
                        ((CheckBox) findViewById(R.id.showLog)).isChecked();
        findViewById(R.id.textsizecontactname).setVisibility(enableContactOptions ? View.VISIBLE : View.GONE);
        findViewById(R.id.defaultimage).setVisibility(enableContactOptions ? View.VISIBLE : View.GONE);
        // Saving stays possible while at least one of the three tabs is checked. For example, with
        // contacts and log already off, unchecking the dialer first shows the dialer warning, then
        // disables save and shows the at-least-one-tab dialog.
        boolean enabled = enableContactOptions || ((CheckBox) findViewById(R.id.showDialer)).isChecked();
        findViewById(R.id.save).setEnabled(enabled);
        if (!enabled) {
            new AlertDialog.Builder(this).setMessage("You need to enable at least one tab")
                    .setNegativeButton("OK", new NoTabWarningListener(this))
                    .create().show();
        }
    }
}
