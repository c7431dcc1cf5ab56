/*
 * Lists the widget theme files that are in use, each with its name, path and formatted
 * last-modified date. It also sets the empty-state text for when no saved widgets exist.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.Context;
import android.util.Log;

import com.calrerex.superwidget.R;
import com.calrerex.superwidget.util.Utils;
import com.calrerex.superwidget.storage.StorageDirs;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserThemesFragment extends ThemesFragment {
    public static String getThemesTitle(Context context) {
        return context.getString(R.string.widget_themes);
    }

    @Override
    protected List<ThemeItem> buildThemeList() {
        Logger.logDebug("UserThemesFrag", "createThemeList()");
        List<ThemeItem> themes = new ArrayList<ThemeItem>();
        // getActivity() must not be null here, so this runs only while the fragment is attached. A
        // null array from storage gives an empty list.
        File[] themeFiles = StorageDirs.listInUseFiles(getActivity().getApplicationContext());
        if (null != themeFiles) {
            for (int i = 0; i < themeFiles.length; i++) {
                ThemeItem item = new ThemeItem(this);
                item.path = themeFiles[i].getPath();
                item.name = themeFiles[i].getName();

                // lastModified returns 0 for a file that no longer exists, and that 0 is formatted
                // as the date.
                long timeStamp = themeFiles[i].lastModified();
                // String.valueOf turns a null result into the text "null".
                item.date = String.valueOf(Utils.formatTimestamp(this.context, timeStamp));
                themes.add(item);
            }
        }
        Log.d("UserThemesFrag", "createThemeList()" + themes.size());
        return themes;
    }

    @Override
    protected void showEmptyState() {
        emptyView.setText(getString(R.string.no_saved_widgets));
    }
}
