/*
 * Shows one exported theme zip in a paged viewer, with apply and delete actions in the footer. The
 * intent's position extra picks the zip from the list of exported zips. The delete button is made
 * visible, and applying returns a result to the caller, only when the source extra is exported;
 * for any other source the apply method does nothing. If there are no exported zips the activity
 * finishes at once. The title, the pager and both actions all use the file name kept in
 * themeFileName.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerex.themer.FileUtils;
import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.StorageDirs;
import com.viewpagerindicator.CirclePageIndicator;

public class MyThemes_Exported_ThemeViewerActivity extends FragmentActivity {

	public static final String TAG = MyThemes_Exported_ThemeViewerActivity.class.getSimpleName();

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private ExportedThemePagerAdapter pagerAdapter;
    private String[] themeFiles;
    private String themeFileName;
    /**
     * Stays mythemes when the intent has no source extra.
     */
    private String sourceName = "mythemes";

    private View headerView;
    private View footerView;
    private TextView titleView;
    private View applyButton;
    private View deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_theme_viewer_exported);

        if (getIntent().hasExtra("source")) {
        	sourceName = getIntent().getStringExtra("source");
        }
        
        headerView = findViewById(R.id.theme_viewer_header);
        footerView = findViewById(R.id.theme_viewer_footer);

        applyButton = footerView.findViewById(R.id.theme_viewer_applyB);
        deleteButton = footerView.findViewById(R.id.theme_viewer_delB);
        // The delete button is only ever made visible here, never hidden, so its default
        // visibility comes from the layout.
        if (sourceName.equals("exported")) {
        	deleteButton.setVisibility(View.VISIBLE);
        }
        titleView = (TextView) headerView.findViewById(R.id.actionbar_title);
        FontManager.applyMediumFontView(this, titleView);

        headerView.findViewById(R.id.back_action_barLL)
                .setOnClickListener(new ExportedViewerCloseClickListener(this));
        applyButton.setOnClickListener(new ActivityButtonClickListener(this));

        // Falls back to the first zip when no position is passed.
        int index = getIntent().getIntExtra("position", 0);

        viewPager = (ViewPager) findViewById(R.id.theme_viewer_viewpager);

        // With clipping off and horizontal padding, the neighbouring pages stay partly visible at
        // the sides.
        viewPager.setClipToPadding(false);
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.theme_viewer_horizontal_padding);
        viewPager.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        themeFiles = StorageDirs.listExportedZips();
        // With nothing to show the activity closes, and the return skips the rest of setup.
        if (themeFiles.length == 0) {
            finish();
            return;
        }

        // A position past the end, for example 5 with three zips, falls back to the first zip.
        if (themeFiles.length > index) {
            themeFileName = themeFiles[index];
        } else {
        	themeFileName = themeFiles[0];
        }

        // Every .zip occurrence is removed, not only the suffix, so my.zip.theme.zip becomes
        // my.theme.
        String themeName = themeFileName.replace(".zip", "");
        pagerAdapter = new ExportedThemePagerAdapter(this, themeName);
        viewPager.setAdapter(pagerAdapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.theme_viewer_indicator);
        pageIndicator.setViewPager(viewPager);

        titleView.setText(themeName);

        View decorView = getWindow().getDecorView();
        // Fonts are applied across the whole view tree after the title text is set.
        FontManager.applyFontsRecursive(this, (ViewGroup) decorView);
        deleteButton.setOnClickListener(new DeleteExportedClickListener(this));
    }

    final void deleteExportedTheme() {
        // The zip and its thumbnail are both found by the same file name, extension included.
        String themeName = themeFileName;
        String zipPath = StorageDirs.getExportedZipDir() + "/" + themeName;
        FileUtils.deleteFile(zipPath);
        String bigThumbPath = StorageDirs.getExportedThumbsDir() + "/" + themeName;
        FileUtils.deleteFile(bigThumbPath);

        Toast.makeText(getApplicationContext(), "Deleted from Exported!", Toast.LENGTH_LONG).show();
    }

    final void applyExportedTheme() {
        String themeName = themeFileName;
        if (sourceName.equals("exported")){
            Intent i = new Intent();
            // The caller reads these extras from the returned intent; the theme name is passed
            // without .zip.
            i.putExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME", "com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_EXPORTED");
            i.putExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_KEY_THEME_NAME", themeName.replace(".zip", ""));
            setResult(Activity.RESULT_OK, i);
            Logger.logDebug(TAG, "onActivityResult(), finishing");
            finish();
        }
    }

}
