/*
 * Runs the editor that designs one home-screen widget, identified by the app widget id in the
 * launch intent. onCreate reports a cancelled result, reads the layout extras and then calls
 * initViews, which builds a BackgroundView canvas and fills it from the saved instance state or
 * from the widget's sw.theme JSON. Inside canvasView, child 0 is the grid and every later child is
 * a cell whose tag is an MCSViewAbstract. Selection, popups and property panels share
 * selectedWidget, typePopup, stylePopup, propertyWidget and widgetPicker. Saving serialises the
 * canvas and its cells to JSON, takes a screenshot and passes both to a SaveWidgetTask on a new
 * thread.
 */
package com.calrerex.superwidget.UI.Setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.BackgroundView;
import com.calrerex.superwidget.MCSView.ImageViewWidget;
import com.calrerex.superwidget.MCSView.MCSAbsoluteLayout;
import com.calrerex.superwidget.MCSView.MCSTextView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.SlideShowView;
import com.calrerex.superwidget.MCSView.ViewFactory;
import com.calrerex.superwidget.MCSView.ViewListener;
import com.calrerex.superwidget.MCSView.WeatherView;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.ImageProperties;
import com.calrerex.superwidget.MCSView.properties.SlideShowProperties;
import com.calrerex.superwidget.MCSView.properties.SlideShowSource;
import com.calrerex.superwidget.MCSView.properties.TextProperties;
import com.calrerex.superwidget.MCSView.properties.WeatherProperties;
import com.calrerex.superwidget.UI.Alignment;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.BatteryMenuPopup;
import com.calrerex.superwidget.UI.popups.CustomCanvasMenuPopup;
import com.calrerex.superwidget.UI.popups.CustomTextMenu;
import com.calrerex.superwidget.UI.popups.CustomTimeMenu;
import com.calrerex.superwidget.UI.popups.DateMenuPopup;
import com.calrerex.superwidget.UI.popups.ImageMenuPopup;
import com.calrerex.superwidget.UI.popups.LocationMenuPopup;
import com.calrerex.superwidget.UI.popups.MissedCallsMenuPopup;
import com.calrerex.superwidget.UI.popups.MusicTextMenuPopup;
import com.calrerex.superwidget.UI.popups.OpenMusicPlayerMenuPopup;
import com.calrerex.superwidget.UI.popups.OverflowMenuPopup;
import com.calrerex.superwidget.UI.popups.ShapeMenuPopup;
import com.calrerex.superwidget.UI.popups.SlideshowMenuPopup;
import com.calrerex.superwidget.UI.popups.TextMenuPopup;
import com.calrerex.superwidget.UI.popups.UnreadEmailsMenu;
import com.calrerex.superwidget.UI.popups.UnreadSmsMenu;
import com.calrerex.superwidget.UI.popups.WeatherMenu;
import com.calrerex.superwidget.UI.popups.WifiMenu;
import com.calrerex.superwidget.UI.widgets.BaseWidget;
import com.calrerex.superwidget.UI.widgets.PositionEditor;
import com.calrerex.superwidget.UI.widgets.WidgetListWidget;
import com.calrerex.superwidget.util.TypefaceUtils;
import com.calrerex.superwidget.util.Utils;
import com.calrerex.superwidget.storage.ThemeFiles;
import com.calrerex.superwidget.slideshow.DynamicImageProvider;
import com.calrerex.superwidget.widget.BaseWidgetProvider;
import com.calrerex.superwidget.widget.UpdateWidgetService;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupActivity extends Activity {
    /**
     * Static, so other classes can read it without an activity reference. initViews clears it and
     * then sets it to the in-use directory that ThemeFiles creates for this widget id; cleanup,
     * save and applyTheme all resolve files against it.
     */
    public static String themeDir = null;
    /**
     * Also static. It is reset to -1 in initViews and set to appWidgetId once the in-use directory
     * has been created.
     */
    public static int pendingWidgetId = -1;
    /**
     * Read from and written to the theme JSON under IS_HOTSPOT_MODE_ENABLED. It is not kept in the
     * instance-state bundle, so after a restore it falls back to false.
     */
    public boolean isHotspotMode = false;
    public boolean showGrid = true;
    RelativeLayout rootLayout;
    /**
     * The MCSAbsoluteLayout that is the canvas widget's main view. Index 0 holds the grid and
     * indices 1 and up hold the placed cells, which is why every loop over its children starts at
     * 1.
     */
    MCSAbsoluteLayout canvasView;
    private BaseWidget propertyWidget;
    /**
     * The view that the menu bar and popups act on. When no cell is selected it is canvasWidget,
     * so it is not null once initViews has finished.
     */
    MCSViewAbstract selectedWidget;
    public MCSViewAbstract canvasWidget;
    /**
     * Starts invisible in initViews. The selector methods size it and place it around the current
     * selection, padded on each side by the selector_width dimension.
     */
    FrameLayout selectorFrame;
    RelativeLayout menuBar;
    private BasePopupMenu typePopup;
    private BasePopupMenu stylePopup;
    WidgetSelectorPanel rollover;
    /**
     * The four values are pixel coordinates of the widget rectangle on the canvas parent.
     * marginRight and marginBottom are edge positions rather than margins, so width is marginRight
     * - marginLeft and height is marginBottom - marginTop.
     */
    int marginTop;
    int marginLeft;
    int marginBottom;
    int marginRight;
    int screenWidth = 0;
    int screenHeight = 0;
    int cellWidth = 0;
    int cellHeight = 0;
    /**
     * Grid dimensions. They default to 4 by 4, can be overwritten by launch extras or saved state,
     * and are written into both the bundle and the JSON.
     */
    int rows = 4;
    int columns = 4;
    /**
     * -1 means the launch intent carried no widget id. onCreate then finishes without building any
     * views.
     */
    int appWidgetId = -1;
    boolean showNotificationBar;
    private ImageView menuAddButton;
    private TextView menuTypeText;
    private TextView menuStyleText;
    private ImageView menuOverflowButton;
    OverflowMenuPopup overflowPopup = null;
    /**
     * Taken from the BACKGROUND_SNIPPET extra and shown behind the canvas in widgetBackground. It
     * stays null when the default layout is used.
     */
    BitmapDrawable snippetBackground;
    int canvasWidth = 0;
    int canvasHeight = 0;
    /**
     * Set from the canvas holder's size in initViews. They are passed to the view factory, the
     * selector panel and every popup as the widget's size.
     */
    int widgetWidth = 0;
    int widgetHeight = 0;
    /**
     * Set by every saveWidgetTheme call. saveWidget uses it to decide whether to ask for a theme
     * name.
     */
    String lastSavedPath = null;
    /**
     * Posts run on the thread that creates the activity.
     */
    Handler handler = new SetupHandler(this);
    private ViewListener canvasListener = new CanvasCallbacks(this);
    private ProgressDialog progressDialog = null;
    private ImageView widgetBackground;
    /**
     * Listener for when a new ViewWidget is clicked on the Widget Selector Panel
     */
    private ThemeSelectListener selectListener = new SelectionCallbacks(this);
    /**
     * On click listener for all static views in the layout.
     */
    private View.OnClickListener clickListener = new ToolbarClickListener(this);
    /**
     * The PositionEditor from the type popup, kept while it is shown. removeAllSelection points it
     * at a newly selected cell instead of closing it.
     */
    private PositionEditor widgetPicker = null;
    /**
     * Set by saveThemeAs before the save thread starts.
     */
    String pendingThemeName = null;

    /**
     * Deletes the files a view owns in themeDir when the view is removed, but only where no other
     * view still uses them. Weather icons are checked against other weather views, and font files
     * against other text views, using a substring match on the stored name. Image files are
     * deleted without that check. Local slideshow caches are emptied and their directory removed.
     */
    void cleanUpWidget(MCSViewAbstract widget) {
        File directory;
        String lastKnownName = null;
        boolean deleteFile = true;
        // Only weather views that show an icon own an icon directory.
        if (widget instanceof WeatherView && ((WeatherProperties) widget.getProperties()).iconVisible) {
            ArrayList<MCSViewAbstract> widgets = getAllWidgets();
            lastKnownName = ((WeatherProperties) widget.getProperties()).imageProperties.imageResFile;
            directory = new File(themeDir + "/" + lastKnownName);
            // Nothing is deleted unless the name resolves to an existing directory under themeDir.
            if (!directory.exists() || !directory.isDirectory()) {
                return;
            }

            for (MCSViewAbstract other : widgets) {
                // Skips the view being removed and any view that is not a weather view, including
                // canvasWidget, which getAllWidgets puts first in its list.
                if (!(other == widget || other.getViewType() != ViewType.WEATHER)) {
                    String resFileName = ((WeatherProperties) ((WeatherView) other).getProperties()).imageProperties.imageResFile;
                    // This is a substring test, so a stored name such as icons_a2 also keeps
                    // icons_a from being deleted.
                    if (resFileName != null && resFileName.contains(lastKnownName)) {
                        deleteFile = false;
                        break;
                    }
                }
            }
            if (deleteFile) {
                try {
                    FileUtils.deleteRecursive(directory);
                } catch (Exception e) {
                    Logger.logError("SetupActivity", "error cleaning up weather directory", e);
                }
            }
        } else if (widget instanceof MCSTextView) {
            // Same sharing rule as the weather branch, applied to the font file name that text
            // views store.
            ArrayList<MCSViewAbstract> widgets = getAllWidgets();
            lastKnownName = ((TextProperties) widget.getProperties()).fontFile;
            directory = new File(themeDir + "/" + lastKnownName);
            if (!directory.exists()) {
                return;
            }

            for (MCSViewAbstract other : widgets) {
                if (!(other == widget || !(other instanceof MCSTextView))) {
                    String fontFileName = ((TextProperties) ((MCSTextView) other).getProperties()).fontFile;
                    if (fontFileName != null && fontFileName.contains(lastKnownName)) {
                        deleteFile = false;
                        break;
                    }
                }
            }
            if (deleteFile) {
                try {
                    FileUtils.deleteFile(directory.getAbsolutePath());
                } catch (Exception e) {
                    Logger.logError("SetupActivity", "error cleaning up weather directory", e);
                }
            }
        } else if (widget instanceof ImageViewWidget) {
            try {
                lastKnownName = ((ImageProperties) widget.getProperties()).imageResFile;
                if (lastKnownName != null) {
                    // Resolves the stored image name against themeDir and deletes that path.
                    FileUtils.deleteFile(new File(themeDir, lastKnownName).getAbsolutePath());
                }
            } catch (Exception e2) {
                Logger.logError("SetupActivity", "error cleaning up file", e2);
            }
        } else if (widget instanceof SlideShowView) {
            SlideShowProperties properties = (SlideShowProperties) widget.getProperties();
            String dir = themeDir;
            // The provider is built only to read its source type. Images fetched from remote
            // sources have no local cache here.
            DynamicImageProvider provider = DynamicImageProvider.getInstance(properties.urls, getApplicationContext(), properties.slideShowType, themeDir);
            if (provider.sourceType.equals(SlideShowSource.LOCAL)) {
                // The cache directory name is the absolute value of the URL list's hash code, so a
                // list hashing to -734 uses slideshows/734.
                directory = new File(dir + "/" + "slideshows" + "/" + String.valueOf(Math.abs(properties.urls.hashCode())));
                if (directory.exists()) {
                    // listFiles is not recursive, and File.delete removes a directory only when it
                    // is empty, so the directory is deleted only if it has no nested
                    // subdirectories.
                    for (File delete : directory.listFiles()) {
                        delete.delete();
                    }
                    directory.delete();
                }
            }
        }
    }

    /**
     * Names the widget provider that refreshWidget passes to UpdateWidgetService.
     */
    public ComponentName getWidgetComponentName() {
        return new ComponentName(getApplicationContext(), BaseWidgetProvider.class);
    }

    /**
     * Builds the editor only when the intent carries an app widget id, and otherwise shows a toast
     * and finishes. The order matters: the extras set the margins and rows that initViews reads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.setup_activity);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Set before any early exit, so a launch that finishes without saving reports
        // RESULT_CANCELED to the widget host.
        setResult(RESULT_CANCELED);
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        Utils.printIntentExtras(intent);
        if (appWidgetId != -1) {
            applyLayoutExtras(extras);
            initViews(savedInstanceState);
            return;
        }
        Toast.makeText(this, "Launch after creating a widget... quitting", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Takes the home-screen grid geometry and the wallpaper images from the launch extras. Both
     * NO_OF_COLUMNS and MARGIN_TOP must be present, and if either is missing the default layout is
     * used and no background images are loaded.
     */
    private void applyLayoutExtras(Bundle extras) {
        if (extras.containsKey("NO_OF_COLUMNS") && extras.containsKey("MARGIN_TOP")) {
            columns = extras.getInt("NO_OF_COLUMNS");
            rows = extras.getInt("NO_OF_ROWS");
            cellHeight = extras.getInt("CELL_HEIGHT");
            cellWidth = extras.getInt("CELL_WIDTH");
            marginTop = extras.getInt("MARGIN_TOP");
            marginBottom = extras.getInt("MARGIN_BOTTOM");
            marginLeft = extras.getInt("MARGIN_LEFT");
            marginRight = extras.getInt("MARGIN_RIGHT");
            showNotificationBar = extras.getBoolean("NOTIFICATION_BAR");
            String filePath = extras.getString("BACKGROUND_SNIPPET");
            snippetBackground = new BitmapDrawable(getResources(), filePath);
            filePath = extras.getString("BACKGROUND_WHOLE");
            // The full wallpaper is shown in grey behind the editor, while the widget-sized
            // snippet stays in colour.
            findViewById(IdRes.root).setBackground(applyGrayscale(new BitmapDrawable(getResources(), filePath)));
            return;
        }
        setDefaultLayout();
    }

    /**
     * Changes the filter of the drawable it is given rather than of a copy, and returns that same
     * drawable. A saturation of 0 keeps only luminance.
     */
    protected Drawable applyGrayscale(Drawable mDrawable) {
        ColorMatrix matrix = new ColorMatrix();

        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        mDrawable.setColorFilter(filter);
        return mDrawable;
    }


    /**
     * Fits a 4 by 4 grid into three quarters of the display with a 50 px offset. For a 1080 px
     * wide screen: width 810, cellWidth 202, marginLeft 50 and marginRight 808 + 50 = 858, giving
     * a widget 808 px wide.
     */
    private void setDefaultLayout() {
        rows = 4;
        columns = 4;
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
        cellWidth = width / columns;
        cellHeight = height / rows;
        marginTop = 50;
        marginBottom = (cellHeight * rows) + 50;
        marginLeft = 50;
        marginRight = (cellWidth * columns) + 50;
        showNotificationBar = true;
    }

    /**
     * Builds the canvas and editor chrome. Views come from savedInstanceState when it exists, and
     * otherwise from the theme JSON. The selected view is then resolved and any property panel
     * that was open is recreated by reflection.
     */
    private void initViews(Bundle savedInstanceState) {
        // themeDir and pendingWidgetId are static, so they are cleared before being set for this
        // widget. The theme file is only read when there is no saved state.
        themeDir = null;
        pendingWidgetId = -1;
        JSONObject themeProperty = null;
        // When the launcher reported no notification bar, the editor goes fullscreen so the
        // on-screen geometry matches the extras.
        if (!showNotificationBar) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        menuBar = (RelativeLayout) findViewById(IdRes.menu_bar);
        rootLayout = (RelativeLayout) findViewById(IdRes.root);
        selectorFrame = (FrameLayout) findViewById(IdRes.selector);
        selectorFrame.setVisibility(View.INVISIBLE);
        MCSAbsoluteLayout canvasParentView = (MCSAbsoluteLayout) findViewById(IdRes.canvas_holder);
        menuBar.findViewById(IdRes.menu_dragger).setOnTouchListener(new DragTouchListener(this));
        if (appWidgetId != -1) {
            try {
                themeDir = ThemeFiles.createInUseDir(getApplicationContext(), String.valueOf(appWidgetId));
                pendingWidgetId = appWidgetId;
                File file = new File(themeDir, "sw.theme");
                // The JSON is ignored after a configuration change, because the bundle holds the
                // newer unsaved state. Text of length 0 or 1 is treated as no theme.
                if (savedInstanceState == null && file.exists()) {
                    StringBuilder json = FileUtils.readText(file);
                    if (json.length() > 1) {
                        themeProperty = new JSONObject(json.toString());
                    }
                }
            } catch (Exception e) {
                Log.e("SetupActivity", "onCreate()::error while reading json file=", e);
            }
        }
        // Stays true unless the canvas properties could be parsed, in which case a blank
        // BackgroundView is made.
        boolean freshCanvas = true;
        if (savedInstanceState == null) {
            if (themeProperty != null) {
                try {
                    // If this key is missing, getBoolean throws and the outer catch skips the
                    // canvas parsing. The canvas then starts blank, but the cells below are still
                    // loaded from the same JSON.
                    isHotspotMode = themeProperty.getBoolean("IS_HOTSPOT_MODE_ENABLED");
                    try {
                        JSONArray viewAttributes = themeProperty.getJSONArray("MCS_VIEWS");
                        // Entry 0 of MCS_VIEWS is the canvas itself, matching the order that
                        // toJson writes.
                        GeneralProperties properties = new GeneralProperties(viewAttributes.getJSONObject(0).getJSONObject("SI_PROPERTY"));
                        canvasWidget = new BackgroundView(getApplicationContext(), properties, canvasListener, 0, 0);
                        freshCanvas = false;
                    } catch (JSONException e2) {
                        Log.e("SetupActivity", "", e2);
                    }
                } catch (JSONException e22) {
                    Log.e("SetupActivity", "Json parsing exception", e22);
                }
            }
            if (freshCanvas) {
                Logger.logDebug("SetupActivity", "onCreate()::creating blank mCanvasMCSView");
                canvasWidget = new BackgroundView(getApplicationContext(), canvasListener, 0, 0);
            }
        } else {
            rows = savedInstanceState.getInt("NO_OF_ROWS");
            columns = savedInstanceState.getInt("NO_OF_COLUMNS");
            // Bundle 0 in MCS_VIEWS is the canvas, as written by onSaveInstanceState.
            GeneralProperties canvasMCSViewProperties = (GeneralProperties) ((Bundle) savedInstanceState.getParcelableArrayList("MCS_VIEWS").get(0)).getParcelable("SI_PROPERTY");
            canvasWidget = new BackgroundView(getApplicationContext(), canvasMCSViewProperties, canvasListener, 0, 0);
        }
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        int availableWidth = (screenWidth - 0) - 0;
        // The usable height leaves out the standard notification bar height.
        int availableHeight = ((screenHeight - 0) - 0) - ((int) getResources().getDimension(DimenRes.std_notification_bar_height));
        // A fallback used only when no extras or default layout set the cells: half the screen
        // split across the grid. For example, 1080 / 2 / 4 = 135 with integer division, so
        // Math.round changes nothing.
        if (cellWidth == 0 && cellHeight == 0) {
            cellWidth = Math.round(availableWidth / 2 / columns);
            cellHeight = Math.round(availableHeight / 2 / rows);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) canvasParentView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        canvasParentView.setLayoutParams(params);
        canvasWidth = availableWidth;
        canvasHeight = availableHeight;
        canvasWidget.setBounds(canvasWidth, canvasHeight);
        canvasParentView.setSizeChangedListener(new CanvasSizeListener(this));
        canvasParentView.setOnClickListener(clickListener);
        canvasView = (MCSAbsoluteLayout) canvasWidget.getMainView();
        ViewGroup canvasHolderLayout = canvasWidget.getHolderView();
        AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) canvasHolderLayout.getLayoutParams();
        if (p == null) {
            p = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 200, 200);
        }
        // The holder is sized and placed at the widget rectangle from the margins. The default
        // 200,200 position applies only until these four assignments overwrite it.
        p.width = marginRight - marginLeft;
        p.height = marginBottom - marginTop;
        p.x = marginLeft;
        p.y = marginTop;
        canvasHolderLayout.setLayoutParams(p);
        // The snippet image gets the same size and position as the holder, so the wallpaper behind
        // the widget lines up under the canvas.
        RelativeLayout.LayoutParams wlParams = new RelativeLayout.LayoutParams(marginRight - marginLeft, marginBottom - marginTop);
        widgetBackground = (ImageView) findViewById(IdRes.widget_background_context);
        widgetBackground.setLayoutParams(wlParams);
        widgetBackground.setImageDrawable(snippetBackground);
        widgetBackground.setX(marginLeft);
        widgetBackground.setY(marginTop);
        // -1 is MATCH_PARENT, so the canvas fills its holder.
        ViewGroup.MarginLayoutParams canvasParams = (ViewGroup.MarginLayoutParams) canvasView.getLayoutParams();
        canvasParams.width = -1;
        canvasParams.height = -1;
        canvasView.setLayoutParams(canvasParams);
        widgetWidth = p.width;
        widgetHeight = p.height;
        canvasParentView.addView(canvasHolderLayout);
        // Adds the grid at child 0 before any cell views are restored, which keeps the index rule
        // that the rest of the class relies on.
        if (savedInstanceState != null) {
            setGridVisible(savedInstanceState.getBoolean("SHOULD_SHOW_GRID", true));
        } else {
            setGridVisible(true);
        }
        canvasView.setOnClickListener(new CanvasHolderClickListener(this));
        canvasView.setSizeChangedListener(new LayoutSizeListener(this));
        canvasView.setInterceptTouchEvent(false);
        menuAddButton = (ImageView) findViewById(IdRes.menu_add);
        menuTypeText = (TextView) findViewById(IdRes.menu_type);
        menuStyleText = (TextView) findViewById(IdRes.menu_style);
        menuOverflowButton = (ImageView) findViewById(IdRes.menu_overflow);
        TypefaceUtils.applyTypeface(getApplicationContext(), menuAddButton);
        TypefaceUtils.applyTypeface(getApplicationContext(), menuTypeText);
        TypefaceUtils.applyTypeface(getApplicationContext(), menuStyleText);
        menuAddButton.setOnClickListener(clickListener);
        menuTypeText.setOnClickListener(clickListener);
        menuStyleText.setOnClickListener(clickListener);
        menuOverflowButton.setOnClickListener(clickListener);
        // Cells are added after the grid, so they occupy indices 1 and up.
        if (savedInstanceState != null) {
            ViewFactory.restoreViews(getApplicationContext(), canvasView, savedInstanceState.getParcelableArrayList("MCS_VIEWS"), selectListener, widgetWidth, widgetHeight);
        } else if (themeProperty != null) {
            try {
                ViewFactory.loadViewsFromJson(getApplicationContext(), canvasView, themeProperty.getJSONArray("MCS_VIEWS"), selectListener, widgetWidth, widgetHeight);
            } catch (JSONException e) {
                Log.e("SetupActivity", "Json parsing error=", e);
            }
        }
        int childCount = canvasView.getChildCount();
        // If more than one restored cell reports itself selected, the last one in child order
        // wins. If none does, the canvas becomes the selection.
        for (int i = 1; i < childCount; i++) {
            MCSViewAbstract selectedView = (MCSViewAbstract) canvasView.getChildAt(i).getTag();
            if (selectedView.isSelected()) {
                selectedWidget = selectedView;
            }
        }
        if (selectedWidget == null) {
            selectedWidget = canvasWidget;
            canvasWidget.setSelected(true);
        }
        // ShowLayoutRunnable runs one second later, after the initial layout pass has had time to
        // finish.
        new Handler().postDelayed(new ShowLayoutRunnable(this), 1000);
        menuTypeText.setText(selectedWidget.getLabel());
        if (savedInstanceState != null) {
            String className = savedInstanceState.getString("LAST_PROPERTY_WIDGET_CLASS_NAME");
            if (!TextUtils.isEmpty(className)) {
                try {
                    // The stored class must have a public constructor taking (Activity,
                    // MCSViewAbstract, RelativeLayout). It is built for the resolved
                    // selectedWidget, and any reflection failure is only logged, leaving no panel
                    // open.
                    propertyWidget = (BaseWidget) Class.forName(className).getConstructor(new Class[]{Activity.class, MCSViewAbstract.class, RelativeLayout.class}).newInstance(new Object[]{this, selectedWidget, rootLayout});
                } catch (ClassNotFoundException e3) {
                    Log.e("SetupActivity", "LAST_PROPERTY_WIDGET_CLASS_NAME", e3);
                } catch (InvocationTargetException e4) {
                    Log.e("SetupActivity", "LAST_PROPERTY_WIDGET_CLASS_NAME", e4);
                } catch (NoSuchMethodException e5) {
                    Log.e("SetupActivity", "LAST_PROPERTY_WIDGET_CLASS_NAME", e5);
                } catch (InstantiationException e6) {
                    Log.e("SetupActivity", "LAST_PROPERTY_WIDGET_CLASS_NAME", e6);
                } catch (IllegalAccessException e7) {
                    Log.e("SetupActivity", "LAST_PROPERTY_WIDGET_CLASS_NAME", e7);
                }
            }
        }
    }

    /**
     * Writes the same structure that initViews reads back: grid size, grid visibility, the open
     * property panel class, and MCS_VIEWS with the canvas bundle first and then one bundle per
     * cell in child order.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("EW_VERSION", 1);
        outState.putInt("NO_OF_ROWS", rows);
        outState.putInt("NO_OF_COLUMNS", columns);
        // getGridView creates the grid if child 0 is missing, so this read also ensures the grid
        // exists.
        outState.putBoolean("SHOULD_SHOW_GRID", getGridView().getVisibility() == View.VISIBLE);
        if (propertyWidget != null) {
            outState.putString("LAST_PROPERTY_WIDGET_CLASS_NAME", propertyWidget.getClass().getName());
        } else {
            outState.putString("LAST_PROPERTY_WIDGET_CLASS_NAME", null);
        }
        int childCount = canvasView.getChildCount();
        ArrayList<Bundle> viewProperties = new ArrayList<Bundle>();
        Bundle mainViewBundle = new Bundle();
        canvasWidget.saveToBundle(mainViewBundle);
        viewProperties.add(mainViewBundle);
        // child 0 is the grid
        for (int i = 1; i < childCount; i++) {
            ViewGroup selectedCellView = (ViewGroup) canvasView.getChildAt(i);
            Bundle b = new Bundle();
            MCSViewAbstract view = (MCSViewAbstract) selectedCellView.getTag();
            view.saveToBundle(b);
            viewProperties.add(b);
        }
        outState.putParcelableArrayList("MCS_VIEWS", viewProperties);
        super.onSaveInstanceState(outState);
    }

    /**
     * Produces the document stored as sw.theme: version, grid size, hotspot flag and MCS_VIEWS.
     * Entry 0 is the canvas and the rest are cells in child order, which initViews and
     * ViewFactory.loadViewsFromJson depend on.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject bundle = new JSONObject();
        bundle.put("EW_VERSION", 1);
        bundle.put("NO_OF_ROWS", rows);
        bundle.put("NO_OF_COLUMNS", columns);
        bundle.put("IS_HOTSPOT_MODE_ENABLED", isHotspotMode);
        JSONArray viewBundles = new JSONArray();
        JSONObject canvasWidgetBundle = new JSONObject();
        canvasWidget.saveToJson(canvasWidgetBundle);
        viewBundles.put(canvasWidgetBundle);
        int childCount = canvasView.getChildCount();
        // child 0 is the grid
        for (int i = 1; i < childCount; i++) {
            ViewGroup selectedCellView = (ViewGroup) canvasView.getChildAt(i);
            JSONObject b = new JSONObject();
            MCSViewAbstract view = (MCSViewAbstract) selectedCellView.getTag();
            view.saveToJson(b);
            viewBundles.put(b);
        }
        Logger.logDebug("SetupActivity", "onSaveJson()" + viewBundles.toString());
        bundle.put("MCS_VIEWS", viewBundles);
        return bundle;
    }

    /**
     * Flips the grid between VISIBLE and GONE and returns true only when it has just become
     * visible. It returns false if no grid view could be obtained.
     */
    final boolean toggleGrid() {
        boolean z = false;
        View gridView = getGridView();
        if (gridView != null) {
            boolean z2;
            if (gridView.getVisibility() == View.VISIBLE) {
                z2 = true;
            } else {
                z2 = false;
            }
            if (z2) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
            }
            if (!z2) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Uses INVISIBLE rather than GONE and does not create the grid. saveWidgetTheme calls it just
     * before capturing the screenshot.
     */
    private void hideGridView() {
        View gridLayout = canvasView.getChildAt(0);
        if (gridLayout != null) {
            gridLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the grid lazily as child 0 when the canvas has no children yet. The inflated
     * screen_grid gets rows * 4 - 1 extra row views, for example 15 for 4 rows. In every row,
     * cells at index columns * 4 or higher are hidden, so with 4 columns cells 16 and up are GONE.
     */
    private View getGridView() {
        View gridLayout = canvasView.getChildAt(0);
        if (gridLayout == null) {
            LinearLayout grid = (LinearLayout) getLayoutInflater().inflate(LayoutRes.screen_grid, canvasView, false);
            gridLayout = grid;
            for (int cl = 1; cl < rows * 4; cl++) {
                grid.addView((LinearLayout) getLayoutInflater().inflate(LayoutRes.screen_grid_row, grid, false));
            }
            for (int i = 0; i < grid.getChildCount(); i++) {
                ViewGroup viewGroup = (ViewGroup) grid.getChildAt(i);
                for (int i2 = columns * 4; i2 < viewGroup.getChildCount(); i2++) {
                    viewGroup.getChildAt(i2).setVisibility(View.GONE);
                }
            }
            // Inserting at index 0 keeps the grid below and ahead of every cell, which the loops
            // that start at 1 rely on.
            canvasView.addView(gridLayout, 0);
        }
        return gridLayout;
    }

    /**
     * GONE removes the grid from layout entirely, which is the state toggleGrid and the saved
     * SHOULD_SHOW_GRID flag describe.
     */
    private void setGridVisible(boolean visible) {
        View gridLayout = getGridView();
        if (gridLayout != null) {
            if (visible) {
                gridLayout.setVisibility(View.VISIBLE);
            } else {
                gridLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Index 0 is the grid, so any index of 0 or less selects the canvas. A positive index marks
     * that cell selected and passes it to removeAllSelection as the one to keep.
     */
    public void selectWidgetAt(int index) {
        typePopup = null;
        if (propertyWidget != null) {
            propertyWidget.removeView();
        }
        if (index > 0) {
            View selectedView = canvasView.getChildAt(index);
            ((MCSViewAbstract) selectedView.getTag()).setSelected(true);
            removeAllSelection(selectedView);
        } else {
            removeAllSelection(null);
        }
        menuBar.setVisibility(View.VISIBLE);
    }

    /**
     * Clears selection from every cell except except, and closes the type and style popups and any
     * property panel. If a position editor was open, it stays open and follows the new selection.
     * With except null, the editor is closed and the canvas becomes selectedWidget.
     */
    public void removeAllSelection(View except) {
        // Picks up the active editor from the type popup only when none is tracked yet or the
        // tracked one is no longer shown.
        if (typePopup != null && (widgetPicker == null || !widgetPicker.isShown())) {
            widgetPicker = (PositionEditor) typePopup.findActiveWidget();
        }
        // A type popup with no position editor is closed outright. One with an editor is left to
        // be retargeted below.
        if (widgetPicker == null && typePopup != null) {
            typePopup.dismissMenu();
            menuBar.setVisibility(View.VISIBLE);
        }
        typePopup = null;

        if (propertyWidget != null) {
            propertyWidget.removeView();
        }
        if (stylePopup != null && stylePopup.isMenuShowing()) {
            stylePopup.dismissMenu();
            menuBar.setVisibility(View.VISIBLE);
        }
        int childCount = canvasView.getChildCount();
        for (int i = 1; i < childCount; i++) {
            View cellView = canvasView.getChildAt(i);
            if (except == null || except != cellView) {
                ((MCSViewAbstract) cellView.getTag()).setSelected(false);
            }
        }
        if (except != null) {
            selectedWidget = (MCSViewAbstract) except.getTag();
            menuTypeText.setText(selectedWidget.getLabel());
            canvasWidget.setSelected(false);
            // The editor is pointed at the new view, and a matching type popup is created but not
            // shown, so toggleTypePopup can later show the right menu for the new type.
            if (widgetPicker != null) {
                widgetPicker.updateWidget(selectedWidget);
                typePopup = createTypePopup();
            }
        } else {
            if (widgetPicker != null) {
                widgetPicker.removeView();
                widgetPicker = null;
            }
            selectedWidget = canvasWidget;
            menuTypeText.setText(selectedWidget.getLabel());
            canvasWidget.setSelected(true);
        }
    }

    public void hideMenuBar() {
        menuBar.setVisibility(View.GONE);
    }

    /**
     * Closes the top-most open layer, in the order selector panel, property panel, style popup,
     * then type popup, and returns whether something handled the back press. The menu bar is shown
     * again in every case.
     */
    private boolean handleBack(boolean shouldRemovePicker) {
        boolean handled = true;
        if (menuBar.getVisibility() != View.VISIBLE) {
            menuBar.setVisibility(View.VISIBLE);
        }
        if (rollover != null && rollover.isVisible()) {
            rollover.hide();
        } else if (propertyWidget != null && propertyWidget.isShown()) {
            propertyWidget.removeView();
        } else if (stylePopup != null && stylePopup.isMenuShowing()) {
            stylePopup.dismissMenu();
        } else if (typePopup != null && typePopup.isMenuShowing()) {
            typePopup.dismissMenu();
            if (shouldRemovePicker) {
                if (widgetPicker != null) {
                    handled = false;
                }
            } else if (widgetPicker == null) {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Passes false, so clearing the selection happens when nothing was open or when a type popup
     * without an editor was just closed.
     */
    final void dismissSelection() {
        if (!handleBack(false)) {
            removeAllSelection(null);
        }
    }

    /**
     * With fullSize the frame surrounds the whole widget rectangle. Otherwise it wraps the given
     * view's measured size and position, padded by the border on each side.
     */
    void updateSelector(ViewGroup selectedView, boolean fullSize) {
        int borderWidth = (int) getResources().getDimension(DimenRes.selector_width);
        if (fullSize) {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(widgetWidth + (borderWidth * 2), widgetHeight + (borderWidth * 2));
            selectorFrame.setLayoutParams(p);
            selectorFrame.setX(marginLeft + (borderWidth * -1));
            selectorFrame.setY(marginTop + (borderWidth * -1));
            return;
        }
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(selectedView.getWidth() + (borderWidth * 2), selectedView.getHeight() + (borderWidth * 2));
        int viewX = (int) selectedView.getX();
        int viewY = (int) selectedView.getY();
        selectorFrame.setLayoutParams(p);
        setSelectorPosition(selectedView, viewX, viewY);
    }

    /**
     * The border offset moves the frame outward so it surrounds the view. For example, marginLeft
     * 50, viewX 100 and border 4 give x = 146.
     */
    void setSelectorX(ViewGroup selectedView, int viewX) {
        int borderWidth = (int) getResources().getDimension(DimenRes.selector_width);
        selectorFrame.setX((marginLeft + viewX) - borderWidth);
    }

    final void setSelectorY(ViewGroup selectedView, int viewY) {
        int borderWidth = (int) getResources().getDimension(DimenRes.selector_width);
        selectorFrame.setY((marginTop + viewY) - borderWidth);
    }

    void setSelectorPosition(ViewGroup selectedView, int viewX, int viewY) {
        int borderWidth = (int) getResources().getDimension(DimenRes.selector_width);
        selectorFrame.setX((marginLeft + viewX) - borderWidth);
        selectorFrame.setY((marginTop + viewY) - borderWidth);
    }

    /**
     * Works from the stored properties rather than the measured view, so it can place the frame
     * before layout. posX is the left, centre or right edge depending on alignment, so it is
     * shifted back by 0, half the width or the full width. For example, CENTER with posX 200,
     * width 100, marginLeft 50 and border 4 gives 200 + 50 - 4 - 50 = 196.
     */
    void updateSelectorFor(MCSViewAbstract selectedView) {
        int selectorWidth = (int) getResources().getDimension(DimenRes.selector_width);
        if (selectedView instanceof BackgroundView) {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(widgetWidth + (selectorWidth * 2), widgetHeight + (selectorWidth * 2));
            selectorFrame.setLayoutParams(p);
            selectorFrame.setX(marginLeft + (selectorWidth * -1));
            selectorFrame.setY(marginTop + (selectorWidth * -1));
            return;
        }
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(selectedView.getProperties().width + (selectorWidth * 2), selectedView.getProperties().height + (selectorWidth * 2));
        selectorFrame.setLayoutParams(p);
        int deltaX = 0;
        if (selectedView.getProperties().alignment == Alignment.CENTER) {
            deltaX = selectedView.getProperties().width / 2;
        } else if (selectedView.getProperties().alignment == Alignment.RIGHT) {
            deltaX = selectedView.getProperties().width;
        }
        selectorFrame.setX(((selectedView.getProperties().posX + marginLeft) - selectorWidth) - deltaX);
        selectorFrame.setY((selectedView.getProperties().posY + marginTop) - selectorWidth);
    }

    /**
     * Stores the panel that WidgetSelectorPanel.getInstance returns, which handleBack later hides.
     * onDestroy resets that shared instance.
     */
    final void toggleRollover() {
        rollover = WidgetSelectorPanel.getInstance(getApplicationContext(), rootLayout, canvasView, widgetWidth, widgetHeight, selectListener);
    }

    /**
     * A new overflow popup is built on every call for the current selection, so its options match
     * that view.
     */
    final void showOverflowMenu() {
        overflowPopup = new OverflowMenuPopup(getApplicationContext(), this, menuOverflowButton, rootLayout, selectedWidget, widgetWidth, widgetHeight, new SetupItemClickListener(this));
        overflowPopup.showMenu();
    }

    /**
     * The dialog's Yes and No actions are handled by ResetConfirmListener and
     * DismissDialogListener.
     */
    final void showDeleteConfirm() {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setMessage(getResources().getText(ResourceIds.delete_all_objects_message));
        confirmDialog.setPositiveButton("Yes", new ResetConfirmListener(this));
        confirmDialog.setNegativeButton("No", new DismissDialogListener(this));
        confirmDialog.create().show();
    }

    /**
     * The list panel receives the canvas followed by every cell and becomes the current property
     * panel, which handleBack can close.
     */
    final void showWidgetList() {
        ArrayList<MCSViewAbstract> objList = getAllWidgets();
        propertyWidget = new WidgetListWidget(this, canvasWidget, rootLayout, objList);
    }

    /**
     * Returns only the cells, without the grid or canvas, in child order. The pick dialogs map a
     * tapped row back to a view through this order.
     */
    public ArrayList<MCSViewAbstract> getWidgets() {
        ArrayList<MCSViewAbstract> objList = new ArrayList<MCSViewAbstract>();
        for (int i = 1; i < canvasView.getChildCount(); i++) {
            objList.add((MCSViewAbstract) canvasView.getChildAt(i).getTag());
        }
        return objList;
    }

    /**
     * Like getWidgets, but with canvasWidget first.
     */
    private ArrayList<MCSViewAbstract> getAllWidgets() {
        ArrayList<MCSViewAbstract> objList = new ArrayList<MCSViewAbstract>();
        objList.add(canvasWidget);
        for (int i = 1; i < canvasView.getChildCount(); i++) {
            objList.add((MCSViewAbstract) canvasView.getChildAt(i).getTag());
        }
        return objList;
    }

    /**
     * Dialog 1 asks for a theme name. Discard goes to FinishClickListener, Save passes the
     * EditText to CreateThemeClickListener, and cancelling goes to CancelDismissListener. Any
     * other id, or a finishing activity, gets null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (isFinishing()) {
            Log.e("SetupActivity", "onCreateDialog()::activity exited");
        } else {
            AlertDialog.Builder builder;
            switch (id) {
                case 1:
                    builder = new AlertDialog.Builder(this);
                    View dialogView = getLayoutInflater().inflate(LayoutRes.enter_widget_name_dialog, null);
                    builder.setView(dialogView);
                    builder.setTitle(ResourceIds.set_widget_style_name);
                    EditText nameField = (EditText) dialogView.findViewById(IdRes.widget_title);
                    builder.setNegativeButton(ResourceIds.discard, new FinishClickListener(this));
                    builder.setOnCancelListener(new CancelDismissListener(this));
                    builder.setPositiveButton(ResourceIds.save, new CreateThemeClickListener(this, nameField));
                    dialog = builder.create();
                    break;
            }
        }
        return dialog;
    }

    /**
     * The name is stored before the save so SaveWidgetTask can read it. handleBack(true) closes
     * whatever panel is open, so it does not appear in the screenshot.
     */
    void saveThemeAs(String name) {
        pendingThemeName = name;
        handleBack(true);
        saveWidgetTheme(themeDir, true);
    }

    /**
     * Serialises the design on the calling thread and hands the JSON and optional thumbnail to
     * SaveWidgetTask on a new thread. If toJson fails, the task receives a null JSON object.
     */
    private void saveWidgetTheme(String filePath, boolean saveScreenshot) {
        JSONObject jsonObj = null;

        Logger.logDebug("SetupActivity", "saveWidgetThemeAndFinish()::filePath=" + filePath + "::needScreenshot=" + saveScreenshot);
        // Records the target even when serialisation fails.
        lastSavedPath = filePath;
        try {
            jsonObj = toJson();
        } catch (Exception e) {
            Log.e("SetupActivity", "onSaveJson()::error while saving", e);
        }
        Bitmap thumb = null;
        // Selection is cleared and the grid hidden first, so neither the selector frame nor the
        // grid is drawn into the cached bitmap.
        if (saveScreenshot) {
            removeAllSelection(null);
            hideGridView();
            canvasWidget.getHolderView().setDrawingCacheEnabled(true);
            thumb = canvasWidget.getHolderView().getDrawingCache();
        }
        new Thread(new SaveWidgetTask(this, saveScreenshot, thumb, filePath, jsonObj)).start();
    }

    /**
     * Decides where to write. With forceSave and a widget id it saves straight to that widget's
     * in-use directory. Without forceSave and with no earlier save, it asks for a name through
     * dialog 1 and stops. Otherwise it saves to lastSavedPath and then to the in-use directory.
     */
    void saveWidget(boolean forceSave) {
        Logger.logDebug("SetupActivity", "save()::mAppWidgetId=" + appWidgetId);
        if (forceSave) {
            if (appWidgetId == -1) {
                // Only reached with no widget id. The first save asks for a name, and later ones
                // go to the last path.
                if (lastSavedPath == null) {
                    showDialog(1);
                    return;
                }
                saveWidgetTheme(lastSavedPath, true);
            }
        } else if (lastSavedPath == null) {
            showDialog(1);
            return;
        } else {
            saveWidgetTheme(lastSavedPath, true);
        }
        // The progress dialog cannot be cancelled. It is hidden here only when a RuntimeException
        // is raised, and otherwise stays up while the save runs.
        try {
            showProgress();
            saveWidgetTheme(ThemeFiles.createInUseDir(getApplicationContext(), String.valueOf(appWidgetId)), true);
        } catch (RuntimeException e) {
            Log.e("SetupActivity", "save()::error=", e);
            hideProgress();
            Toast.makeText(getApplicationContext(), ResourceIds.widget_saving_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks UpdateWidgetService to redraw this one widget id, passing the provider component from
     * getWidgetComponentName.
     */
    final void refreshWidget() {
        Logger.logDebug("SetupActivity", "refreshWidget(): " + appWidgetId);
        Intent intent = new Intent(getApplicationContext(), UpdateWidgetService.class);
        int[] appWidgetIds = new int[]{appWidgetId};
        intent.putExtra("appWidgetIds", appWidgetIds);
        intent.putExtra("PROVIDER_COMPONENT_NAME", getWidgetComponentName());
        getApplicationContext().startService(intent);

    }

    /**
     * Back closes open layers first. Once none is left, back saves with forceSave instead of
     * leaving, as long as the canvas has a child, and initViews has already added the grid.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (handleBack(true)) {
                    return true;
                }
                if (canvasView.getChildCount() > 0) {
                    saveWidget(true);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clears the shared selector panel so the next editor instance starts with a new one.
     */
    @Override
    protected void onDestroy() {
        WidgetSelectorPanel.reset();
        super.onDestroy();
    }

    /**
     * The panel is remembered so onActivityResult can send the result for request code 1 back to
     * it.
     */
    public void startSubActivity(Intent intent, BaseWidget widget) {
        propertyWidget = widget;
        startActivityForResult(intent, 1);
    }

    public void startSubActivityForResult(Intent intent, int onActivityResultRequestCode, BaseWidget widget) {
        propertyWidget = widget;
        startActivityForResult(intent, onActivityResultRequestCode);
    }

    /**
     * Codes 1, 101 and 102 pass a successful result to the panel that started the request. 101 and
     * 102 also add which_button 0 or 1. Code 2 carries a theme directory URI, which applyTheme
     * copies in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && propertyWidget != null) {
                propertyWidget.onIntent(intent);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                applyTheme(intent.getData().toString());
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK && propertyWidget != null) {
                intent.putExtra("which_button", 0);
                propertyWidget.onIntent(intent);
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK && propertyWidget != null) {
            intent.putExtra("which_button", 1);
            propertyWidget.onIntent(intent);
        }
    }

    /**
     * Replaces the contents of this widget's directory with the chosen theme and closes the
     * editor. SetupRefreshRunnable is posted to run 500 ms later. Copy errors show a toast and
     * leave the editor open.
     */
    private void applyTheme(String themeDirectory) {
        Logger.logDebug("SetupActivity", "applyThemeFromUserThemes()::themeDir=" + themeDirectory);
        try {
            FileUtils.deleteContents(themeDir);
            FileUtils.copyDirectory(new File(themeDirectory), new File(themeDir));
            finish();
            new Handler().postDelayed(new SetupRefreshRunnable(this), 500);
        } catch (IOException e) {
            Logger.logError("SetupActivity", "error", e);
            Toast.makeText(this, "Widget apply failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The style menu comes from the selected view itself, anchored to the style label.
     */
    private BasePopupMenu createStylePopup() {
        return selectedWidget.createConfigPopup(getApplicationContext(), this, menuStyleText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
    }

    final void showStylePopup() {
        if (selectedWidget != null) {
            stylePopup = createStylePopup();
            stylePopup.showMenu();
        }
    }

    /**
     * Builds the type popup on first use. After that it shows or hides the existing one. Types
     * without a menu in createTypePopup give null, and then nothing is shown.
     */
    final void toggleTypePopup() {
        if (typePopup == null) {
            typePopup = createTypePopup();
            if (typePopup != null) {
                typePopup.showMenu();
            }
        } else if (typePopup != null) {
            if (typePopup.isMenuShowing()) {
                typePopup.dismissMenu();
            } else {
                typePopup.showMenu();
            }
        }
    }

    /**
     * Maps the selected view's type to its editing menu, anchored to the type label. The
     * image-like media types share ImageMenuPopup. Any type not listed returns null.
     */
    private BasePopupMenu createTypePopup() {
        if (selectedWidget == null) {
            return null;
        }
        ViewType viewType;
        viewType = selectedWidget.getViewType();
        if (ViewType.TIME_FULL.equals(viewType)) {
            return new CustomTimeMenu(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.DATEVIEW.equals(viewType)) {
            return new DateMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.TEXTVIEW.equals(viewType)) {
            return new CustomTextMenu(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.BATTERYVIEW.equals(viewType)) {
            return new BatteryMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.BACKGROUND.equals(viewType)) {
            return new CustomCanvasMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.IMAGEVIEW.equals(viewType)) {
            return new ImageMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.SLIDESHOW.equals(viewType)) {
            return new SlideshowMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.LOCATION.equals(viewType)) {
            return new LocationMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.WEATHER.equals(viewType)) {
            return new WeatherMenu(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.UNREAD_SMS.equals(viewType)) {
            return new UnreadSmsMenu(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.MISSED_CALLS_VIEW.equals(viewType)) {
            return new MissedCallsMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.UNREAD_EMAILS.equals(viewType)) {
            return new UnreadEmailsMenu(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.WIFI_VIEW.equals(viewType)) {
            return new WifiMenu(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.SHAPE.equals(viewType)) {
            return new ShapeMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.MUSICTEXT.equals(viewType)) {
            return new MusicTextMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.MUSICSOURCE.equals(viewType)) {
            return new OpenMusicPlayerMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.PLAYPAUSE.equals(viewType)) {
            return new ImageMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.PLAYPAUSETEXT.equals(viewType)) {
            return new TextMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.MUSICNEXT.equals(viewType)) {
            return new ImageMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.MUSICPREVIOUS.equals(viewType)) {
            return new ImageMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        } else if (ViewType.MUSICCOVERART.equals(viewType)) {
            return new ImageMenuPopup(getApplicationContext(), this, menuTypeText, rootLayout, selectedWidget, widgetWidth, widgetHeight, null);
        }
        return null;
    }

    /**
     * Any dialog still showing is dismissed before a new one is created, so only one saving dialog
     * is open at a time.
     */
    public void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(SetupActivity.this);
        progressDialog.setMessage(getString(ResourceIds.saving));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only text views can be copied from. The dialog lists the other text cells as "label : text",
     * and ThemeApplyListener gets the same filtered list, so a tapped row's index picks the
     * matching view.
     */
    public void copyStyleFrom(MCSViewAbstract widget) {
        if (widget instanceof MCSTextView) {
            ArrayList<MCSViewAbstract> list = getWidgets();
            // Removing from the end keeps the indexes of entries not yet checked unchanged.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!(list.get(i) instanceof MCSTextView)) {
                    list.remove(i);
                }
            }
            String[] itemArray = new String[list.size()];
            for (int i2 = 0; i2 < list.size(); i2++) {
                MCSViewAbstract control = list.get(i2);
                itemArray[i2] = control.getLabel() + " : " + ((TextProperties) control.getProperties()).text;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Pick object to copy style from:").setItems(itemArray, new ThemeApplyListener(this, widget, list));
            builder.create().show();
        }
    }

    /**
     * Lists every cell by label, adding the text for text views. AlignmentClickListener receives
     * the list in the same order, so the tapped index selects the target view for the given axis
     * and callback.
     */
    public void pickAlignTarget(com.calrerex.superwidget.UI.Setup.Alignment axis, PositionPickerCallback callback) {
        final ArrayList<MCSViewAbstract> list = getWidgets();
        String[] itemArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            MCSViewAbstract control = list.get(i);
            String name = control.getLabel();
            if (control instanceof MCSTextView) {
                name = name + " : " + ((TextProperties) control.getProperties()).text;
            }
            itemArray[i] = name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pick object to Align to:").setItems(itemArray, new AlignmentClickListener(this, callback, axis, list));
        AlertDialog alert = builder.create();
        alert.show();
    }

}
