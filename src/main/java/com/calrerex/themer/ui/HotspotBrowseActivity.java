/*
 * Hosts a paged picker and returns its result to the activity that started it. The mode and
 * defaultAppName extras shape the pager. Mode 0 shows three titled pages; any other mode hides the
 * indicator and shows one page, and mode 2 also hides the clear button. Pages either set a result
 * themselves or call launchShortcutPicker, which runs a two-step startActivityForResult exchange
 * that ends in buildShortcutResult. Back reports RESULT_CANCELED.
 */
package com.calrerex.themer.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.calrerex.res.Colors;
import com.calrerex.res.Ids;
import com.calrerex.res.Layouts;
import com.calrerex.res.Strings;
import com.viewpagerindicator.TitlePageIndicator;

public class HotspotBrowseActivity extends FragmentActivity {
    /**
     * This is 0 when the extra is absent; HotspotPagerAdapter reads it to choose the page count
     * and order.
     */
    int mode;
    protected Context appContext;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Empty means no default app is being chosen; a non-empty value is passed to
     * LauncherAppsFragment in non-zero modes.
     */
    String defaultAppName = "";
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("mode")) {
            this.mode = getIntent().getIntExtra("mode", 0);
        }
        if (getIntent().hasExtra("defaultAppName")) {
            this.defaultAppName = getIntent().getStringExtra("defaultAppName");
        }
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, as the platform
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layouts.choose_action_activity);
        appContext = getApplicationContext();
        viewPager = (ViewPager) findViewById(Ids.view_pager);
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        TitlePageIndicator titleIndicator = (TitlePageIndicator) findViewById(Ids.indicator);
        titleIndicator.setViewPager(viewPager);
        titleIndicator.setSelectedColor(getResources().getColor(Colors.themer_text_color_1));
        if (this.mode != 0) {
            titleIndicator.setVisibility(View.GONE);
            if (this.mode == 2) {
                findViewById(Ids.choose_action_clear).setVisibility(View.GONE);
            }
        }
        // The listener is attached even when the button is hidden in mode 2.
        findViewById(Ids.choose_action_clear).setOnClickListener(new ConfirmClickListener(this));

        LinearLayout actionbar = (LinearLayout) findViewById(Ids.account_header).findViewById(Ids.back_action_barLL);
        actionbar.setOnClickListener(new CloseClickListener(this));
    }

    protected FragmentPagerAdapter createPagerAdapter() {
        return new HotspotPagerAdapter(this, getSupportFragmentManager());
    }

    public void launchShortcutPicker() {
        String title = getString(Strings.select_shortcut);
        Bundle bundle = new Bundle();
        // Asks the system activity picker to list the activities that answer CREATE_SHORTCUT, with
        // the select_shortcut string as its title.
        Intent pickIntent = new Intent("android.intent.action.PICK_ACTIVITY");
        pickIntent.putExtra("android.intent.extra.INTENT", new Intent("android.intent.action.CREATE_SHORTCUT"));
        pickIntent.putExtra("android.intent.extra.TITLE", title);
        startActivityForResult(pickIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result from either step is ignored, and the activity stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Step one returns the picked activity's intent, which is launched directly as step
            // two with request code 2.
            startActivityForResult(data, 2);
        } else if (requestCode == 2) {
            setResult(RESULT_OK, buildShortcutResult(data));
            finish();
        }
    }

    private Intent buildShortcutResult(Intent selectedIntent) {
        Intent selectedActionIntent = (Intent) selectedIntent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        String name = selectedIntent.getStringExtra("android.intent.extra.shortcut.NAME");
        Intent returnIntent = new Intent();
        // Appending the current time in milliseconds gives each result its own action string, so
        // results built at different moments do not compare as equal intents.
        returnIntent.setAction("com.calrerex.themer.ACTION_SHORTCUT" + System.currentTimeMillis());
        returnIntent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
        // The picked shortcut intent is stored as a URI string, built with flags 0, next to the
        // fixed Launcher component.
        returnIntent.putExtra("com.calrerex.themer.EXTRA_SHORTCUT_ACTION", selectedActionIntent.toUri(0));
        // The shortcut name fills both name extras, which use the same keys ActionsFragment sets.
        returnIntent.putExtra("HOTSPOT_APP_NAME", name);
        returnIntent.putExtra("HOTSPOT_APP_DISPLAY_NAME", name);
        return returnIntent;
    }

    public void onBackPressed() {
        // RESULT_CANCELED is set before the default back handling finishes the activity.
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }
}
