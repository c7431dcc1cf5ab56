/*
 * Robolectric tests of the calendar widget's settings backup and restore screen, built on the
 * CalendarTestSupport helpers. One test backs up a widget's calendar choice and restores it into a
 * second widget, then checks the result through that widget's rows. The other puts a foreign
 * serialized file in the backup folder and expects the read-failure toast when it is chosen.
 */
package com.calrerex.calendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.app.ListFragment;
import android.widget.ListView;

import com.calrerex.calendar.prefs.PreferencesBackupManager;
import com.calrerex.calendar.prefs.PreferencesStorage;
import com.calrerex.calendar.sizes.CalWidgetProvider4x2;
import com.calrerex.themer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calrerex.calendar.CalendarTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarBackupTest {

    @Test
    public void settingsBackedUpUnderANameRestoreIntoAnotherWidget() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setUpCalendars();
        // The events are on calendars 1 and 2, and the first widget is limited to calendar 2. So
        // only "Standup" can reach a widget that takes over its settings.
        addEvent(1, "Dentist", "Main Street", 2);
        addEvent(2, "Standup", null, 5);
        int first = placeWidget(CalWidgetProvider4x2.class);
        int second = placeWidget(CalWidgetProvider4x2.class);
        new PreferencesStorage(app(), first).saveCalendarIds(new ArrayList<Integer>(Arrays.asList(2)));

        final ListFragment backup = openSettingsScreen(first, "RestoreFragment");
        backup.getView().findViewById(R.id.backup_button).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirms the name dialog without typing, so the backup keeps the name the dialog offers.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is awaited rather than read at once, because it fills after the click. One
        // entry means the backup file exists.
        waitFor(() -> backup.getListAdapter().getCount() == 1);

        final ListFragment restore = openSettingsScreen(second, "RestoreFragment");
        final ListView list = restore.getListView();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Clicking the title of row 0 starts the restore into the second widget. The restore_done
        // toast marks the end of that task, so the rows are read only after it.
        list.getAdapter().getView(0, null, list).findViewById(android.R.id.title).performClick();
        waitFor(() -> ShadowToast.showedToast(app().getString(R.string.restore_done))); // the restore task has ended

        List<String> rows = listRows(second);
        // A single row titled "Standup" shows that the restored calendar choice now limits the
        // second widget. Each row is split at " | ", and the first part is the title.
        assertEquals(1, rows.size());
        assertEquals("Standup", rows.get(0).split(" \\| ")[0]);
    }

    @Test
    public void aFileInTheBackupFolderThatHoldsNoSettingsIsRefusedAsUnreadable() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setUpCalendars();
        int widget = placeWidget(CalWidgetProvider4x2.class);
        File folder = new PreferencesBackupManager(app()).getBackupDir();
        folder.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, "other-app.dat")))) {
            // A Date written with ObjectOutputStream is valid Java serialization but holds no
            // settings.
            out.writeObject(new java.util.Date(0));
        }

        final ListView list = ((ListFragment) openSettingsScreen(widget, "RestoreFragment")).getListView();
        // The foreign file is still listed, so the listing does not check file contents. Choosing
        // it must produce the failed_to_read_file toast.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(android.R.id.title).performClick();
        waitFor(() -> ShadowToast.showedToast(app().getString(R.string.failed_to_read_file)));
    }
}
