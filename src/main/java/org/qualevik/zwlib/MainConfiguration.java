/*
 * Hosts configuration for one widget, identified by the app-widget id from the launch intent or,
 * after recreation, from saved state. onCreate puts a settings fragment in the main slot and a
 * tagged preview fragment beside it. Other screens then ask this activity to swap fragments, show
 * dialogs or redraw the preview, mostly through back-stack transactions so that Back walks them in
 * reverse. rebuildPreview reads the widget preset and global config from RootProvider and draws
 * into the preview fragment's view. When rebootEnabled is set and hasFocus is false, the activity
 * finishes on pause and restarts the process on stop, after an optional autosave of the preset.
 */
package org.qualevik.zwlib;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Collection;

import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.status.UpdateManager;
import org.qualevik.zwlib.callbacks.BooleanListener;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.TemplateFolderInfo;
import org.qualevik.zwlib.preset.TemplateManager;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.config.PreviewFragment;
import org.qualevik.zwlib.config.TemplateListFragment;
import org.qualevik.zwlib.config.TemplatePickerFragment;
import org.qualevik.zwlib.config.WidgetConfigurationFragment;
import org.qualevik.zwlib.util.Logger;

/**
 * Also serves as the BooleanListener whose onChanged sets rebootEnabled.
 */
@SuppressWarnings("deprecation")
public class MainConfiguration extends ActionBarActivity implements BooleanListener {
    /**
     * Read in onCreate from the intent, or otherwise from saved state. It is used for every preset
     * lookup, for the autosave, and as the argument passed to configure screens.
     */
    private int widgetId = 0;
    /**
     * Path of a background image file, set only in themer builds from the launch extras.
     */
    private String backgroundSnippet = null;
    /**
     * Decoded and possibly downscaled background. onStop recycles it, and rebuildPreview reloads
     * it when it is missing or recycled.
     */
    private Bitmap backgroundBitmap  = null;
    /**
     * Together with hasFocus, this gates both the finish in onPause and the process restart in
     * onStop, and onResume resets it to true.
     */
    private boolean rebootEnabled = true;
    private boolean hasFocus = false;

    /**
     * Registered on the fragment manager in onCreate.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new BackStackListener(this);


    /**
     * Removes a preference by key from a named category of a preference fragment, and does nothing
     * if either the category or the key is not found.
     */
    public static void removePreference(PreferenceFragment fragment, String category, String key) {
        PreferenceCategory prefCat = (PreferenceCategory)fragment.findPreference(category);
        if (prefCat != null) {
            Preference pref = prefCat.findPreference(key);
            if (pref != null) {
                prefCat.removePreference(pref);
            }
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The widget id is read first: the fragments that super.onCreate restores ask for it.
        Bundle extra =  getIntent().getExtras();
        if (extra != null) {
            widgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }
        // Saved state is consulted only when the intent gave no id, so an id in the intent takes
        // precedence.
        if (widgetId == 0 && savedInstanceState != null) {
            widgetId = savedInstanceState.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            Logger.info("Config", "Restored from savedState, widgetId: " + widgetId);
        }
        super.onCreate(savedInstanceState);

        // From Lollipop on, the window draws its own system bar backgrounds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // Pins the activity to the orientation it started in, so rotating the device does not
        // switch the layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getSupportActionBar().setTitle("Qualevik Widget");

        QualevikApp.applyLocale(this);

        RootProvider provider = RootProvider.getInstance(this);
        WidgetPreset widget = provider.getWidgetInstance(widgetId);

        // load theme config
        if (extra != null) {
            // Only themer builds read the background path, and they decode it right away.
            if (QualevikApp.isThemerPackage()) {
                backgroundSnippet = extra.getString("BACKGROUND_SNIPPET");
                loadBackground();
            }
        }
        setContentView(LayoutIds.config);

        // Fragments are added only on a fresh start, because after recreation the fragment manager
        // restores them and adding them again would stack duplicates. The preview tag is how
        // rebuildPreview finds the preview fragment.
        if (savedInstanceState == null) {

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(ViewIds.main_fragment, new WidgetConfigurationFragment());
            transaction.add(ViewIds.preview_fragment, new PreviewFragment(), "preview_fragment");
            transaction.commit();
        }

        // register back stack changed listener
        getFragmentManager().addOnBackStackChangedListener(backStackListener);

        // we did not have size information, present template screen!
        if (!widget.hasSavedSize()) {
            // A widget with no saved size goes straight to template selection, which is pushed on
            // the back stack so Back returns to the settings.
            showTemplate(null);
        }
        // Free builds start ConfigLoadTask here and again on every resume.
        if (QualevikApp.isFreeVersion()) {
            new ConfigLoadTask(this).execute();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (QualevikApp.isFreeVersion()) {
            new ConfigLoadTask(this).execute();
        }
        // Each return to the foreground turns the finish-and-restart behaviour back on, even if
        // onChanged(false) had turned it off.
        onChanged(true);
    }


    /**
     * Decodes backgroundSnippet when the file exists and caps it at 45% of screen width and 35% of
     * screen height. A larger image is scaled to exactly that box without keeping its aspect ratio
     * (on a 1080x1920 screen, to 486x672), and the full-size bitmap is recycled. Errors are
     * printed and otherwise ignored.
     */
    private void loadBackground() {
        if (backgroundSnippet != null && new File(backgroundSnippet).exists()) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                backgroundBitmap    = BitmapFactory.decodeFile(backgroundSnippet, options);
                int maxWidth        = (int)(getResources().getDisplayMetrics().widthPixels * 0.45f);
                int maxHeight       = (int)(getResources().getDisplayMetrics().heightPixels * 0.35f);
                if (backgroundBitmap.getWidth() > maxWidth || backgroundBitmap.getHeight() > maxHeight) {
                    Bitmap bgScaled = Bitmap.createScaledBitmap(backgroundBitmap, maxWidth, maxHeight, true);
                    backgroundBitmap.recycle();
                    backgroundBitmap = bgScaled;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.info("Config", "Saving state");

        // Lets onCreate recover the widget id when the activity is recreated from an intent that
        // carries no id.
        outState.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        if (QualevikApp.isThemerPackage()) {
            outState.putString("BACKGROUND_SNIPPET", backgroundSnippet);
        }
    }


    @Override
    protected void onPause() {
        if (Logger.enabled) {
            Logger.debug("Config", "onPause");
        }
        super.onPause();

        // Finishes when leaving the foreground, unless onChanged(false) turned rebootEnabled off
        // or hasFocus is set.
        if (rebootEnabled && !hasFocus) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        if (Logger.enabled) {
            Logger.debug("Config", "onDestroy");
        }
        // Releases the ad banner view before the activity is torn down.
        AdsHelper.releaseAd(this, findViewById(ViewIds.ads_banner));
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();

        Logger.info("Config", "Closing, reboot " + rebootEnabled + ", focus: " + hasFocus);
        // With autosave on in the global config, the current preset is written to the AutoSave
        // data folder as its name plus .zw, so a preset named Clock goes to Clock.zw. Failures are
        // printed and do not stop the rest of onStop.
        GlobalPreset weather = RootProvider.getInstance(this).getWeatherConfig();
        if (weather != null && weather.isAutosave()) {
            try {
                WidgetPreset autosave = RootProvider.getInstance(this).getWidgetInstance(widgetId);
                if (autosave != null) {
                    File saveFile = new File(QualevikApp.getDataDir("AutoSave"), autosave.getName() + ".zw");
                    autosave.saveToFile(null, saveFile, false, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The background is recycled here, which is why rebuildPreview checks isRecycled and
        // reloads it.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        if (QualevikApp.isThemerPackage()) {
            // Themer builds push the edited preset to the widget on every stop.
            UpdateManager.updateWidget(this, widgetId, true);
        }
        // Uses the same condition as the finish in onPause, so the process restart follows that
        // finish.
        if (rebootEnabled && !hasFocus) {
            RootProvider.getInstance(this).restartProcess();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onBackPressed() {
        // Back first undoes the last fragment transaction, and the activity closes only when the
        // back stack is empty.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onChanged(boolean status) {
        // A false value keeps the activity alive in onPause and skips the restart in onStop until
        // the next onResume sets it back to true.
        rebootEnabled = status;
    }


    public int getWidgetId() {
        return widgetId;
    }


    /**
     * Non-pro builds ignore the argument and always open the picker for the first template source,
     * so a null template reaches the list fragment only in pro builds. The preview slot gets an
     * empty fragment, and the whole swap is one back-stack entry, so a single Back restores both
     * the settings and the preview.
     */
    public void showTemplate(TemplateFolderInfo template) {
        Fragment preview = new Fragment();
        if (!QualevikApp.isProVersion()) {
            TemplateFolderInfo[] templateSources = TemplateManager.getSources(this, true);
            template = templateSources[0];
        }
        Fragment templateList;
        if (template == null) {
            templateList = new TemplateListFragment();
        } else {
            templateList = new TemplatePickerFragment(template);
        }
        getFragmentManager().beginTransaction().replace(ViewIds.main_fragment, templateList).replace(ViewIds.preview_fragment, preview).addToBackStack(null).commit();
    }


    /**
     * Works in three modes. A null name pops one entry at once. "root" pops every entry including
     * the first, then puts a fresh settings fragment in the main slot without a back-stack entry,
     * so a later Back closes the activity. Any other name pops down to the entry with that name
     * and keeps it on top. The pops are immediate, so the stack has already changed when this
     * returns.
     */
    @SuppressLint("CommitTransaction")
	public void popBackStackTo(String name) {
        if (Logger.enabled) {
            Logger.debug("Config", "S>Pop stack to: " + name);
        }
        FragmentManager manager = getFragmentManager();
        if (name == null || (manager.getBackStackEntryCount() > 0 && manager.getBackStackEntryAt(0) == null)) {
            // no name given or first back stack entry missing: pop a single entry
            manager.popBackStackImmediate();
        } else if ("root".equals(name)) {
            if (manager.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry bs = manager.getBackStackEntryAt(0);
                if (bs != null) {
                    manager.popBackStackImmediate(bs.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
            // show the main fragment again
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(ViewIds.main_fragment, new WidgetConfigurationFragment());
            transaction.commit();
        } else {
            // named fragment
            manager.popBackStackImmediate(name, 0);
        }
    }


    public void showDialog(Class<?> dialogClass) {
        showDialogWithId(dialogClass, null);
    }


    /**
     * Only one fragment tagged "dialog" exists at a time, because any previous one is removed in
     * the same transaction. The class must be a DialogFragment with a public no-argument
     * constructor; instantiation errors are printed and nothing is shown. The id is passed as
     * args_moduleid.
     */
    public void showDialogWithId(Class<?> dialogClass, String id) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        // Adding to the back stack lets Back dismiss the dialog and bring back any dialog it
        // replaced.
        transaction.addToBackStack(null);
        Object dialog;
        try {
            dialog = dialogClass.newInstance();
            if (id != null) {
                Bundle args = new Bundle();
                args.putString("args_moduleid", id);
                DialogFragment.class.cast(dialog).setArguments(args);
            }
            DialogFragment.class.cast(dialog).show(transaction, "dialog");
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public void openFragment(Class<?> fragmentClass) {
        openFragmentWithId(fragmentClass, null);
    }


    /**
     * A plain push of a new main fragment: no preference, no preview change and no back-stack
     * name.
     */
    public void openFragmentWithId(Class<?> fragmentClass, String id) {
        replaceFragment(fragmentClass, id, null, false, null, null, null);
    }


    /**
     * Creates fragmentClass through its public no-argument constructor and shows it in the main
     * slot as a new back-stack entry. stackName serves as both the fragment tag and the back-stack
     * entry name, so popBackStackTo and popStackName can target it later.
     */
    public void replaceFragment(Class<?> fragmentClass, String id, String preference, boolean recreatePreview, String stackName, String popStackName, Bundle args) {
        if (Logger.enabled) {
            Logger.verbose("Config", "S>" + fragmentClass.getName() + "\nS>ID: " + id + ", pref: " + preference + ", fullScreen: " + recreatePreview + ", stack: "
                    + stackName);
        }
        try {
            Fragment fragment = (Fragment)fragmentClass.newInstance();
            // Arguments stay unset only when id, preference and args are all null. Otherwise id
            // and preference are put under args_moduleid and args_preference into the given bundle
            // or a new one, even when one of them is null.
            if (id == null && preference == null && args == null) {
                fragment.setArguments(null);
            } else {
                if (args == null) {
                    args = new Bundle();
                }
                args.putString("args_moduleid", id);
                args.putString("args_preference", preference);
                fragment.setArguments(args);
            }
            // pop to named back stack
            if (popStackName != null) {
                // This pop is queued rather than immediate, and it runs before the transaction
                // committed below because both go through the same queue.
                getFragmentManager().popBackStack(popStackName, 0);
            }
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // In landscape the preview stays visible. In portrait, recreatePreview swaps it for a
            // blank fragment inside the same back-stack entry, so Back brings the preview back.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (recreatePreview) {
                    // in portrait mode, replace the preview with an empty fragment
                    Fragment nullFrag = new Fragment();
                    transaction.replace(ViewIds.preview_fragment, nullFrag);
                }
            }
            transaction.replace(ViewIds.main_fragment, fragment, stackName);
            transaction.addToBackStack(stackName);
            transaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public void refreshPreview() {
        // Redraws the preview with no modules highlighted.
        rebuildPreview((Collection<ModulePreset>)null);
    }


    /**
     * Returns quietly when the tagged preview fragment is not found or has no view, for example
     * while the blank fragment from showTemplate occupies the preview slot.
     */
    public void rebuildPreview(Collection<ModulePreset> highlightList) {
        if (Logger.enabled) {
            Logger.verbose("Config", "Rebuilding preview");
        }
        GlobalPreset weather = RootProvider.getInstance(this).getWeatherConfig();
        Fragment preview = getFragmentManager().findFragmentByTag("preview_fragment");
        // Themer builds reload the background if onStop recycled it or it was never decoded.
        if (QualevikApp.isThemerPackage()) {
            if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
                loadBackground();
            }
        }
        if (preview == null || preview.getView() == null) {
            Logger.info("Config", "Preview fragment not found");
            return;
        }
        RelativeLayout previewLayout = (RelativeLayout)preview.getView().findViewById(ViewIds.preview_content);
        View previewBg = preview.getView().findViewById(ViewIds.preview_bg);
        // Real-background mode shows the themer background when one is loaded and the system
        // wallpaper otherwise. Without that mode, a solid preview color from the global config is
        // used.
        if (weather.isPreviewRealBg()) {
            if (QualevikApp.isThemerPackage() && backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                previewBg.setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundBitmap));
            } else {
                previewBg.setBackgroundDrawable(WallpaperManager.getInstance(this).getFastDrawable());
            }
        } else {
            previewBg.setBackgroundColor(weather.getPreviewBgColor());
        }
        previewBg.setDrawingCacheEnabled(true);
        WidgetPreset config = RootProvider.getInstance(this).getWidgetInstance(widgetId);
        previewLayout.setBackgroundColor(config.getBackgroundColor());
        // Drawing holds the activity's monitor, which serializes it with any other code
        // synchronized on this activity.
        synchronized (MainConfiguration.this) {
            config.isRenderPending();
            config.showPreview(previewLayout, highlightList);
        }
    }
}
