/*
 * Saves one widget's settings to a .dat file in a backup folder on external storage, and restores
 * them. Backup serializes a PreferencesBackup holding the widget's Preferences plus digests of its
 * selected calendars and task lists. Restore deserializes it through openSettingsStream, maps
 * those digests back to the ids of calendars and task lists now on the device, then saves the ids
 * and the preferences. Both directions hold sDataLock while touching the file and report the
 * outcome as an int result code rather than throwing.
 */
package com.calrerex.calendar.prefs;

import android.content.Context;
import android.os.Environment;
import android.util.SparseArray;

import com.calrerex.calendar.data.calendars.db.CalendarDb;
import com.calrerex.calendar.data.calendars.CalendarReader;
import com.calrerex.calendar.data.calendars.CalendarInfo;
import com.calrerex.calendar.data.tasks.TaskListLoader;
import com.calrerex.calendar.data.tasks.TaskListInfo;
import com.calrerex.calendar.util.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PreferencesBackupManager {

    /**
     * Relative to the external storage root; getBackupDir appends it as is, so it must start with
     * a slash.
     */
    private static final String DIR_BACKUP = "/data/com.calrerex.calendar/backup";

    /**
     * Result codes of doBackupMain and doRestoreMain: ERROR_FILE_WRITE comes only from backup,
     * ERROR_FILE_NOT_EXIST, ERROR_FILE_READ and ERROR_DESERIALIZE only from restore, and
     * ERROR_STORAGE_NOT_AVAILABLE from both.
     */
    public static final int RESULT_DONE = 0;
    public static final int ERROR_STORAGE_NOT_AVAILABLE = 1;
    public static final int ERROR_FILE_NOT_EXIST = 2;
    public static final int ERROR_FILE_READ = 3;
    public static final int ERROR_FILE_WRITE = 4;
    public static final int ERROR_DESERIALIZE = 5;

    /**
     * Added to every backup name on save and load and used as the listing filter, so names passed
     * to doBackupMain and doRestoreMain leave it out.
     */
    public static final String FILE_EXT_DAT = ".dat";

    /**
     * Static monitor shared by all instances, so a backup write and a restore read in this process
     * never touch a file at the same time.
     */
    static final Object[] sDataLock = new Object[0];

    /** The classes that a settings backup is made of; restore reads no other class. */
    private static final List<String> BACKUP_CLASSES = Arrays.asList(PreferencesBackup.class.getName(),
            Preferences.class.getName(), Preferences.EventBoolData.class.getName(),
            Preferences.EventCalendarColorData.class.getName(), Preferences.EventColorData.class.getName(),
            Preferences.EventIntData.class.getName(), PrefColor.class.getName(),
            ArrayList.class.getName(), Integer.class.getName(), Number.class.getName());

    private Context mContext;

    public PreferencesBackupManager(Context context) {
        mContext = context;
    }

    /** Reads settings written with ObjectOutputStream; a file holding any other class is refused as unreadable. */
    public static ObjectInputStream openSettingsStream(InputStream in) throws IOException {
        // resolveClass runs for each class descriptor met in the stream, nested field types
        // included, before that class is loaded; a name outside BACKUP_CLASSES, such as
        // java.util.HashMap, raises InvalidClassException, which is an IOException and so reaches
        // callers as a read failure.
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!BACKUP_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "not part of a settings backup");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Returns the backup folder's last-modified time, or 0 when the folder is missing or empty;
     * doBackupMain touches the folder after each successful write, so this follows the latest
     * backup.
     */
    public long getMainTime() {
        long ret = 0;

        File dir = getBackupDir();

        if (dir.isDirectory() == true) {
            String[] files = dir.list();
            // Some files are present
            if (files.length != 0)
                ret = dir.lastModified();
        }

        return ret;
    }

    /**
     * Returns only the files ending in .dat, with the extension kept in their names, or null when
     * the folder does not exist.
     */
    public File[] getMainBackups() {
        File[] ret = null;

        final File dir = getBackupDir();

        if (dir.isDirectory()) {

            ret = dir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(FILE_EXT_DAT);
                }

            });
        }

        return ret;
    }

    /**
     * This function do the backup of the main file into a storage device,
     * typically the SD Card. It expects the app widget id for which to do the backup.
     */
    public int doBackupMain(final String backupName, int appWidgetId) {
        int ret = RESULT_DONE;

        // Requires a read-write mount; a card mounted read-only fails here.
        if (!checkMediaWritable()) {
            ret = ERROR_STORAGE_NOT_AVAILABLE;
        } else {
            File backupDir = getBackupDir();

            if (!backupDir.exists())
                backupDir.mkdirs();

            File backupFile = new File(backupDir, backupName + FILE_EXT_DAT);

            // The calendar digest list is null when no calendar is selected or the calendars can't
            // be read; the task list digest list is never null but may be empty.
            PreferencesStorage prefs = new PreferencesStorage(mContext, appWidgetId);
            Preferences widgetPrefs = prefs.load();
            PreferencesBackup backup = new PreferencesBackup(
                    createCalendarsMD5(appWidgetId, prefs),
                    createTasksMD5(appWidgetId, widgetPrefs),
                    widgetPrefs);

            try {
                synchronized (sDataLock) {
                    FileOutputStream fos = new FileOutputStream(backupFile);
                    try {
                        ObjectOutputStream oos = new ObjectOutputStream(fos);
                        oos.writeObject(backup);

                        // Closing the object stream first flushes its buffered data into the file;
                        // the finally then closes the file stream even when writeObject throws.
                        oos.close();

                        AppLog.log(oos.toString());
                    } finally {
                        fos.close();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();

                // Returning here skips the folder timestamp update that follows a successful
                // write.
                return ERROR_FILE_WRITE;
            }

            // Update the backup folder to give a modification timestamp
            backupDir.setLastModified(System.currentTimeMillis());
        }

        return ret;
    }

    /**
     * Errors found before or while reading return before anything is saved; after a successful
     * read, calendar ids, task list ids and preferences are written in that order.
     */
    public int doRestoreMain(String backupName, int appWidgetId) {
        int ret = RESULT_DONE;

        if (!checkMediaReadable()) {
            ret = ERROR_STORAGE_NOT_AVAILABLE;
        } else {
            File backupDir = getBackupDir();
            File backupFile = new File(backupDir, backupName + FILE_EXT_DAT);

            if (!backupFile.exists()) {
                ret = ERROR_FILE_NOT_EXIST;
            } else if (!backupFile.canRead()) {
                ret = ERROR_FILE_READ;
            } else {
                PreferencesBackup backup;

                try {
                    synchronized (sDataLock) {
                        FileInputStream fis = new FileInputStream(backupFile);
                        try {
                            // The filtering stream accepts only the classes in BACKUP_CLASSES, so
                            // a file holding any other object graph ends as ERROR_FILE_READ.
                            ObjectInputStream ois = openSettingsStream(fis);

                            backup = (PreferencesBackup) ois.readObject();

                            ois.close();
                        } finally {
                            fis.close();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                    return ERROR_FILE_READ;

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();

                    return ERROR_DESERIALIZE;
                }

                PreferencesStorage prefs = new PreferencesStorage(mContext, appWidgetId);

                Preferences widgetPrefs = backup.getMain();
                // A null digest list, as backup writes when no calendar was selected, leaves the
                // stored calendar selection unchanged.
                if (backup.getSelectedCalendarsMD5() != null) {
                    // Digests are turned back into current calendar ids: a backup of two calendars
                    // where one is now gone saves a one-element selection, while a failed calendar
                    // read gives null and saves nothing.
                    ArrayList<Integer> calsSelection = findCalendarIds(backup.getSelectedCalendarsMD5());
                    if (calsSelection != null)
                        prefs.saveCalendarIds(calsSelection);
                }

                if (backup.getSelectedTaskListsMD5() != null) {
                    // Task lists are looked up under the provider stored in the restored
                    // preferences; a provider of "none" gives null and keeps the stored task list
                    // selection.
                    ArrayList<Integer> tasksSelection = findTaskListIds(widgetPrefs.tasksProvider, backup.getSelectedTaskListsMD5());
                    if (tasksSelection != null) {
                        prefs.saveTaskListsIds(widgetPrefs.tasksProvider, tasksSelection);
                    }
                }

                prefs.save(backup.getMain());
            }
        }

        return ret;
    }

    /**
     * Built anew on each call from the current external storage root, e.g. a root of /sdcard gives
     * /sdcard/data/com.calrerex.calendar/backup.
     */
    public File getBackupDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + DIR_BACKUP);
        return dir;
    }

    private boolean checkMediaWritable() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkMediaReadable() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins name, account name, account type, owner account and time zone with commas and digests
     * the result, e.g. Home, acct, local, acct, UTC give the digest of "Home,acct,local,acct,UTC";
     * a null field is appended as "null". Backup and restore both call this, so both sides depend
     * on the same fields and order.
     */
    private String createCalendarUniqueId(CalendarInfo info) throws NoSuchAlgorithmException {
        StringBuilder entryPoint = new StringBuilder();
        entryPoint.append(info.name)
        .append(",")
        .append(info.accountName)
        .append(",")
        .append(info.accountType)
        .append(",")
        .append(info.ownerAccount)
        .append(",")
        .append(info.timeZone);

        return AppLog.md5(entryPoint.toString());
    }

    /**
     * |calendarMD5| ids built by {@link PreferencesBackupManager#createCalendarUniqueId(CalendarInfo)},
     *             matched against all the calendars found on the device
     *             
     * @return the ids of the matching calendars, or null if they can't be read
     */
    private ArrayList<Integer> findCalendarIds(ArrayList<String> calendarMD5) {
        ArrayList<Integer> selectedIds = null;

        CalendarReader reader = new CalendarReader();
        CalendarDb db = reader.open(mContext.getContentResolver());
        SparseArray<CalendarInfo> calendars = reader.readCalendars(db);
        // The database is closed before the null check, so it is released even when no calendars
        // are read.
        db.close();

        if (calendars != null) {

            //We start from original calendars
            HashMap<String, Integer> matcher = new HashMap<String, Integer>(calendars.size());
            for (int i = 0; i < calendars.size(); i++) {
                CalendarInfo info = calendars.valueAt(i);

                String entryPoint = null;
                try {
                    entryPoint = createCalendarUniqueId(info);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();

                    return null;
                }

                // Two device calendars with the same digest share one key, and the one read later
                // keeps it.
                matcher.put(entryPoint, calendars.keyAt(i));
            }

            //looking for original calendar though a match id (which is a md5 calculated as original)
            selectedIds = new ArrayList<Integer>(calendarMD5.size());
            // Digests with no matching device calendar are dropped, so the result may be shorter
            // than the input or empty.
            for (String calMD5 : calendarMD5) {
                Integer id = matcher.get(calMD5);

                if (id != null)
                    selectedIds.add(id);
            }
        }

        return selectedIds;
    }

    /**
     * Returns the ids of taskProvider's task lists whose title digest appears in tasksMD5, or null
     * for provider "none" or when digesting fails.
     */
    private ArrayList<Integer> findTaskListIds(String taskProvider, ArrayList<String> tasksMD5) {
        ArrayList<TaskListInfo> taskLists;

        ArrayList<Integer> selectedIds = null;

        if (!taskProvider.equals("none")) {
            TaskListLoader loader = new TaskListLoader(mContext, taskProvider);
            taskLists = loader.load();
            
            //We start from original lists
            HashMap<String, Integer> matcher = new HashMap<String, Integer>(taskLists.size());
            for (TaskListInfo info : taskLists) {

                String entryPoint = null;

                try {
                    // Task lists are keyed by title alone, as in createTasksMD5; two lists with
                    // the same title keep only the later one's id.
                    entryPoint = AppLog.md5(info.title);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    
                    return null;
                }

                matcher.put(entryPoint, info.id);
            }

            //looking for original task lists though a match id (which is a md5 calculated as original)
            selectedIds = new ArrayList<Integer>(tasksMD5.size());
            for (String taskMD5 : tasksMD5) {
                Integer id = matcher.get(taskMD5);

                if (id != null)
                    selectedIds.add(id);
            }
        } else {
            selectedIds = null;
        }

        return selectedIds;
    }

    /**
     * Returns digests of the widget's stored calendar ids that still exist on the device, or null
     * when no ids are stored, the stored set is empty, the calendars can't be read or digesting
     * fails; every path closes the database.
     */
    private ArrayList<String> createCalendarsMD5(int appWidgetId, PreferencesStorage prefs) {
        ArrayList<String> calendarMD5 = null;

        CalendarReader reader = new CalendarReader();
        CalendarDb db = reader.open(mContext.getContentResolver());
        int[] calendarIds = prefs.loadCalendarIds(db);

        if (calendarIds != null) {

            if (calendarIds.length == 0)
                db.close();
            else {
                SparseArray<CalendarInfo> calendars = reader.readCalendars(db);
                db.close();

                if (calendars == null)
                    return null;

                calendarMD5 = new ArrayList<String>(calendarIds.length);
                for (int i = 0; i < calendarIds.length; i++) {
                    int id = calendarIds[i];

                    CalendarInfo info = calendars.get(id);

                    if (info != null) {
                        String uniqueid = null;

                        try {
                            uniqueid = createCalendarUniqueId(info);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();

                            return null;
                        }

                        calendarMD5.add(uniqueid);
                    }
                }

            }
        } else
            db.close();

        return calendarMD5;
    }

    /**
     * Collects title digests of the task lists loadFor returns for the widget; a null result gives
     * an empty list, and a title whose digest fails is skipped while the rest are kept.
     */
    private ArrayList<String> createTasksMD5(int appWidgetId, Preferences prefs) {
        ArrayList<String> tasksMD5;

        TaskListLoader loader = new TaskListLoader(mContext, prefs.tasksProvider);

        SparseArray<TaskListInfo> taskLists = loader.loadFor(appWidgetId);

        if (taskLists == null) {
            tasksMD5 = new ArrayList<String>();
        } else {
            // The set drops duplicate titles, so the list built from it holds each digest once, in
            // no set order.
            HashSet<String> taskMD5Set = new HashSet<String>(taskLists.size());

            for (int i = 0; i < taskLists.size(); i++) {
                TaskListInfo task = taskLists.valueAt(i);

                try {
                    taskMD5Set.add(AppLog.md5(task.title));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }

            tasksMD5 = new ArrayList<String>(taskMD5Set);
        }

        return tasksMD5;
    }
}
