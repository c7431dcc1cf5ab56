/*
 * Wraps one private SharedPreferences file, named by the subclass through getPrefsName, with typed
 * getters, write-once defaults and logged writes. Every access calls getPrefs again, so the name
 * must stay the same for an instance. The put methods queue their writes with apply, while commit
 * runs an empty edit through the synchronous commit call and returns its result.
 */
package org.qualevik.zwlib.preset;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import org.qualevik.zwlib.util.Logger;

public abstract class BasePreset {
    private Context context;

    public BasePreset(Context context) {
        this.context = context;
    }


    /**
     * Builds the path of the backing XML file under the app's data directory and deletes it. The
     * result of delete is ignored, so a missing file passes without notice.
     */
    public void deletePrefsFile() {
        String sharedPrefsDir = context.getApplicationInfo().dataDir + File.separator + "shared_prefs";
        File f = new File(sharedPrefsDir, getPrefsName() + ".xml");
        if (Logger.enabled)
            Logger.verbose("BasePreset", "Deleting: " + f.getAbsolutePath());
        f.delete();
    }

    /**
     * Writes only when the key is absent, so a value already stored is kept, even an empty string
     * or a zero.
     */
    public void setDefaultString(String key, String value) {
        if (!getPrefs().contains(key)) {
            putString(key, value);
        }
    }

    public void setDefaultInt(String key, int value) {
        if (!getPrefs().contains(key)) {
            putInt(key, value);
        }
    }

    public void setDefaultBoolean(String key, boolean value) {
        if (!getPrefs().contains(key)) {
            putBoolean(key, value);
        }
    }

    /**
     * Absent keys read as the empty string, 0 or false in these three getters.
     */
    public String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public Context getContext() {
        return context;
    }


    public abstract String getPrefsName();

    public boolean commit() {
        return getPrefs().edit().commit();
    }

    protected SharedPreferences getPrefs() {
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    protected void putString(String key, String value) {
        if (Logger.enabled) Logger.debug("BasePreset", String.format("Store %s: %s", key, value));
        getPrefs().edit().putString(key, value).apply();
    }

    protected void putInt(String key, int value) {
        if (Logger.enabled) Logger.debug("BasePreset", String.format("Store %s: %d", key, value));
        getPrefs().edit().putInt(key, value).apply();
    }

    protected void putBoolean(String key, boolean value) {
        if (Logger.enabled) Logger.debug("BasePreset", String.format("Store %s: %b", key, value));
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
