/*
 * Loads the store home page in the background: refreshes a local JSON copy from the network when
 * it is a day old or absent, then parses that copy into a ThemeStorePage. The download time is
 * kept in shared preferences. After a download, the refreshed flag tells storeColorsFromPage to
 * reset the saved color of each advertised theme. A failed download makes the load return null
 * even when an older file exists.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrerex.themer.FileUtils;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.ResultLoader;
import com.calrerex.themer.storage.StorageDirs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class ThemeStoreHomeLoader extends ResultLoader {

    private static final String logTag = ThemeStoreHomeLoader.class.getSimpleName();
    /**
     * Set once a download succeeds and never cleared, so later loads by the same instance also
     * reset colors.
     */
    private boolean refreshed = false;
    /**
     * Assigned in loadHomePage before storeColorsFromPage uses it.
     */
    private SharedPreferences prefs;

    public ThemeStoreHomeLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return loadHomePage();
    }

    public ThemeStorePage loadHomePage() {
        prefs = PrefsNames.getPrefs();

        // A missing timestamp reads as 0, which exceeds the one-day window and forces a download.
        long lastUpdate = prefs.getLong("pref_themestore_home_last_update_time", 0);
        Logger.logDebug(logTag, "lastupdate=" + lastUpdate + ";now=" + System.currentTimeMillis()
                        + "; now-lasttime=" + (System.currentTimeMillis() - lastUpdate));
        // Download the page again once a day or when there is no local copy.
        if ((System.currentTimeMillis() - lastUpdate) > 86400000L
                        || !FileUtils.exists(StorageDirs.getThemerRoot() + "/theme_store_home_page.json")) {
            // The timestamp only advances after a successful download, so a failure is retried on
            // the next load.
            if (downloadHomePage())
                prefs.edit().putLong("pref_themestore_home_last_update_time", System.currentTimeMillis()).commit();
            else
                return null;
            refreshed = true;
        }

        ThemeStorePage themeItems = null;
        try {
            FileInputStream iStream = new FileInputStream(StorageDirs.getThemerRoot()
                            + "/theme_store_home_page.json");

            // The buffer is sized from available() and filled by one read; the bytes are decoded
            // with the platform default charset.
            byte[] jsonBytes = new byte[iStream.available()];
            iStream.read(jsonBytes);
            iStream.close();

            // IO and parse errors are printed and leave themeItems null, which is then returned.
            themeItems = ThemeStorePage.parse(new String(jsonBytes));

            storeColorsFromPage(themeItems);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return themeItems;
    }

    private boolean downloadHomePage() {
        HttpURLConnection connection = null;

        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(com.calrerex.themer.webapi.ThemerApiClient.getInstance().getHomePageUrl());

            connection = (HttpURLConnection)url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            boolean ok = false;
            // Non-200 responses return before the file is opened, leaving any existing copy
            // untouched.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                ok = true;
            }

            if (!ok) {
                return false;
            }
            connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            // Opening the output replaces the saved page; bytes are then copied in 4096-byte
            // chunks until read returns -1.
            output = new FileOutputStream(StorageDirs.getThemerRoot()
                            + "/theme_store_home_page.json");

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }

        return true;
    }

    private void storeColorsFromPage(ThemeStorePage page) {
        if (page == null)
            return;

        // Elements other than ThemeAdElement are skipped, and so is every element when no download
        // has happened.
        for (int i = 0; i < page.elements.size(); i++) {
            Object element = page.elements.get(i);
            // After a fresh download, reset the stored color of each advertised theme.
            if (element instanceof ThemeAdElement && refreshed) {
                prefs.edit().putInt(((ThemeAdElement)element).themeId + "_COLOR", -1).commit();
            }
        }
    }
}
