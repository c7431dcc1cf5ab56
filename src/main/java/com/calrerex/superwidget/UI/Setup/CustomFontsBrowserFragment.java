/*
 * Lists the files returned by StorageDirs.listThemeFiles as browser items, shows them through
 * CustomFontsListAdapter, and hands the tapped one back to the calling activity. loadItems builds
 * the sorted list with extensions stripped from the names. createAdapter supplies the row
 * renderer. showEmptyNotice tells the user which custom fonts directory to fill when the list is
 * empty. The chosen path goes back as a RESULT_OK result, and then the activity finishes.
 */
package com.calrerex.superwidget.UI.Setup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.storage.StorageDirs;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomFontsBrowserFragment extends IconBrowserFragment {

    public CustomFontsBrowserFragment() {
    }

    /**
     * Takes no arguments and does exactly what the public constructor does.
     */
    public static CustomFontsBrowserFragment newInstance() {
        CustomFontsBrowserFragment customfontsbrowserfragment = new CustomFontsBrowserFragment();
        return customfontsbrowserfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        Logger.logDebug("CustomFontsBrowserFrag", (new StringBuilder())
                .append("onItemClick()::fullPath=").append(items.get(i).path)
                .toString());
        Activity activity = getActivity();
        Intent intent = new Intent();
        // The same path is delivered twice, as the RESULT_PATH extra and as a file Uri, so the
        // caller can read either one.
        intent.putExtra("RESULT_PATH", items.get(i).path);
        intent.setData(Uri.fromFile(new File(items.get(i).path)));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CustomFontsListAdapter(this, getActivity());
    }

    @Override
    protected List<BrowserItem> loadItems() {
        List arraylist = new ArrayList();
        Activity activity = getActivity();
        // Returns an empty list when the fragment is detached, because the storage lookup below
        // needs the activity's context.
        if (activity == null) {
            return arraylist;
        }
        File afile[] = StorageDirs.listThemeFiles(activity
                .getApplicationContext(), "");
        if (afile != null) {
            // Orders the files as File compares their paths, before the extensions are stripped
            // from the displayed names.
            Arrays.sort(afile);
            for (int i = 0; i < afile.length; i++) {
                BrowserItem browseritem = new BrowserItem(this);
                browseritem.name = afile[i].getName();
                // Strips the extension, e.g. "font.ttf" becomes "font" and "my.font.ttf" becomes
                // "my.font". A name without a dot is kept whole.
                int dot = browseritem.name.lastIndexOf(".");
                // A name whose only dot comes first, such as ".ttf", becomes an empty string here.
                if (dot >= 0) {
                    browseritem.name = (String) browseritem.name.subSequence(0, dot);
                }
                browseritem.path = afile[i].getAbsolutePath();
                arraylist.add(browseritem);
            }
        }
        return arraylist;
    }

    @Override
    protected void showEmptyNotice() {
        // Fills the notice's two format arguments with the custom-fonts label and the custom fonts
        // directory path.
        String s = getString(
                ResourceIds.sdcard_browser_notice,
                new Object[] {
                        getString(ResourceIds.sdcard_browser_notice_custom_fonts),
                        StorageDirs
                        .getCustomFontsDirPath(getActivity()
                                .getApplicationContext())
                });
        emptyView.setText(s);
    }
}
