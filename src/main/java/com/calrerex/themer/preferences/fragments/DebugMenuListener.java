/*
 * Handles the Developer Debug list that SettingsFragment shows, and runs one diagnostic action for
 * each clicked index from 0 to 9. The index order must match the labels array in SettingsFragment.
 * The actions run on the UI thread and show a Toast or an AlertDialog through the fragment's
 * activity. The weather action instead starts a thread running WeatherFetchTask, which reaches the
 * fragment again through this listener's field.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.favorites.DbUtils;
import com.calrerex.themer.settingsui.AllWidgetSettingsActivity;
import com.calrerex.themer.storage.ImageUtils;
import com.calrerex.themer.webapi.ThemerApiClient;
import com.calrerex.themer.widget.WidgetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

class DebugMenuListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    DebugMenuListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Deletes every app widget host, then exits the process.
        if (which == 0) {
            AppWidgetHost.deleteAllHosts();
            System.exit(0);
        } else if (which == 1) {
            Toast.makeText(fragment.getActivity(), "Dumping...may take a while.", Toast.LENGTH_LONG).show();
            // Loads and saves every icon on the UI thread, which runs dialog click callbacks; the
            // toast is shown first for that reason.
            ArrayList<Bitmap> bitmaps = DbUtils.loadIcons(fragment.getActivity().getApplicationContext());
            File externalStorage = Environment.getExternalStorageDirectory();
            File baseDir = new File(externalStorage.getAbsolutePath() + "/themerdumpedicons/");
            baseDir.mkdirs();
            int counter = 1;
            for (Bitmap bitmap : bitmaps) {
                // Files are named by a counter starting at 1, so three icons give 1.png, 2.png and
                // 3.png.
                File outFile = new File(baseDir, counter + ".png");
                ImageUtils.savePng(bitmap, outFile.getAbsolutePath());
                counter++;
            }
        } else if (which == 2) {
            DisplayMetrics dms = fragment.getResources().getDisplayMetrics();
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            // Height comes first, then width, both taken from ThemerApiClient; the DPI comes from
            // the fragment's display metrics.
            builder.setMessage("Current screen dimensions are:" + ThemerApiClient.getInstance().getScreenHeight() + "x"
                    + ThemerApiClient.getInstance().getScreenWidth() + ", DPI=" + dms.densityDpi);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if (which == 3) {
            Toast.makeText(fragment.getActivity(), "Retrieving weather, please wait...", Toast.LENGTH_LONG).show();
            // Location and network work runs off the UI thread; the task posts its dialog back
            // when it is done.
            new Thread(new WeatherFetchTask(this)).start();
        } else if (which == 4) {
            SharedPreferences prefs = fragment.getActivity().getSharedPreferences(PrefsNames.getPrefsName(),
                    Context.MODE_MULTI_PROCESS);
            // Shows an empty name when no theme is stored.
            String theme = prefs.getString("current_theme", "");
            Toast.makeText(fragment.getActivity(), "Current Theme is:" + theme, Toast.LENGTH_LONG).show();
        } else if (which == 5) {
            Intent intent = new Intent().setClass(fragment.getActivity(),
                    AllWidgetSettingsActivity.class);
            fragment.startActivity(intent);
        } else if (which == 6) {
            // Clears the never-show flag, so the auto-share prompt can appear again.
            PrefsNames.setNeverShowAutoShare(false);
        } else if (which == 7) {
            String wigets = WidgetManager.getInstance().describeWidgets();
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage("Current widgets are:\n\n" + wigets);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else if (which == 8) {
            StringBuilder builder = new StringBuilder();
            SharedPreferences prefs = fragment.getActivity().getSharedPreferences(PrefsNames.getPrefsName(),
                    Context.MODE_MULTI_PROCESS);
            // A missing or empty set is printed as "null".
            Set<String> wallpapers = prefs.getStringSet("wallpaper", null);
            builder.append("wallpapers:\n");
            if (wallpapers != null && !wallpapers.isEmpty()) {
                for (String wallpaper : wallpapers) {
                    builder.append(wallpaper + "\n");
                }
            } else {
                builder.append("null\n");
            }
            // The wallpaper flags come from a second preferences file, not from the PrefsNames
            // one.
            prefs = fragment.getActivity().getSharedPreferences("com.calrerex.themer_launcher_settings_preferences",
                    Context.MODE_MULTI_PROCESS);

            // The default index printed is the stored value minus one, so an unset value (default
            // 2) shows as 1.
            builder.append("mMultiMode=" + prefs.getBoolean("com.calrerex.themer.wallpaper_multi_mode", true)
                    + "; mWallpaperScroll=" + prefs.getBoolean("com.calrerex.themer.wallpaper_scrolling", true)
                    + "; mDefaultWallpaperIndex="
                    + (prefs.getInt("com.calrerex.themer.home_screen_default", 2) - 1));
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
            dialogBuilder.setMessage(builder.toString());
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        } else if (which == 9) {
            // The screenshot extra carries an empty string; the calling activity receives it with
            // RESULT_OK as this activity finishes.
            Intent result = new Intent();
            result.putExtra("com.calrerex.themer.EXTRA_TAKE_SCREENSHOTS", "");
            fragment.getActivity().setResult(Activity.RESULT_OK, result);
            fragment.getActivity().finish();
        }
    }
}
