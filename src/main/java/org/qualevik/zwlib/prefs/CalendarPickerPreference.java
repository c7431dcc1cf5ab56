package org.qualevik.zwlib.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Picks the calendars a widget shows. The value is "ALL" or the chosen calendar ids joined by ';'. The
 * calendars are loaded by CalendarPickerFillTask on the first click; the dialog opens once they are there.
 */
public class CalendarPickerPreference extends android.preference.ListPreference {
    boolean[] checkedItems = new boolean[0];
    private boolean loaded = false;

    public CalendarPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarPickerPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        if (!loaded) {
            new CalendarPickerFillTask(this).execute();
        } else {
            super.onClick();
        }
    }

    void onEntriesLoaded() {
        loaded = true;
        checkStoredCalendars();
        super.onClick();
    }

    /** Ticks exactly the calendars of the stored value. */
    private void checkStoredCalendars() {
        String[] chosen = parseCalendars(getValue());
        CharSequence[] values = getEntryValues();
        for (int i = 0; i < values.length && i < checkedItems.length; i++) {
            checkedItems[i] = false;
            for (String id : chosen) {
                checkedItems[i] |= id.equals(values[i].toString());
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setMultiChoiceItems(getEntries(), checkedItems, new CalendarPickerMultiChoiceListener(this));
        builder.setNeutralButton("All", new CalendarPickerAllListener(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            StringBuilder value = new StringBuilder();
            CharSequence[] values = getEntryValues();
            for (int i = 0; i < checkedItems.length && i < values.length; i++) {
                if (checkedItems[i]) {
                    value.append(value.length() > 0 ? ";" : "").append(values[i]);
                }
            }
            String result = value.length() > 0 ? value.toString() : "ALL";
            if (callChangeListener(result)) {
                setValue(result);
            }
        } else {
            checkStoredCalendars();
        }
    }

    /** Calendar id to display name, of all calendars on the device (empty when they cannot be read). */
    public static Map<String, String> getCalendars(Context context) {
        Map<String, String> calendars = new LinkedHashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[] { CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME },
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                calendars.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (RuntimeException e) {
            // no provider or no permission
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calendars;
    }

    /** The calendar ids of a stored value; "ALL", null or empty give {"ALL"}. */
    public static String[] parseCalendars(String value) {
        if (value == null || value.length() == 0 || "ALL".equals(value)) {
            return new String[] { "ALL" };
        }
        return value.split(";");
    }
}
