package com.calrerex.themer;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calrerex.themer.backup.ResultCallback;
import com.calrerex.themer.categorization.CategorizeAllRunnable;
import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.backup.SettingsXml;
import com.calrerex.themer.backup.WidgetInfo;
import com.calrerex.themer.backup.WidgetProviders;
import com.calrerex.themer.backup.WidgetServiceConnection;
import com.calrerex.themer.preferences.HomescreenPreferences;
import com.calrerex.themer.preferences.PreferenceConstants;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.wallpaper.WallpaperPreloader;

import java.util.ArrayList;

/**
 * The HOME activity: the workspace pages with the items of LauncherProvider's favorites table, and
 * the hotseat under them.
 */
public class Launcher extends FragmentActivity implements View.OnClickListener, ResultCallback
{
	private static final String TAG = "Launcher";
	static final int REQUEST_PICK_WALLPAPER = 10;
	static final int APPWIDGET_HOST_ID = 1024;

	AppWidgetHost appWidgetHost;
	int pendingAppWidgetId = -1;
	static final int REQUEST_BIND_APPWIDGET = 12;
	static final int REQUEST_CREATE_APPWIDGET = 5;
	/** Where a widget being added goes: its container and page. */
	BaseItem pendingAddInfo = new BaseItem();
	private MainMenuDialog mainMenu;
	/** The menu key's options (LauncherMenuItemClickListener runs and closes them). */
	android.widget.ListPopupWindow optionsPopup;
	static final int REQUEST_CREATE_SHORTCUT = 1;
	static final int REQUEST_PICK_SHORTCUT = 7;
	/** The progress of a theme save, closed when BackupRestoreService reports (BackupCompleteReceiver). */
	android.app.ProgressDialog saveProgressDialog;
	private final BackupCompleteReceiver backupCompleteReceiver = new BackupCompleteReceiver(this);
	private DragController dragController;
	DeleteDropTarget deleteDropTarget;

	/** The last load, set by LauncherLoadTask before onLoadResultReady. */
	static LauncherLoadResult loadResult;
	/** While the items are loaded and bound; DeferredStateRunnable clears it after the bind. */
	private boolean workspaceLoading;
	/** A themer action that came while the items loaded: it runs after the bind (LauncherStartRunnable) unless cancelled. */
	private Intent deferredIntent;
	boolean deferredActionCancelled;
	/** What the unread badges read from (LauncherRefreshRunnable2 has it read again). */
	com.calrerex.themer.unreadcount.UnreadCountProvider refreshTarget;
	/** runDeferredWork, 500 ms after the first draw (postDrawRunnable) or after the drawer has closed (deferredRunnable). */
	final Runnable deferredRunnable = new DeferredLauncherTask(this);
	final Runnable postDrawRunnable = deferredRunnable;

	Workspace workspace;
	DragLayer dragLayer;
	/** The picture of a closing folder that shrinks into its icon (FolderCloseAnimatorListener takes it away). */
	View folderAnimationView;
	/** Whether the next save of the background pictures (BitmapSaveRunnable) must not fall back on the saved files; the page they showed. */
	static boolean discardCachedBackground;
	static int savedScreenIndex;
	/** Shown while BitmapSaveRunnable saves; BitmapSaveDoneRunnable hides it. */
	android.app.Dialog loadingDialog;
	Hotseat hotseat;
	SharedPreferences sharedPrefs;
	private LauncherSettingsObserver settingsObserver;
	private final ThemeApplyReceiver themeApplyReceiver = new ThemeApplyReceiver(this);
	private final ConfigureReceiver configureReceiver = new ConfigureReceiver(this);
	/** The app drawer: its model, the observable its pages watch, and its pager over the home screen. */
	private final AppDrawerObservable appDrawerObservable = new AppDrawerObservable();
	private AppComparator model;
	private View appsDrawer;
	private MainPagerAdapter pagerAdapter;
	/** The widget list that the main menu's widget entry opens over the drawer. */
	WidgetsCustomizedView widgetsView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((LauncherApplication) getApplication()).setLauncher(this);
		com.calrerex.themer.widget.WidgetManager.getInstance().setActivity(this);
		sharedPrefs = getSharedPreferences(PreferenceConstants.USER_PREFERENCES, Context.MODE_MULTI_PROCESS);
		appWidgetHost = new LauncherAppWidgetHost(this, APPWIDGET_HOST_ID);
		appWidgetHost.startListening();
		setContentView(R.layout.launcher);
		dragLayer = (DragLayer) findViewById(R.id.drag_layer);
		workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
		workspace.launcher = this;
		hotseat = (Hotseat) findViewById(R.id.hotseat);
		hotseat.setup(this);
		dragController = new DragController(this);
		dragLayer.dragController = dragController;
		dragController.addDropTarget(workspace);
		dragController.addDropTarget(hotseat);
		deleteDropTarget = new DeleteDropTarget(this);
		dragLayer.addView(deleteDropTarget, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dpToPx(48), android.view.Gravity.BOTTOM));
		dragController.addDropTarget(deleteDropTarget);
		dragController.addDragListener(deleteDropTarget);
		setupWorkspace();
		refreshTarget = com.calrerex.themer.unreadcount.UnreadCountProvider.getInstance(this);
		settingsObserver = new LauncherSettingsObserver(this);
		getContentResolver().registerContentObserver(FavoritesUri.contentUri, true, settingsObserver);
		registerReceiver(themeApplyReceiver, new IntentFilter("com.calrerex.themer.ACTION_APPLY_THEME_COMPLETE"));
		registerReceiver(configureReceiver, new IntentFilter("com.calrerex.themer.ACTION_SUPER_WIDGET_CONFIGURE_RECEIVER"));
		registerReceiver(backupCompleteReceiver, new IntentFilter("com.calrerex.themer.ACTION_BACKUP_COMPLETE"));
		IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screen.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenStateReceiver, screen);
		startLoad();
		model = new AppComparator(this);
		IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
		packages.addDataScheme("package");
		registerReceiver(model, packages);
		new Thread(new CategorizeAllRunnable(this)).start();
		showTooltip();
	}

	/**
	 * Once the first run is over, the tooltip tells of the home screen once (its tutorial page) and asks
	 * once to set Themer as the home app; its last page's button opens the home app chooser.
	 */
	private void showTooltip()
	{
		boolean tutorial = !PrefsNames.isTutorialDialogShown();
		if (PrefsNames.getTutorialState() != 2 || getSupportFragmentManager().findFragmentByTag("tooltip") != null
				|| !tutorial && (PrefsNames.isDefaultAlreadyShown() || LauncherUtil.isThemerDefaultHome(getPackageManager())))
			return;
		PrefsNames.setTutorialDialogShown(true);
		TooltipDialog tooltip = new TooltipDialog();
		Bundle args = new Bundle();
		args.putBoolean("tooltip_show_tutorial", tutorial);
		tooltip.setArguments(args);
		tooltip.setDismissListener(new LauncherSettingListener(this));
		tooltip.setActionListener(new FakeHomeChoiceListener(this));
		tooltip.show(getSupportFragmentManager(), "tooltip");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		workspace.post(new LauncherSetupRunnable(this));
	}

	/** Builds the home screen again when a settings screen has changed it; force does it anyway. */
	void runSetup(boolean force)
	{
		// Settings screens (such as MultiWallpaperChooser) set this flag when they change the home screen.
		if (force || sharedPrefs.getBoolean("preferences_changed", false))
		{
			sharedPrefs.edit().putBoolean("preferences_changed", false).commit();
			refreshWorkspace();
		}
		// The drawer's settings screens ask for its look (columns, colours, light or dark, badges) or its apps (hidden apps, icon pack) anew.
		SharedPreferences drawerPrefs = PrefsNames.getPrefs();
		if (drawerPrefs.getInt("drawer_reload_ui", 0) != 0)
		{
			drawerPrefs.edit().putInt("drawer_reload_ui", 0).commit();
			appDrawerObservable.notifyApps(new ArrayList<AppInfo>(), 8);
		}
		if (drawerPrefs.getBoolean("drawer_reload_apps", false))
		{
			drawerPrefs.edit().putBoolean("drawer_reload_apps", false).commit();
			model.startLoader(true);
		}
		// A theme link (ThemerConsoleActivity, the install referrer) left a theme to show.
		String themeId = PrefsNames.getDelayedThemeId();
		if (!themeId.isEmpty())
		{
			PrefsNames.clearDelayedThemeViewerOpen();
			openStoreTheme(themeId);
		}
	}

	/** Loads the theme's store entry behind a progress dialog; ThemeLoadHandler then opens the theme viewer on it. */
	void openStoreTheme(String themeId)
	{
		android.app.ProgressDialog progress = new android.app.ProgressDialog(this);
		progress.setMessage(getString(R.string.loading_theme));
		progress.show();
		// the viewer shows the store's images, as the store screens that open it do
		((LauncherApplication) getApplication()).initImageLoader(this);
		android.os.Handler handler = new android.os.Handler(new ThemeLoadHandler(this, progress, this, themeId));
		com.calrerex.themer.webapi.ThemerApiClient client = com.calrerex.themer.webapi.ThemerApiClient.getInstance();
		client.clearCachedThemes("meta");
		new Thread(new WebApiRequestTask(this, client, themeId, new WebApiCallbackHandler(this, handler))).start();
	}

	/** Work that waits until the home screen has been drawn or the drawer has closed: the pages draw into layers of their own. */
	void runDeferredWork()
	{
		for (int i = 0; i < workspace.getPageCount(); i++)
			workspace.getPageAt(i).setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	/** Once the home screen is in its window, its first draw is waited for (DelayedPreDrawListener). */
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		android.view.ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
		observer.addOnPreDrawListener(new DelayedPreDrawListener(this, observer));
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		deferredActionCancelled = true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		advanceHandler.removeMessages(1);
		getContentResolver().unregisterContentObserver(settingsObserver);
		unregisterReceiver(themeApplyReceiver);
		unregisterReceiver(configureReceiver);
		unregisterReceiver(backupCompleteReceiver);
		unregisterReceiver(screenStateReceiver);
		unregisterReceiver(model);
		appWidgetHost.stopListening();
		LauncherApplication app = (LauncherApplication) getApplication();
		if (app.getLauncher() == this)
			app.setLauncher(null);
	}

	/** Builds the pages that the home screen settings ask for and shows the default page. */
	private void setupWorkspace()
	{
		workspace.setupPages(HomescreenPreferences.getNumHomeScreens(this),
				HomescreenPreferences.getCellCountX(this), HomescreenPreferences.getCellCountY(this));
		// The preference counts pages from 1.
		workspace.setCurrentPage(HomescreenPreferences.getDefaultHomeScreen(this) - 1);
		HomeLongClickListener longClick = new HomeLongClickListener(this);
		for (int i = 0; i < workspace.getPageCount(); i++)
			workspace.getPageAt(i).setOnLongClickListener(longClick);
		// the wallpapers behind the pages, in the modes the settings (or an applied theme) set
		new Thread(new WallpaperPreloader()).start();
	}

	public Workspace getWorkspace()
	{
		return workspace;
	}

	/** The favorites table's provider. */
	LauncherProvider getDatabase()
	{
		return ((LauncherApplication) getApplication()).getProvider();
	}

	public DragController getDragController()
	{
		return dragController;
	}

	public int getCurrentPage()
	{
		return workspace.getCurrentPage();
	}

	/** Rebuilds the pages from the settings and loads the items again. */
	public void refreshWorkspace()
	{
		setupWorkspace();
		startLoad();
	}

	/**
	 * BackupRestoreService has finished applying a theme: on success its launcher.db replaced ours, so
	 * the home screen is built again from it; a failed apply shows its toast.
	 */
	void onThemeApplyComplete(boolean success)
	{
		if (!success)
		{
			Toast.makeText(this, R.string.toast_apply_theme_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		LauncherProvider provider = ((LauncherApplication) getApplication()).getProvider();
		if (provider != null)
			provider.reloadDatabase();
		refreshWorkspace();
		// From the applied theme's store entry: its extra wallpaper, and the share notification
		// (after its beauty shot is fetched).
		new Thread(new EntitlementLoader(this)).start();
		new Thread(new EntitlementCheckTask(this)).start();
	}

	/** The favorites table changed: load the items again. */
	void onSettingsChanged()
	{
		startLoad();
	}

	/** Loads the items (LauncherLoadTask); the launcher counts as loading until the bind has run (DeferredStateRunnable). */
	void startLoad()
	{
		setWorkspaceLoading(true);
		new LauncherLoadTask(this).execute();
	}

	void setWorkspaceLoading(boolean loading)
	{
		workspaceLoading = loading;
	}

	/** The items are loaded and bound. */
	boolean isReady()
	{
		return !workspaceLoading;
	}

	/** Reads every shortcut row of the favorites table (off the UI thread). */
	static void loadInto(Launcher launcher, LauncherLoadResult result)
	{
		restoreThemeWidgets(launcher);
		ContentResolver resolver = launcher.getContentResolver();
		Cursor c = resolver.query(FavoritesUri.contentUri, null, "itemType=? OR itemType=?",
				new String[] { String.valueOf(ItemTag.ITEM_TYPE_APPLICATION), String.valueOf(ItemTag.ITEM_TYPE_SHORTCUT) }, null);
		if (c == null)
			return;
		try
		{
			while (c.moveToNext())
			{
				ItemTag item = new ItemTag(c);
				if (item.intent != null)
					result.items.add(item);
			}
		}
		finally
		{
			c.close();
		}
		c = resolver.query(FavoritesUri.contentUri, null, "itemType=?", new String[] { String.valueOf(FolderInfo.ITEM_TYPE_FOLDER) }, null);
		if (c != null)
		{
			while (c.moveToNext())
				result.folders.add(new FolderInfo(c));
			c.close();
		}
		c = resolver.query(FavoritesUri.contentUri, null, "itemType=? AND appWidgetId>=0",
				new String[] { String.valueOf(LauncherAppWidgetInfo.ITEM_TYPE_APPWIDGET) }, null);
		if (c == null)
			return;
		try
		{
			while (c.moveToNext())
				result.widgets.add(new LauncherAppWidgetInfo(c));
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * An applied theme leaves its widgets in the favorites table under their fake (negative) ids: each
	 * is bound to a new widget id of its provider (named in the theme's widgets.xml), and the config the
	 * theme saved for it (widgetconfigs/<fake id>) is handed to the widget's configurator service.
	 * The restore marks the bundled superwidget and template widgets as custom widgets (itemType 5);
	 * this launcher hosts them as app widgets, like every other widget it adds.
	 */
	static void restoreThemeWidgets(Launcher launcher)
	{
		ContentResolver resolver = launcher.getContentResolver();
		Cursor c = resolver.query(FavoritesUri.contentUri, new String[] { "_id", "appWidgetId" }, "itemType IN (?,5) AND appWidgetId<0",
				new String[] { String.valueOf(4) }, null);
		if (c == null)
			return;
		try
		{
			if (c.getCount() == 0)
				return;
			String theme = launcher.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).getString("current_theme", "");
			String themeDir = StorageDirs.getMyThemesDir() + "/" + theme;
			ArrayList<LauncherWidgetInfo> widgets = SettingsXml.readWidgets(themeDir + "/widgets.xml");
			AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
			while (c.moveToNext())
			{
				int fakeId = c.getInt(1);
				LauncherWidgetInfo widget = widgets == null ? null : LauncherWidgetInfo.findById(fakeId, widgets);
				if (widget == null)
					continue;
				int widgetId = launcher.appWidgetHost.allocateAppWidgetId();
				if (!manager.bindAppWidgetIdIfAllowed(widgetId, new ComponentName(widget.providerPackage, widget.providerClass)))
				{
					Log.w(TAG, "Not allowed to bind the theme's widget " + widget.providerClass);
					launcher.appWidgetHost.deleteAppWidgetId(widgetId);
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("appWidgetId", widgetId);
				values.put("itemType", LauncherAppWidgetInfo.ITEM_TYPE_APPWIDGET);
				resolver.update(FavoritesUri.buildItemUri(c.getLong(0), false), values, null, null);
				WidgetInfo info = WidgetProviders.findProvider(widget.providerPackage, widget.providerClass);
				if (info != null)
					WidgetServiceConnection.bindWidgetService(launcher.getApplicationContext(), 1, launcher, widgetId,
							themeDir + "/widgetconfigs/" + Math.abs(fakeId) + "/", theme, widget.providerClass, info);
			}
		}
		finally
		{
			c.close();
		}
	}

	/** A widget's configurator service has taken the theme's config. */
	@Override
	public void onResult(boolean success, String theme, String providerClass)
	{
		Log.i(TAG, "Theme " + theme + ": widget " + providerClass + " configured: " + success);
	}

	/** Puts the loaded items on their pages and in the hotseat. */
	void onLoadResultReady()
	{
		LauncherLoadResult result = loadResult;
		for (int i = 0; i < workspace.getPageCount(); i++)
			workspace.getPageAt(i).removeAllViews();
		hotseat.getLayout().removeAllViews();
		widgetsToAdvance.clear();
		java.util.HashMap<Long, FolderInfo> folders = new java.util.HashMap<Long, FolderInfo>();
		for (FolderInfo folder : result.folders)
			folders.put(folder.id, folder);
		for (ItemTag item : result.items)
		{
			CellLayout layout;
			if (folders.containsKey(item.container))
			{
				folders.get(item.container).add(item);
				continue;
			}
			else if (item.container == BaseItem.CONTAINER_HOTSEAT)
				layout = hotseat.getLayout();
			else if (item.container == BaseItem.CONTAINER_DESKTOP && item.screen >= 0 && item.screen < workspace.getPageCount())
				layout = workspace.getPageAt(item.screen);
			else
				continue;
			View view = createShortcut(item);
			if (!layout.addViewToCellLayout(view, new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY)))
				Log.w(TAG, "Item " + item.id + " does not fit its cell " + item.cellX + "," + item.cellY);
		}
		for (FolderInfo folder : result.folders)
		{
			CellLayout layout = folder.container == BaseItem.CONTAINER_HOTSEAT ? hotseat.getLayout()
					: folder.container == BaseItem.CONTAINER_DESKTOP && folder.screen >= 0 && folder.screen < workspace.getPageCount()
							? workspace.getPageAt(folder.screen) : null;
			if (layout != null)
				layout.addViewToCellLayout(createFolderIcon(folder), new CellLayout.LayoutParams(folder.cellX, folder.cellY, folder.spanX, folder.spanY));
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		for (LauncherAppWidgetInfo widget : result.widgets)
		{
			if (widget.container != BaseItem.CONTAINER_DESKTOP || widget.screen < 0 || widget.screen >= workspace.getPageCount())
				continue;
			AppWidgetProviderInfo info = manager.getAppWidgetInfo(widget.appWidgetId);
			if (info == null)
			{
				Log.w(TAG, "Widget " + widget.appWidgetId + " has no provider any more");
				continue;
			}
			widget.provider = info.provider;
			addWidgetView(widget, info);
		}
		workspace.post(new DeferredStateRunnable(this));
		workspace.post(new LauncherStartRunnable(this));
	}

	/** The themer action that came while the items loaded, unless the launcher was left since (deferredActionCancelled). */
	void runDeferredAction()
	{
		Intent intent = deferredIntent;
		deferredIntent = null;
		if (intent != null)
			runThemerAction(intent);
	}

	/** The home screen icon of a shortcut item. */
	View createShortcut(ItemTag item)
	{
		BubbleTextView view = new BubbleTextView(this);
		// A row's own icon (such as the clear one of a theme's hotspot) comes before the app's.
		android.graphics.Bitmap own = item.iconBytes == null ? null
				: android.graphics.BitmapFactory.decodeByteArray(item.iconBytes, 0, item.iconBytes.length);
		view.applyFromItem(item, own != null ? new android.graphics.drawable.BitmapDrawable(getResources(), own) : loadIcon(item.intent));
		view.setOnClickListener(this);
		view.setOnLongClickListener(new ItemLongClickListener(this));
		// the d-pad moves between the icons
		view.setOnKeyListener(item.container == BaseItem.CONTAINER_HOTSEAT ? new KeyOrientationListener() : new KeyForwarder());
		return view;
	}

	FolderIcon createFolderIcon(FolderInfo folder)
	{
		FolderIcon icon = new FolderIcon(this, folder);
		icon.setOnLongClickListener(new ItemLongClickListener(this));
		return icon;
	}

	/**
	 * A shortcut dropped on another one: both go into a new folder that takes the other's place.
	 */
	void createFolder(View target, View dropped)
	{
		ItemTag first = (ItemTag) target.getTag();
		CellLayout layout = (CellLayout) target.getParent();
		FolderInfo folder = new FolderInfo();
		folder.title = getString(R.string.folder_name);
		folder.container = first.container;
		folder.screen = first.screen;
		folder.cellX = first.cellX;
		folder.cellY = first.cellY;
		folder.id = ((LauncherApplication) getApplication()).getProvider().generateNewId();
		ContentValues values = new ContentValues();
		values.put("_id", folder.id);
		folder.writeTo(values);
		getContentResolver().insert(FavoritesUri.contentUri, values);
		layout.removeView(target);
		layout.addViewToCellLayout(createFolderIcon(folder), new CellLayout.LayoutParams(folder.cellX, folder.cellY, 1, 1));
		addToFolder(folder, target);
		addToFolder(folder, dropped);
	}

	/** Puts the shortcut of the view into the folder (its row's container becomes the folder). */
	void addToFolder(FolderInfo folder, View v)
	{
		ItemTag item = (ItemTag) v.getTag();
		if (v.getParent() != null)
			((android.view.ViewGroup) v.getParent()).removeView(v);
		item.container = folder.id;
		item.screen = -1;
		item.cellX = folder.items.size();
		item.cellY = 0;
		folder.add(item);
		ContentValues values = new ContentValues();
		values.put("container", item.container);
		values.put("screen", item.screen);
		values.put("cellX", item.cellX);
		values.put("cellY", item.cellY);
		getContentResolver().update(FavoritesUri.buildItemUri(item.id, false), values, null, null);
	}

	/** Moves a dragged home screen item to the cell of the page and stores its new place. */
	void moveItem(View v, BaseItem item, int screen, int[] cell)
	{
		moveItem(v, item, BaseItem.CONTAINER_DESKTOP, screen, cell);
	}

	/** The same into a page (CONTAINER_DESKTOP) or the hotseat (CONTAINER_HOTSEAT, screen = slot). */
	void moveItem(View v, BaseItem item, long container, int screen, int[] cell)
	{
		// A reload of the items while the drag went on may have taken the view off already.
		if (v.getParent() != null)
			((android.view.ViewGroup) v.getParent()).removeView(v);
		item.container = container;
		item.screen = screen;
		item.cellX = cell[0];
		item.cellY = cell[1];
		CellLayout layout = container == BaseItem.CONTAINER_HOTSEAT ? hotseat.getLayout() : workspace.getPageAt(screen);
		layout.addViewToCellLayout(v, new CellLayout.LayoutParams(cell[0], cell[1], item.spanX, item.spanY));
		ContentValues values = new ContentValues();
		values.put("container", item.container);
		values.put("screen", screen);
		values.put("cellX", cell[0]);
		values.put("cellY", cell[1]);
		getContentResolver().update(FavoritesUri.buildItemUri(item.id, false), values, null, null);
	}

	/** Adds a shortcut to the app of the dropped item (an AppInfo of the app drawer) at the cell of the page. */
	void addShortcut(BaseItem dropped, int screen, int[] cell)
	{
		addShortcut(dropped, BaseItem.CONTAINER_DESKTOP, screen, cell);
	}

	/** The same into a page (CONTAINER_DESKTOP) or the hotseat (CONTAINER_HOTSEAT, screen = slot). */
	void addShortcut(BaseItem dropped, long container, int screen, int[] cell)
	{
		ItemTag item = new ItemTag();
		item.itemType = ItemTag.ITEM_TYPE_APPLICATION;
		item.intent = dropped instanceof AppInfo ? ((AppInfo) dropped).intent : ((ItemTag) dropped).intent;
		item.title = dropped.title;
		addShortcutItem(item, container, screen, cell);
	}

	/** Stores the new shortcut item (a new id, its intent and icon) at the cell and puts its icon there. */
	void addShortcutItem(ItemTag item, long container, int screen, int[] cell)
	{
		item.container = container;
		item.screen = screen;
		item.cellX = cell[0];
		item.cellY = cell[1];
		ContentValues values = new ContentValues();
		item.id = ((LauncherApplication) getApplication()).getProvider().generateNewId();
		values.put("_id", item.id);
		item.writeTo(values);
		values.put("intent", item.intent.toUri(0));
		values.put("icon", item.iconBytes);
		getContentResolver().insert(FavoritesUri.contentUri, values);
		(container == BaseItem.CONTAINER_HOTSEAT ? hotseat.getLayout() : workspace.getPageAt(screen)).addViewToCellLayout(createShortcut(item),
				new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
	}

	/** Puts the widget's host view over its cells on its page. */
	/** The hosted widgets whose auto-advance view WidgetAutoAdvanceHandler advances. */
	final java.util.HashMap<View, AppWidgetProviderInfo> widgetsToAdvance = new java.util.HashMap<View, AppWidgetProviderInfo>();
	private final WidgetAutoAdvanceHandler advanceHandler = new WidgetAutoAdvanceHandler(this);

	/** Whether the user is at the unlocked screen (ScreenStateReceiver), and whether FlagSetReceiver has had a broadcast. */
	boolean userPresent = true;
	boolean receivedBroadcast;
	private final ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver(this);

	/** The widgets advance only while the user is present: the screen's going off stops them, unlocking starts them. */
	void updateRunning()
	{
		if (userPresent)
			sendAdvanceMessage(20000L);
		else
			advanceHandler.removeMessages(1);
	}

	/** The home screen's items are loaded (FinishLoadingReceiver): the first-run tooltip can show over them. */
	void onWorkspaceLoaded()
	{
		showTooltip();
	}

	/** What waits for the load: the loaded widgets start advancing. */
	void runPostWorkspaceLoadTasks()
	{
		sendAdvanceMessage(20000L);
	}

	void updateWorkspaceState()
	{
		updateRunning();
	}

	/** The drawer's apps are loaded: the widget list reads the packages' widgets again. */
	void onAppsLoaded()
	{
		if (widgetsView != null)
			widgetsView.onPackagesUpdated();
	}

	/** The pop-down menu's preferences: the launcher's settings (request 60 brings back a theme save asked for there). */
	void showPreferences(boolean fromMenu)
	{
		startActivityForResult(new Intent(this, com.calrerex.themer.preferences.Settings.class), 60);
	}

	/** The menu action: the launcher's main menu. */
	void openMenuAction()
	{
		showMainMenu();
	}

	/** The next round of advancing the widgets, after delay ms. */
	void sendAdvanceMessage(long delay)
	{
		advanceHandler.removeMessages(1);
		if (!widgetsToAdvance.isEmpty())
			advanceHandler.sendMessageDelayed(advanceHandler.obtainMessage(1), delay);
	}

	private boolean addWidgetView(LauncherAppWidgetInfo widget, AppWidgetProviderInfo info)
	{
		widget.hostView = appWidgetHost.createView(this, widget.appWidgetId, info);
		widget.hostView.setAppWidget(widget.appWidgetId, info);
		widget.hostView.setTag(widget);
		widget.hostView.setOnLongClickListener(new ItemLongClickListener(this));
		// The template widget renders in process through WidgetManager: its views go into a WidgetExtra in this item.
		if (info.provider.getPackageName().equals(getPackageName()) && info.provider.getClassName().startsWith("org.qualevik."))
		{
			ThemerAppWidgetInfo themed = new ThemerAppWidgetInfo(widget.appWidgetId, info.provider, null);
			themed.hostView = new WidgetExtra(this);
			widget.hostView.removeAllViews();
			widget.hostView.addView(themed.hostView);
			themed.unbindFromHost();
		}
		// The banner widget shows its fragment in this item, as its provider's update does.
		if (info.provider.getClassName().equals(com.calrerex.bannerwidget.BannerWidgetProvider.class.getName()))
			startService(new Intent(this, com.calrerex.bannerwidget.UpdateWidgetService.class)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widget.appWidgetId }));
		// A widget that names a view to advance (a StackView, a flipper) has it advanced every 20 s.
		if (info.autoAdvanceViewId != -1)
		{
			widgetsToAdvance.put(widget.hostView, info);
			if (widgetsToAdvance.size() == 1)
				sendAdvanceMessage(20000L);
		}
		return workspace.getPageAt(widget.screen).addViewToCellLayout(widget.hostView,
				new CellLayout.LayoutParams(widget.cellX, widget.cellY, widget.spanX, widget.spanY));
	}

	private Drawable loadIcon(Intent intent)
	{
		ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
		if (info != null)
			return info.loadIcon(getPackageManager());
		return getResources().getDrawable(R.drawable.ic_launcher);
	}

	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();
		if (tag instanceof ItemTag && !runThemerAction(((ItemTag) tag).intent))
			startActivitySafely(v, ((ItemTag) tag).intent, tag);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// An action for the home screen's items waits until they are bound.
		if (workspaceLoading)
		{
			deferredIntent = intent;
			deferredActionCancelled = false;
		}
		else
			runThemerAction(intent);
	}

	/**
	 * Runs the launcher's own actions that shortcuts, hotspots, gestures and widgets carry
	 * (ACTION_THEMER_ACTION to this activity): a drawer page, a home screen page, the settings, a quick
	 * action that opens the app chosen for its name, the main menu or the music controls; and
	 * ACTION_SHORTCUT, an app picked in HotspotBrowseActivity. False for any other intent.
	 */
	boolean runThemerAction(Intent intent)
	{
		// an app picked as a hotspot or gesture in HotspotBrowseActivity: its intent is started
		if (intent != null && intent.getAction() != null && intent.getAction().startsWith("com.calrerex.themer.ACTION_SHORTCUT"))
		{
			String shortcutUri = intent.getStringExtra("com.calrerex.themer.EXTRA_SHORTCUT_ACTION");
			if (shortcutUri == null)
				return true;
			try
			{
				Intent shortcut = Intent.parseUri(shortcutUri, 0);
				shortcut.setSelector(null);
				shortcut.setFlags(shortcut.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
				// only an activity that any app may start
				ResolveInfo target = getPackageManager().resolveActivity(shortcut, 0);
				if (target == null || target.activityInfo.exported)
					startActivitySafely(null, shortcut, intent);
			}
			catch (java.net.URISyntaxException e)
			{
				Log.e(TAG, "Bad shortcut intent " + intent, e);
			}
			return true;
		}
		// a category shortcut (smart folder) opens its category as a folder
		if (intent != null && "com.calrerex.themer.ACTION_THEMER_CATEGORY_SHOW".equals(intent.getAction()))
		{
			showCategoryFolder(intent.getStringExtra("com.calrerex.themer.EXTRA_THEMER_CATEGORY"));
			return true;
		}
		// a template widget's tap (ClickActivity) and a widget-engine widget picked in the widget list
		// (WidgetConfigPickerDialogActivity) open the engine's editor on the widget
		if (intent != null && "com.calrerex.themer.ACTION_QUALEVIK_WIDGET_CONFIGURE_RECEIVER".equals(intent.getAction()))
		{
			int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			openWidgetConfiguration(new Intent(this, org.qualevik.zwlib.MainConfiguration.class).setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).setData(android.net.Uri.withAppendedPath(android.net.Uri.parse("zw://widget/id/"), "" + id)), id);
			return true;
		}
		if (intent != null && "com.calrerex.themer.ACTION_SUPER_WIDGET_CONFIGURE_RECEIVER".equals(intent.getAction()))
		{
			int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			openWidgetConfiguration(new Intent(this, com.calrerex.superwidget.UI.Setup.SetupActivity.class)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), id);
			return true;
		}
		if (intent == null || intent.getAction() == null || !intent.getAction().startsWith("com.calrerex.themer.ACTION_THEMER_ACTION"))
			return false;
		String type = intent.getStringExtra("com.calrerex.themer.EXTRA_THEMER_ACTION");
		String prefix = "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_";
		if ((prefix + "APP_DRAWER").equals(type) || (prefix + "FAV_DRAWER").equals(type) || (prefix + "CATEGORIES_DRAWER").equals(type))
		{
			showAllApps();
			// the categories page comes first when the drawer has it, else the apps page does
			((android.support.v4.view.ViewPager) appsDrawer.findViewById(R.id.apps_pager)).setCurrentItem((prefix + "APP_DRAWER").equals(type)
					? pagerAdapter.getCategoriesPosition() : (prefix + "FAV_DRAWER").equals(type) ? pagerAdapter.getFavoritesPosition() : 0);
			return true;
		}
		if ((prefix + "SWITCH_SCREEN").equals(type))
		{
			hideAllApps();
			workspace.snapToPage(intent.getIntExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_SWITCH_SCREEN_ID", workspace.getCurrentPage()));
			return true;
		}
		if ((prefix + "SYSTEM_SETTINGS").equals(type))
		{
			startActivitySafely(null, new Intent(android.provider.Settings.ACTION_SETTINGS), intent);
			return true;
		}
		if ((prefix + "THEMER_SETTINGS").equals(type))
		{
			// the theme store, as the main menu's themes entry opens it
			startActivityForResult(new Intent(this, com.calrerex.themer.settingsui.ThemerSlideOutMenuActivity.class), 60);
			return true;
		}
		if ((prefix + "FAV_SETTINGS").equals(type))
		{
			startActivity(new Intent(this, com.calrerex.themer.preferences.ManageFavAppActivity.class));
			return true;
		}
		if ((prefix + "TAB_CHANGE").equals(type))
		{
			// the tab editor saved a new order of the drawer's tabs: the pages and their tabs follow it
			if (pagerAdapter != null)
			{
				pagerAdapter.refreshPages();
				((PagerSlidingTabStrip) appsDrawer.findViewById(R.id.apps_tabs))
						.setViewPager((android.support.v4.view.ViewPager) appsDrawer.findViewById(R.id.apps_pager));
			}
			return true;
		}
		if ("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN".equals(type))
		{
			AppLauncher.launchAction(this, intent.getStringExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME"));
			return true;
		}
		if ("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU".equals(type))
		{
			showMainMenu();
			return true;
		}
		// the music widgets' controls: a media key (the key code as the data's host) to the chosen media app,
		// the chosen app itself, or the media-app list
		int keyCode = "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_PLAY_MUSIC".equals(type) ? android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				: "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_FORWARD_MUSIC".equals(type) ? android.view.KeyEvent.KEYCODE_MEDIA_NEXT
				: "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_REWIND_MUSIC".equals(type) ? android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS : 0;
		String musicAction = "com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_"
				+ (keyCode != 0 ? "MEDIA_BUTTON" : "LAUNCH_CURRENT_APP");
		if (keyCode != 0 || "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_OPEN_PLAYER".equals(type))
		{
			startService(new Intent(musicAction, android.net.Uri.parse("keycode://" + keyCode)).setClass(this,
					com.calrerex.themer.music.mediamanager.MediaIntentService.class));
			return true;
		}
		if ("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_OPEN_SOURCE".equals(type))
		{
			startActivity(new Intent(this, com.calrerex.themer.music.mediamanager.OpenSourceActivity.class));
			return true;
		}
		return false;
	}

	/**
	 * Opens the widget's editor over pictures of the home screen: the widget's page with its wallpaper and the
	 * hotseat, drawn without the widget, and the part of it under the widget. BitmapSaveRunnable saves them
	 * behind the loading dialog and starts the editor; the widget engine's editor also gets the page's grid and
	 * the widget's place on the screen.
	 */
	private void openWidgetConfiguration(Intent configure, int appWidgetId)
	{
		View widget = null;
		for (int i = 0; i < workspace.getPageCount() && widget == null; i++)
			for (int j = 0; j < workspace.getPageAt(i).getChildCount(); j++)
			{
				View child = workspace.getPageAt(i).getChildAt(j);
				if (child.getTag() instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) child.getTag()).appWidgetId == appWidgetId)
					widget = child;
			}
		if (widget == null)
		{
			startActivity(configure);
			return;
		}
		CellLayout page = (CellLayout) widget.getParent();
		workspace.setCurrentPage(((LauncherAppWidgetInfo) widget.getTag()).screen);
		android.graphics.Bitmap whole = android.graphics.Bitmap.createBitmap(dragLayer.getWidth(), dragLayer.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		widget.setVisibility(View.INVISIBLE);
		dragLayer.draw(new android.graphics.Canvas(whole));
		widget.setVisibility(View.VISIBLE);
		int[] loc = new int[2];
		dragLayer.getLocationInDragLayer(widget, loc);
		android.graphics.Bitmap snippet = android.graphics.Bitmap.createBitmap(whole, loc[0], loc[1], widget.getWidth(), widget.getHeight());
		configure.putExtra("NO_OF_COLUMNS", page.getCountX()).putExtra("NO_OF_ROWS", page.getCountY())
				.putExtra("CELL_WIDTH", page.getCellWidth()).putExtra("CELL_HEIGHT", page.getCellHeight())
				.putExtra("MARGIN_LEFT", loc[0]).putExtra("MARGIN_TOP", loc[1])
				.putExtra("MARGIN_RIGHT", loc[0] + widget.getWidth()).putExtra("MARGIN_BOTTOM", loc[1] + widget.getHeight())
				.putExtra("NOTIFICATION_BAR", com.calrerex.themer.preferences.NotificationBarPreferences.getNotificationBarVisibility(this));
		if (loadingDialog == null)
		{
			android.app.ProgressDialog dialog = new android.app.ProgressDialog(this);
			dialog.setMessage(getString(R.string.please_wait));
			loadingDialog = dialog;
		}
		loadingDialog.show();
		new Thread(new BitmapSaveRunnable(this, snippet, configure, whole, workspace.getCurrentPage())).start();
	}

	// ---- what the shortcut and category pickers' listeners call, and the category folders (smart folders)

	/** The open category picker, the open category folder and its overflow menu. */
	View categoriesPanel;
	private View categoryFolder;
	android.widget.PopupWindow categoryOverflowPopup;
	/** The look of the folder's overflow menu: 0 a white list, else a clear one. */
	int overflowPopupStyle;
	private android.app.AlertDialog shortcutPicker;
	private static final int[] SCREEN_ICONS = { R.drawable.themer_action_screen_1, R.drawable.themer_action_screen_2,
			R.drawable.themer_action_screen_3, R.drawable.themer_action_screen_4, R.drawable.themer_action_screen_5,
			R.drawable.themer_action_screen_6, R.drawable.themer_action_screen_7, R.drawable.themer_action_screen_8 };

	/** The icon of a shortcut to the n-th page (counted from 1). */
	int getScreenIconResource(int n)
	{
		return SCREEN_ICONS[Math.max(1, Math.min(n, SCREEN_ICONS.length)) - 1];
	}

	void dismissShortcutPicker()
	{
		if (shortcutPicker != null)
			shortcutPicker.dismiss();
		shortcutPicker = null;
	}

	void dismissCategoryPicker()
	{
		if (categoriesPanel != null)
			dragLayer.removeView(categoriesPanel);
		categoriesPanel = null;
	}

	/** Opens the category as a folder over the home screen: its apps, and its overflow menu (Manage, Close). */
	void showCategoryFolder(String category)
	{
		closeCategoryFolder();
		LaunchCategoryManager categories = LaunchCategoryManager.getInstance(this);
		com.calrerex.themer.datamodel.ItemInfo info = category == null ? null : categories.getCategory(category);
		categoryFolder = getLayoutInflater().inflate(R.layout.category_folder, dragLayer, false);
		((android.widget.TextView) categoryFolder.findViewById(R.id.category_folder_title)).setText(
				category == null ? "" : com.calrerex.themer.categorization.CategoryUtils.getCategoryLabel(category));
		android.view.ViewGroup grid = (android.view.ViewGroup) categoryFolder.findViewById(R.id.category_folder_grid);
		java.util.List<com.calrerex.themer.datamodel.AppEntry> apps = info == null ? null : categories.getLaunchItemsInCategory(category);
		int size = DensityUtils.dpToPx(72);
		for (com.calrerex.themer.datamodel.AppEntry app : apps == null ? new ArrayList<com.calrerex.themer.datamodel.AppEntry>() : apps)
		{
			ItemTag item = new ItemTag();
			item.intent = app.className == null ? getPackageManager().getLaunchIntentForPackage(app.packageName)
					: new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app.packageName, app.className);
			ResolveInfo resolved = item.intent == null ? null : getPackageManager().resolveActivity(item.intent, 0);
			if (resolved == null)
				continue;
			item.title = resolved.loadLabel(getPackageManager());
			View icon = createShortcut(item);
			icon.setOnLongClickListener(null);
			grid.addView(icon, new android.view.ViewGroup.LayoutParams(size, size));
		}
		// a special category (such as the most used apps) is not managed: its menu only closes it
		categoryFolder.findViewById(R.id.category_folder_overflow).setOnClickListener(
				new CategoryOverflowClickListener(this, info == null || info.type == 3, category));
		dragLayer.addView(categoryFolder);
	}

	void closeCategoryFolder()
	{
		if (categoryOverflowPopup != null)
			categoryOverflowPopup.dismiss();
		categoryOverflowPopup = null;
		if (categoryFolder != null)
			dragLayer.removeView(categoryFolder);
		categoryFolder = null;
	}

	/** Starts the intent in a new task; an app that is gone gives a message instead. */
	boolean startActivitySafely(View v, Intent intent, Object tag)
	{
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			startActivity(intent);
			return true;
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
		}
		catch (SecurityException e)
		{
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
		}
		return false;
	}

	/**
	 * The theme viewer (or a store screen passing its result on) asks for its theme to be applied:
	 * LoadingActivity applies it from the stored request, shows its progress and comes back here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET)
		{
			onAppWidgetResult(requestCode, resultCode, data);
			return;
		}
		// The settings' "save theme" (request 60) hands back the name to save under.
		if (requestCode == 60 && resultCode == RESULT_OK && data != null && data.hasExtra("doBackup"))
		{
			saveTheme(data.getStringExtra("doBackup"));
			return;
		}
		// the app picked for a shortcut makes it (ACTION_CREATE_SHORTCUT); the one it makes goes on the page
		if (requestCode == REQUEST_PICK_SHORTCUT && resultCode == RESULT_OK && data != null)
		{
			startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
			return;
		}
		if (requestCode == REQUEST_CREATE_SHORTCUT && resultCode == RESULT_OK && data != null)
		{
			completeAddShortcut(data);
			return;
		}
		if (resultCode == RESULT_OK && data != null && data.hasExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME"))
		{
			getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit()
					.putInt("themer_tut_state", 1)
					.putString("themer_tut_applytheme_source", data.getStringExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME"))
					.putString("themer_tut_applytheme_id", data.getStringExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_KEY_THEME_ID"))
					.putString("themer_tut_applytheme_name", data.getStringExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_KEY_THEME_NAME"))
					.putString("themer_tut_applytheme_authority", data.getStringExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_IMPORT_ICONS"))
					.commit();
			startActivity(new Intent(this, LoadingActivity.class));
		}
	}

	// ---- the app drawer

	public AppDrawerObservable getAppDrawerObservable()
	{
		return appDrawerObservable;
	}

	AppComparator getModel()
	{
		return model;
	}

	/** The all-apps button is touched: the same haptic feedback as the system's virtual keys. */
	void onTouchDownAllAppsButton(View v)
	{
		v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
	}

	/** The all-apps button of the hotseat opens the drawer. */
	void onClickAllAppsButton(View v)
	{
		showAllApps();
	}

	/** The running switch between the home screen and the drawer; a newer one replaces it, and a replaced one does not start. */
	android.animation.AnimatorSet stateAnimation;
	/** Whether the drawer is the state shown (or being switched to). */
	private boolean allAppsShown;
	/** The zoom the drawer comes from and goes to. */
	private static final float DRAWER_ZOOM = 0.7f;

	void showAllApps()
	{
		showAllApps(true);
	}

	/** Shows the drawer's pager over the home screen, on its apps page; animated, it zooms and fades in as the pages fade out. */
	void showAllApps(boolean animated)
	{
		if (appsDrawer == null)
		{
			appsDrawer = getLayoutInflater().inflate(R.layout.apps_drawer, dragLayer, false);
			appsDrawer.setVisibility(View.GONE);
			dragLayer.addView(appsDrawer);
			android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) appsDrawer.findViewById(R.id.apps_pager);
			pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), pager);
			pager.setAdapter(pagerAdapter);
			// buildPages keeps the APPS page's index under this name.
			pager.setCurrentItem(pagerAdapter.getCategoriesPosition());
			((PagerSlidingTabStrip) appsDrawer.findViewById(R.id.apps_tabs)).setViewPager(pager);
		}
		if (widgetsView != null)
			widgetsView.setVisibility(View.GONE);
		if (allAppsShown)
			return;
		allAppsShown = true;
		cancelStateAnimation();
		View fromView = workspace;
		View toView = appsDrawer;
		if (!animated)
		{
			toView.setScaleX(1f);
			toView.setScaleY(1f);
			toView.setAlpha(1f);
			ViewTransitionListener end = new ViewTransitionListener(this, toView, fromView, false, false);
			dispatchTransitionStart(fromView, false, false);
			dispatchTransitionStart(toView, false, false);
			end.onAnimationStart(null);
			end.onAnimationEnd(null);
			return;
		}
		toView.setScaleX(DRAWER_ZOOM);
		toView.setScaleY(DRAWER_ZOOM);
		toView.setAlpha(0f);
		android.animation.AnimatorSet anim = new android.animation.AnimatorSet();
		android.animation.ObjectAnimator zoom = android.animation.ObjectAnimator.ofPropertyValuesHolder(toView,
				android.animation.PropertyValuesHolder.ofFloat("scaleX", 1f), android.animation.PropertyValuesHolder.ofFloat("scaleY", 1f));
		android.animation.ObjectAnimator fade = android.animation.ObjectAnimator.ofFloat(toView, "alpha", 0f, 1f);
		fade.addUpdateListener(new AlphaUpdateListener(this, fromView, toView));
		anim.playTogether(zoom, fade);
		anim.setDuration(270);
		anim.setInterpolator(new android.view.animation.DecelerateInterpolator(1.5f));
		anim.addListener(new ViewTransitionListener(this, toView, fromView, true, false));
		stateAnimation = anim;
		toView.post(new AnimationStartRunnable(this, anim, toView, DRAWER_ZOOM, fromView, true));
	}

	void hideAllApps()
	{
		showWorkspace(true, null);
	}

	/** Closes the drawer (animated: it zooms and fades out as the pages fade in); onComplete runs once the home screen shows. */
	void showWorkspace(boolean animated, Runnable onComplete)
	{
		if (widgetsView != null)
			widgetsView.setVisibility(View.GONE);
		if (!allAppsShown)
		{
			hotseat.setVisibility(View.VISIBLE);
			if (onComplete != null)
				onComplete.run();
			return;
		}
		allAppsShown = false;
		// cancelling a drawer-open still running hides the hotseat (ViewTransitionListener.onAnimationEnd)
		cancelStateAnimation();
		hotseat.setVisibility(View.VISIBLE);
		View fromView = appsDrawer;
		View toView = workspace;
		TransitionEndListener end = new TransitionEndListener(this, fromView, animated, toView, onComplete);
		dispatchTransitionStart(fromView, animated, true);
		dispatchTransitionStart(toView, animated, true);
		if (!animated)
		{
			end.onAnimationEnd(null);
			return;
		}
		android.animation.AnimatorSet anim = new android.animation.AnimatorSet();
		android.animation.ObjectAnimator zoom = android.animation.ObjectAnimator.ofPropertyValuesHolder(fromView,
				android.animation.PropertyValuesHolder.ofFloat("scaleX", DRAWER_ZOOM), android.animation.PropertyValuesHolder.ofFloat("scaleY", DRAWER_ZOOM));
		android.animation.ObjectAnimator fade = android.animation.ObjectAnimator.ofFloat(fromView, "alpha", 1f, 0f);
		fade.addUpdateListener(new AlphaUpdateListener2(this, fromView, toView));
		anim.playTogether(zoom, fade);
		anim.setDuration(250);
		anim.setInterpolator(new android.view.animation.AccelerateInterpolator(1.5f));
		anim.addListener(end);
		anim.addListener(new DelayedPostListener(this));
		stateAnimation = anim;
		fromView.post(new AnimatorStartRunnable(this, anim));
	}

	/** Ends the running switch (its end listeners still run); a posted start of it then does nothing. */
	private void cancelStateAnimation()
	{
		if (stateAnimation != null)
			stateAnimation.cancel();
		stateAnimation = null;
	}

	/** The drawer zooms about the middle of the screen. */
	void setPivotsForZoom(View view, float scale)
	{
		view.setPivotX(dragLayer.getWidth() / 2f);
		view.setPivotY(dragLayer.getHeight() / 2f);
	}

	/** A view takes part in a switch between the home screen and the drawer (toWorkspace: back to the home screen). */
	void dispatchTransitionStart(View v, boolean animated, boolean toWorkspace)
	{
		if (v instanceof Workspace)
			((Workspace) v).onTransitionStart(toWorkspace);
		dispatchTransitionStep(v, 0f);
	}

	/** The switch has got to t (0 to 1). */
	void dispatchTransitionStep(View v, float t)
	{
		if (v instanceof Workspace)
			((Workspace) v).onTransitionStep(t);
	}

	void dispatchTransitionEnd(View v, boolean animated, boolean toWorkspace)
	{
		if (v instanceof Workspace)
			((Workspace) v).onTransitionEnd();
		dispatchTransitionStep(v, 1f);
	}

	/** The drawer covers the hotseat (showWorkspace shows it again). */
	void hideDockDivider()
	{
		hotseat.setVisibility(View.INVISIBLE);
	}

	boolean isAllAppsVisible()
	{
		return allAppsShown;
	}

	/** The drawer takes taps while it shows. */
	boolean isInteractive()
	{
		return isAllAppsVisible();
	}

	/** Items can be dragged once the drawer's apps are loaded. */
	boolean isDraggingEnabled()
	{
		return model.isLoaderStopped();
	}

	@Override
	public void onBackPressed()
	{
		if (categoryFolder != null || categoriesPanel != null)
		{
			closeCategoryFolder();
			dismissCategoryPicker();
		}
		else if (isAllAppsVisible())
			hideAllApps();
		else
			super.onBackPressed();
	}

	/** Starts an app of the drawer's categories and counts it among the most used. */
	public boolean launchIntent(View v, Intent intent, Object tag)
	{
		boolean started = startActivitySafely(v, intent, tag);
		if (started)
			new Thread(new CategoryIntentRunnable(this, intent)).start();
		return started;
	}

	/** The favourites tab's options: adding the most used apps to the favourites. */
	void showFavoritesOptions()
	{
		new android.app.AlertDialog.Builder(this).setTitle(R.string.fav_options)
				.setItems(new String[] { getString(R.string.fav_import_most_used) }, new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(android.content.DialogInterface dialog, int which)
					{
						sendBroadcast(new Intent("com.calrerex.themer.ACTION_FAV_IMPORT_MOST_USED"));
					}
				}).show();
	}

	/** The first drag out of the drawer has shown the user how: its hint is not shown again. */
	void dismissAllAppsCling(View v)
	{
		sharedPrefs.edit().putBoolean("cling.allapps.dismissed", true).commit();
	}

	/** A drag out of the drawer goes on over the home screen. */
	void onAllAppsClingDismissed()
	{
		enterSpringLoadedDragMode();
	}

	/** An item dragged out of the drawer: the drawer gives way to the pages, which show their outlines and keep their orientation until the drop. */
	void enterSpringLoadedDragMode()
	{
		hideAllApps();
		workspace.setSpringLoaded(true);
		setRequestedOrientation(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
				? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** The drag out of the drawer is over: the home screen stays. */
	void exitSpringLoadedDragMode()
	{
		hideAllApps();
		workspace.setSpringLoaded(false);
	}

	/**
	 * After a widget's configuration: once the drop has settled (longer with extendedDelay) the home
	 * screen shows and onComplete runs; after a failed one the drag mode just ends (ConditionalRunnable).
	 */
	void exitDragModeDelayed(boolean success, boolean extendedDelay, Runnable onComplete)
	{
		workspace.postDelayed(new ConditionalRunnable(this, success, onComplete), extendedDelay ? 600 : 300);
	}

	/** Lets the screen turn again: at once, or once the pages have left the drag mode (RunWhenIdleRunnable). */
	void unlockScreenOrientation(boolean immediate)
	{
		Runnable unlock = new Runnable()
		{
			@Override
			public void run()
			{
				setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		};
		if (immediate)
			unlock.run();
		else
			workspace.post(new RunWhenIdleRunnable(workspace, unlock));
	}

	/** An item had no room on the current page: the home screen gets one more page and shows it. */
	void addNewPage(boolean unused)
	{
		sharedPrefs.edit().putInt(PreferenceConstants.NUM_HOME_SCREENS, workspace.getPageCount() + 1).commit();
		refreshWorkspace();
		workspace.setCurrentPage(workspace.getPageCount() - 1);
	}

	void showOutOfSpaceMessage(boolean hotseat)
	{
		Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
	}

	/** Opens the page and wallpaper editor (add, remove and order pages, choose wallpapers). */
	void changeWallpaper()
	{
		Intent intent = new Intent(this, MultiWallpaperChooser.class);
		intent.putExtra("numHomeScreens", workspace.getPageCount());
		intent.putExtra("multiMode", HomescreenPreferences.isWallpaperMultiMode(this));
		intent.putExtra("availableX", workspace.getWidth() > 0 ? workspace.getWidth() : getResources().getDisplayMetrics().widthPixels);
		intent.putExtra("availableY", workspace.getHeight() > 0 ? workspace.getHeight() : getResources().getDisplayMetrics().heightPixels);
		startActivityForResult(intent, REQUEST_PICK_WALLPAPER);
	}

	/** Shows or hides the wallpaper behind the pages. */
	public void updateWallpaperVisibility(boolean visible)
	{
		workspace.wallpaperVisible = visible;
		workspace.invalidate();
	}

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event)
	{
		if (keyCode == android.view.KeyEvent.KEYCODE_MENU)
		{
			showOptionsPopup();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** The menu key's options, in LauncherMenuItemClickListener's order: widget, shortcut, wallpaper, widget lock, settings. */
	void showOptionsPopup()
	{
		String[] items = { getString(R.string.group_widgets), getString(R.string.title_select_shortcut), getString(R.string.group_wallpapers),
				getString(HomescreenPreferences.isLockUiWidgets(this) ? R.string.menu_unlock_widgets : R.string.menu_lock_widgets),
				getString(R.string.group_themer_settings) };
		optionsPopup = new android.widget.ListPopupWindow(this);
		optionsPopup.setAdapter(new android.widget.ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		optionsPopup.setAnchorView(dragLayer);
		optionsPopup.setOnItemClickListener(new LauncherMenuItemClickListener(this));
		optionsPopup.show();
	}

	/** Lets the user pick an app that makes shortcuts (ACTION_CREATE_SHORTCUT). */
	void pickShortcut(int requestCode, int title)
	{
		Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		pick.putExtra(Intent.EXTRA_TITLE, getText(title));
		startActivityForResult(pick, requestCode);
	}

	/** The shortcut an app has made goes into the first free cell of the current page. */
	private void completeAddShortcut(Intent data)
	{
		ItemTag item = new ItemTag();
		item.intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		item.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		int screen = workspace.getCurrentPage();
		int[] cell = new int[2];
		if (item.intent == null)
			return;
		if (!workspace.getPageAt(screen).findCellForSpan(cell, 1, 1))
			showOutOfSpaceMessage(false);
		else
			addShortcut(item, screen, cell);
	}

	/** Opens the main menu (the long-press menu of the home screen). */
	void showMainMenu()
	{
		mainMenu = new MainMenuDialog(this, new MainMenuClickListener(this), 0);
		mainMenu.setAdapter(new MainMenuAdapter(this));
		mainMenu.show();
	}

	void dismissMainMenu()
	{
		if (mainMenu != null)
			mainMenu.dismiss();
		mainMenu = null;
	}

	/** Asks for the name to save the home screen under as a theme (the main menu's save entry). */
	void showSaveThemeDialog()
	{
		android.widget.EditText input = new android.widget.EditText(this);
		input.setText(PrefsNames.getExportedNameHistory(), android.widget.TextView.BufferType.EDITABLE);
		new android.app.AlertDialog.Builder(this).setMessage(R.string.save_theme_as).setView(input)
				.setPositiveButton(R.string.ok, new SaveNameClickListener(this, input))
				.setNegativeButton(R.string.cancel_action, new EmptyClickListener(this)).show();
	}

	/** Saves the home screen as a theme package under the name (BackupRestoreService writes it). */
	void saveTheme(String name)
	{
		runOnUiThread(new SaveThemeRunnable(this, name));
	}

	/** BackupRestoreService has saved the theme (or failed to): the progress closes, a failure shows its toast. */
	void onBackupComplete(boolean success, String action)
	{
		if (saveProgressDialog != null)
			saveProgressDialog.dismiss();
		saveProgressDialog = null;
		if (!success)
			Toast.makeText(this, R.string.toast_save_theme_failed, Toast.LENGTH_SHORT).show();
	}

	/** Shows the installed widgets; the one picked goes on the current page. */
	void addWidget()
	{
		pendingAddInfo.container = BaseItem.CONTAINER_DESKTOP;
		pendingAddInfo.screen = workspace.getCurrentPage();
		pendingAddInfo.cellX = -1;
		showAllApps(false);
		if (widgetsView == null)
		{
			widgetsView = (WidgetsCustomizedView) getLayoutInflater().inflate(R.layout.widgets_customized_view, dragLayer, false);
			dragLayer.addView(widgetsView);
			widgetsView.setup(this, dragController);
			widgetsView.onPackagesUpdated();
		}
		widgetsView.setVisibility(View.VISIBLE);
		widgetsView.bringToFront();
	}

	/** A widget of the widget list was dropped on a page: it is bound and goes into the cells it was dropped on. */
	void addAppWidgetFromDrop(WidgetItem item, int screen, int[] cell)
	{
		pendingAddInfo.container = BaseItem.CONTAINER_DESKTOP;
		pendingAddInfo.screen = screen;
		pendingAddInfo.cellX = cell[0];
		pendingAddInfo.cellY = cell[1];
		bindAppWidget(item.component);
	}

	/** The cell a dropped widget goes to, or null: the first free cells. */
	private int[] pendingCell()
	{
		return pendingAddInfo.cellX < 0 ? null : new int[] { pendingAddInfo.cellX, pendingAddInfo.cellY };
	}

	/** Keeps the current orientation while an item is dragged. */
	void lockScreenOrientation()
	{
		setRequestedOrientation(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
				? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	int getCurrentWorkspaceScreen()
	{
		return workspace.getCurrentPage();
	}

	/**
	 * Binds the picked provider to a new widget id of our host; when the user has not allowed this
	 * launcher to bind widgets yet, the system asks first (request REQUEST_BIND_APPWIDGET).
	 */
	void bindAppWidget(ComponentName provider)
	{
		pendingAppWidgetId = appWidgetHost.allocateAppWidgetId();
		if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(pendingAppWidgetId, provider))
		{
			configureOrAddAppWidget(pendingAppWidgetId);
			return;
		}
		Intent bindIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
		bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingAppWidgetId);
		bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
		startActivityForResult(bindIntent, REQUEST_BIND_APPWIDGET);
	}

	/** A bound widget with a configuration activity is configured first, then placed. */
	private void configureOrAddAppWidget(int appWidgetId)
	{
		AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
		if (info != null && info.configure != null)
		{
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
			return;
		}
		completeAddAppWidget(appWidgetId, pendingAddInfo.container, pendingAddInfo.screen, null, pendingCell());
	}

	/** The result of the system's bind permission prompt or of a widget's configuration activity. */
	private void onAppWidgetResult(int requestCode, int resultCode, Intent data)
	{
		int appWidgetId = data == null ? pendingAppWidgetId : data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingAppWidgetId);
		if (resultCode != RESULT_OK)
		{
			if (appWidgetId != -1)
				new WidgetDeleteThread(this, "deleteAppWidgetId", appWidgetId).start();
			if (requestCode == REQUEST_CREATE_APPWIDGET)
				new LauncherRelayoutRunnable(this, resultCode).run();
			return;
		}
		if (requestCode == REQUEST_BIND_APPWIDGET)
			configureOrAddAppWidget(appWidgetId);
		else
			new WidgetRestoreRunnable(this, appWidgetId, null, resultCode).run();
	}

	/**
	 * Puts the bound widget into the first free cells of the page that fit its span and stores it in
	 * the favorites table; with no room it is released again.
	 */
	void completeAddAppWidget(int appWidgetId, long container, int screen, AppWidgetHostView hostView, int[] cell)
	{
		AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
		if (info == null || screen < 0 || screen >= workspace.getPageCount())
		{
			appWidgetHost.deleteAppWidgetId(appWidgetId);
			return;
		}
		CellLayout layout = workspace.getPageAt(screen);
		LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(appWidgetId, info.provider);
		int[] span = getSpan(this, info);
		widget.spanX = Math.min(span[0], layout.getCountX());
		widget.spanY = Math.min(span[1], layout.getCountY());
		if (cell == null)
			cell = pendingCell();
		int[] cellXY = cell != null ? cell : new int[2];
		if (cell == null && !layout.findCellForSpan(cellXY, widget.spanX, widget.spanY))
		{
			appWidgetHost.deleteAppWidgetId(appWidgetId);
			Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
			return;
		}
		widget.container = container;
		widget.screen = screen;
		widget.cellX = cellXY[0];
		widget.cellY = cellXY[1];
		ContentValues values = new ContentValues();
		values.put("_id", ((LauncherApplication) getApplication()).getProvider().generateNewId());
		widget.writeTo(values);
		android.net.Uri uri = getContentResolver().insert(FavoritesUri.contentUri, values);
		if (uri != null)
			widget.id = Long.parseLong(uri.getLastPathSegment());
		// The user's own widget, unlike those of a theme, stays movable while the theme's are locked.
		PrefsNames.addUserWidget(appWidgetId);
		addWidgetView(widget, info);
	}

	/** Takes the item's view off its page, then its rows and widget (AppComparator.deleteItem). */
	void removeItem(View v)
	{
		BaseItem item = (BaseItem) v.getTag();
		if (v.getParent() != null)
			((android.view.ViewGroup) v.getParent()).removeView(v);
		widgetsToAdvance.remove(v);
		AppComparator.deleteItem(this, item);
	}

	/** Shows the frame to resize the widget (or icon) with. */
	void showResizeFrame(View v)
	{
		dragLayer.addResizeFrame(v, (CellLayout) v.getParent());
	}

	/** A resize has ended: the item's new cells are stored. */
	void onItemResized(View v)
	{
		BaseItem item = (BaseItem) v.getTag();
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
		item.cellX = lp.cellX;
		item.cellY = lp.cellY;
		item.spanX = lp.cellHSpan;
		item.spanY = lp.cellVSpan;
		ContentValues values = new ContentValues();
		values.put("cellX", item.cellX);
		values.put("cellY", item.cellY);
		values.put("spanX", item.spanX);
		values.put("spanY", item.spanY);
		getContentResolver().update(FavoritesUri.buildItemUri(item.id, false), values, null, null);
	}

	/** The smallest cells a widget can be resized to (its minimum resize size, else its minimum size). */
	static int[] getMinSpanForWidget(Launcher launcher, AppWidgetProviderInfo info)
	{
		AppWidgetProviderInfo min = new AppWidgetProviderInfo();
		min.minWidth = info.minResizeWidth > 0 ? info.minResizeWidth : info.minWidth;
		min.minHeight = info.minResizeHeight > 0 ? info.minResizeHeight : info.minHeight;
		return getSpan(launcher, min);
	}

	/** The smallest cells (x, y) a widget can be resized to. */
	static int[] getMinResizeSpan(Context context, AppWidgetProviderInfo info)
	{
		AppWidgetProviderInfo min = new AppWidgetProviderInfo();
		min.minWidth = info.minResizeWidth > 0 ? info.minResizeWidth : info.minWidth;
		min.minHeight = info.minResizeHeight > 0 ? info.minResizeHeight : info.minHeight;
		return getSpan(context, min);
	}

	/** The cells (x, y) a widget needs for its minimum size, one cell per 74dp less the 2dp margin. */
	static int[] getSpan(Context context, AppWidgetProviderInfo info)
	{
		float cell = 74 * context.getResources().getDisplayMetrics().density;
		return new int[] { Math.max(1, (int) Math.ceil((info.minWidth - 2) / cell)),
				Math.max(1, (int) Math.ceil((info.minHeight - 2) / cell)) };
	}
}
