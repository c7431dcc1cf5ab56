/*
 * Shows a full-size preview of one app widget. onCreate reads the widget id from the launching
 * intent, sizes mContainer from the widget's provider, starts a loading animation and runs
 * CreateViewTask, which puts the built preview into the container. CreateViewTask and
 * EventListAdapter read and set this activity's package-level fields directly. A menu action
 * cycles the container background through transparent, bright and dark.
 */
package com.calrerex.calendar.prefs;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calrerex.calendar.AppWidgetHelper;
import com.calrerex.calendar.AnimRes;
import com.calrerex.calendar.DimenRes;
import com.calrerex.calendar.Drawables;
import com.calrerex.calendar.ViewIds;
import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.MenuResources;
import com.calrerex.calendar.Strings;
import com.calrerex.calendar.widget.WidgetSession;
import com.calrerex.calendar.util.AppLog;

public class PreviewActivity extends SherlockFragmentActivity {

    /**
     * Shared with CreateViewTask and EventListAdapter, which use it on the background thread and
     * for each list row; it must be initialized before the task starts.
     */
    WidgetSession mBuilder;

    Context mContext;

    LinearLayout mContainer;

    ImageView mLoaderView;

    public boolean mAttachAdapter = false;

    public EventListAdapter mAdapter;

    /**
     * Static, so the chosen background survives recreation and later openings of the preview in
     * the same process.
     */
    private static int sBgMode = 0;
    private static final int BG_MODE_TRANSPARENT = 0;
    private static final int BG_MODE_BRIGHT = 1;
    private static final int BG_MODE_DARK = 2;

    private AsyncTask<Integer, Void, View> mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(Layouts.widget_preview);
        setTitle(Strings.menu_preview);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(Drawables.actionbar_bg));

        // 0 stands for a missing id here, and the activity closes before any view work.
        final int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        if (widgetId == 0) {
            AppLog.log("Invalid app widget id");
            finish();
            return;
        }

        mContext = this;

        mContainer = (LinearLayout) findViewById(ViewIds.container_preview);
        applyBgSettings();

        // The loader sits inside mContainer, so CreateViewTask removes it along with any other
        // child when it adds the preview.
        mLoaderView = (ImageView) mContainer.findViewById(ViewIds.loading);

        Animation anim = AnimationUtils.loadAnimation(this, AnimRes.loader);
        mLoaderView.startAnimation(anim);

        // A null provider leaves the container at its layout size.
        String widgetProvider = AppWidgetHelper.getWidgetSize(this, widgetId);

        if (widgetProvider != null) {
            setLayoutParams(widgetProvider);
        }

        // The builder must be initialized before execute, since doInBackground reads it right
        // away.
        mBuilder = new WidgetSession(mContext); //NOPMD
        mBuilder.init();
        
        mTask = new CreateViewTask(this).execute(widgetId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportMenuInflater().inflate(MenuResources.preview, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        if (id == ViewIds.menu_switchbg) {
            if (sBgMode == BG_MODE_TRANSPARENT) {
                sBgMode = BG_MODE_BRIGHT;
            } else if (sBgMode == BG_MODE_BRIGHT) {
                sBgMode = BG_MODE_DARK;
            } else {
                sBgMode = BG_MODE_TRANSPARENT;
            }

            applyBgSettings();
        }

        // Reports every item as handled, whether it switched the background or not.
        return true;
    }

    private void applyBgSettings() {
        if (sBgMode == BG_MODE_DARK) {
            mContainer.setBackgroundResource(Drawables.preview_background_dark);
        } else if (sBgMode == BG_MODE_BRIGHT) {
            mContainer.setBackgroundResource(Drawables.preview_background);
        } else {
            int color = getResources().getColor(android.R.color.transparent);
            mContainer.setBackgroundColor(color);
        }
    }

    private void setLayoutParams(String widgetProvider) {
        // Heights are whole multiples of widget_height, e.g. 100 px gives 300 px for the 4x3
        // provider; only the 5-wide providers change the width, 5x4 changes both, and any other
        // provider leaves that dimension untouched.
        float widgetHeight = getResources().getDimension(DimenRes.widget_height);

        ViewGroup.LayoutParams params = mContainer.getLayoutParams();

        if (widgetProvider.equals("com.calrerex.calendar.sizes.CalWidgetProvider4x4")) {
            params.height = (int) (widgetHeight * 4f);

        } else if (widgetProvider.equals("com.calrerex.calendar.sizes.CalWidgetProvider4x2")) {
            params.height = (int) (widgetHeight * 2f);

        } else if (widgetProvider.equals("com.calrerex.calendar.sizes.CalWidgetProvider4x3")) {
            params.height = (int) (widgetHeight * 3f);

        } else if (widgetProvider.equals("com.calrerex.calendar.sizes.CalWidgetProvider5x4")) {
            params.height = (int) (widgetHeight * 4f);

        }

        float widgetWidth = getResources().getDimension(DimenRes.widget_width_cell);

        if (widgetProvider.equals("com.calrerex.calendar.sizes.CalWidgetProvider5x1")) {
            params.width = (int) (widgetWidth * 5f);

        } else if (widgetProvider.equals("com.calrerex.calendar.sizes.CalWidgetProvider5x4")) {
            params.width = (int) (widgetWidth * 5f);

        }

        mContainer.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // cancel(false) lets a running doInBackground finish, and AsyncTask then calls onCancelled
        // instead of onPostExecute; while the task still runs, Back is ignored, and a later press
        // leaves.
        mTask.cancel(false);

        // Leave only once the preview task is no longer running
        if (mTask.getStatus() != AsyncTask.Status.RUNNING) {
            if (mLoaderView != null)
                mLoaderView.clearAnimation();

            super.onBackPressed();
        }
    }
}
