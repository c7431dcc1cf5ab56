/*
 * Renders a home-screen widget into RemoteViews and pushes it through WidgetUpdater. updateWidget
 * first finishes any pending template restore through loadConfiguration, which reads the widget's
 * cell size from a content provider and stores size and scale on the WidgetPreset. Until that size
 * is known, a loading layout is shown. Widgets with no saved size get the unconfigured layout. The
 * rest get the main layout filled by the preset, a full-area tap target and a touch area per
 * module from addTouchAreas, and on newer platforms a landscape-scaled copy paired with it.
 */
package org.qualevik.zwlib.status;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import java.io.File;

import org.qualevik.zwlib.ClickActivity;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.preset.ConfigData;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.TemplateFolderInfo;
import org.qualevik.zwlib.preset.TemplateInfo;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.util.Logger;

public class UpdateManager {

	/**
	 * forceUpdate redraws even when the preset reports no render pending. The method returns early
	 * while a restore is still waiting, when no size is saved, or when nothing needs redrawing.
	 */
	@SuppressLint("NewApi")
	public static void updateWidget(final Context context, final int widgetId, final boolean forceUpdate) {
		if (Logger.enabled) Logger.debug("UpdateManager","Updating widget " + widgetId);
		final RootProvider root = RootProvider.getInstance(context);
		final GlobalPreset globalPreset = root.getWeatherConfig();
		final WidgetPreset widget = root.getWidgetInstance(widgetId);
		String packageName = context.getApplicationContext().getPackageName();
		if (widget.getLabel() != null) {
			// A non-null label marks a restore in progress. It is cleared only after
			// loadConfiguration returns true, so a false result shows the loading layout and the
			// next update tries again.
			if (!loadConfiguration(widget, context, widgetId, widget.getLabel())) {
				if (Logger.enabled) Logger.debug("UpdateManager", "Waiting for Themer to return size after restore");
				RemoteViews loadingView = new RemoteViews(packageName, LayoutIds.widget_loading);
				WidgetUpdater.updateWidget(context, widgetId, loadingView);
				return;
			}
			if (Logger.enabled) Logger.debug("UpdateManager", "Themer restore complete, clearing config file pointer");
			widget.setLabel(null);
		}
		PendingIntent pendingIntent = ClickActivity.getTapIntent(context, widgetId, -1);

		RemoteViews finalViews;
		if (!widget.hasSavedSize()) {
			if (Logger.enabled) Logger.debug("UpdateManager","No configuration, using config layout");
			final RemoteViews unconfigured = new RemoteViews(packageName, LayoutIds.widget_unconfigured);
			if (pendingIntent != null) unconfigured.setOnClickPendingIntent(ViewIds.widget_content, pendingIntent);
			// The two-argument RemoteViews constructor pairs a landscape and a portrait layout and
			// needs API 16, hence the SDK check; the themer package takes this path on any SDK.
			// When the preset's orientation equals ORIENTATION_LANDSCAPE, the plain layout fills
			// the landscape slot; otherwise the two swap.
			if (QualevikApp.isThemerPackage() || Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				final RemoteViews unconfiguredRotate = new RemoteViews(packageName, LayoutIds.widget_unconfigured_rotate);
				if (globalPreset.getLandscapeOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
					final RemoteViews unconfiguredWrapper = new RemoteViews(unconfigured, unconfiguredRotate);
					WidgetUpdater.updateWidget(context, widgetId, unconfiguredWrapper);
				} else {
					final RemoteViews unconfiguredWrapper = new RemoteViews(unconfiguredRotate, unconfigured);
					WidgetUpdater.updateWidget(context, widgetId, unconfiguredWrapper);
				}
			} else {
				WidgetUpdater.updateWidget(context, widgetId, unconfigured);
			}
			return;
		}
		// A redraw happens only when it is forced, when the preset flags a render as pending, or
		// when running as the themer package.
		if (!forceUpdate && !widget.isRenderPending() && !QualevikApp.isThemerPackage()) {
			if (Logger.enabled) Logger.debug("UpdateManager", "Skipping redraw " + widgetId + ", it says its not needed");
			return;
		}
		RemoteViews views;
		if (QualevikApp.isGalaxyS4) {
			views = new RemoteViews(packageName, LayoutIds.widget_main);
		} else {
			views = new RemoteViews(packageName, LayoutIds.widget_main);
		}
		// Empties widget_content so that only the children added below are in it.
		views.removeAllViews(ViewIds.widget_content);

        // An OutOfMemoryError while the preset draws is caught so the widget is still pushed; the
        // module level is then set to 15.
        try {
            widget.applyToRemoteViews(views,packageName);
        } catch (OutOfMemoryError e) {
            Logger.error("UpdateManager","OutOfMemory while rendering WP: " + widget.getId());
            widget.setModuleLevel(15);
        }

		RemoteViews tapArea = new RemoteViews(packageName, LayoutIds.widget_toucharea_full);
		tapArea.setOnClickPendingIntent(ViewIds.touch_area, pendingIntent);
		views.addView(ViewIds.widget_content, tapArea);

		// Up to API 15 only one layout is built, with touch areas in the preset's own coordinates.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			for (int i = 0; i < widget.getModuleCount(); i++) {
				addTouchAreas(i, widget, views, packageName, false);
			}
			finalViews = views;
		} else {
			// The clone is taken before any module areas are added, so views gets areas from the
			// stored size and scaledViews gets areas mapped onto the landscape size.
			RemoteViews scaledViews = views.clone();

			for (int i = 0; i < widget.getModuleCount(); i++) {
				addTouchAreas(i, widget, views, packageName, false);
				addTouchAreas(i, widget, scaledViews, packageName, true);
			}
			if (globalPreset.getLandscapeOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				finalViews = new RemoteViews(views, scaledViews);
			} else {
				finalViews = new RemoteViews(scaledViews, views);
			}
		}

		WidgetUpdater.updateWidget(context, widgetId, finalViews);
	}

	/**
	 * Places a module's clickable view between four padding images whose bitmaps set its margins.
	 * Modules that are absent, have no click intent or have an empty render rectangle get no touch
	 * area.
	 */
	private static void addTouchAreas(int moduleId, WidgetPreset widget, RemoteViews out, String packageName, boolean landscape)  {
		ModulePreset module = widget.getModule(moduleId);
		PendingIntent cIntent = module != null ? module.getClickIntent(moduleId) : null;
		Rect touchRect = module != null ? module.getRenderBounds() : null;

		// Don't create touch areas with 0 size
		if (touchRect == null || cIntent == null || touchRect.width() <= 0 || touchRect.height() <= 0)
			return;

		if (Logger.enabled) Logger.verbose("UpdateManager", "Touchrect: " + touchRect.toShortString());

		int left, right, top, bottom;
		float wWidth = widget.getWidth();
		float wHeight = widget.getHeight();
		// Margins are the rectangle's distances to each widget edge: a 400x200 widget with rect
		// (50,20)-(150,120) gives left 50, right 250, top 20, bottom 80.
		if (!landscape) {
			left = touchRect.left;
			right = (int) (wWidth - touchRect.left - touchRect.width());
			top = touchRect.top;
			bottom = (int) (wHeight - touchRect.top - touchRect.height());
		} else {
			float wLWidth = widget.getLandscapeWidth();
			float wLHeight = widget.getLandscapeHeight();

			// Fits the widget into the landscape size keeping its aspect ratio, centres it, then
			// maps the rect. With 400x200 scaled into 600x150: scale = min(1.5, 0.75) = 0.75,
			// paddingLeft 150, paddingTop 0, so the rect above gives left 187, right 338, top 15,
			// bottom 60.
			float scale = Math.min(wLWidth / wWidth, wLHeight/wHeight);

			float paddingLeft = Math.max(0f, (wLWidth - wWidth*scale) / 2f);
			float paddingTop = Math.max(0f, (wLHeight - wHeight*scale) / 2f);
			left = (int) (touchRect.left*scale + paddingLeft);
			right = (int) (wLWidth - left - touchRect.width()*scale);
			top = (int) (touchRect.top*scale + paddingTop);
			bottom = (int) (wLHeight - top - touchRect.height()*scale);
		}

		RemoteViews toAdd = new RemoteViews(packageName, LayoutIds.widget_toucharea);
		// Each bitmap carries its margin in one dimension and 1 pixel in the other.
		setTouchAreaBitmap(toAdd, ViewIds.left_padding, left, 1);
		setTouchAreaBitmap(toAdd, ViewIds.right_padding, right, 1);
		setTouchAreaBitmap(toAdd, ViewIds.top_padding, 1, top);
		setTouchAreaBitmap(toAdd, ViewIds.bottom_padding, 1, bottom);

		toAdd.setOnClickPendingIntent(ViewIds.touch_area, cIntent);
		out.addView(ViewIds.widget_content, toAdd);
	}

	/**
	 * Bitmap.createBitmap rejects sizes below 1, so zero or negative margins are raised to 1. If
	 * allocation still fails, the error is logged and the view's bitmap is not set.
	 */
	private static void setTouchAreaBitmap(RemoteViews views, int id, int width, int height) {
		width = Math.max(1, width);
		height = Math.max(1, height);
		try {
			Bitmap empty = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
			views.setImageViewBitmap(id, empty);
		} catch (OutOfMemoryError e) {
			Logger.error("UpdateManager","Unable to allocate touch area, memory full");
		}
	}

	/**
	 * Size is cell size times cell count: 80x100 cells in 4 columns and 2 rows give 320x200.
	 * Returns false only when the provider gives a row whose product is zero. A null cursor or an
	 * empty result leaves the size at 0, logs a warning and returns true.
	 */
	private static boolean loadConfiguration(WidgetPreset widget, Context context, int widgetId, String label) {
		Logger.critical("UpdateManager", "Loading configuration for Qualevik Widget: " + widgetId);

		File templateFile = new File(label);
		int height = 0;
		int width = 0;
		float density = context.getResources().getDisplayMetrics().density;

		String uriString = "content://com.calrerex.themer.widgetinfo/" + widgetId;
		Cursor cursor = context.getContentResolver().query(Uri.parse(uriString), null, null, null, null);
		if (cursor != null) {
			try {
			if (cursor.moveToFirst()) {
			int cellWidth = cursor.getInt(cursor.getColumnIndex("CELL_WIDTH"));
			int cellHeight = cursor.getInt(cursor.getColumnIndex("CELL_HEIGHT"));
			int numRows = cursor.getInt(cursor.getColumnIndex("NUM_ROWS"));
			int numCols = cursor.getInt(cursor.getColumnIndex("NUM_COLS"));
			width = cellWidth * numCols;
			height = cellHeight * numRows;
			if (Logger.enabled) Logger.debug("UpdateManager",
					"W/H C/R: " + cellWidth + "/" + cellHeight + " " + numRows + "/" + numCols);
			if (width == 0 || height == 0) {
				return false;
			}
			}
			} finally {
				cursor.close();
			}
		}
		// The label is the template's file path; its parent folder and name locate the template's
		// ConfigData.
		final TemplateFolderInfo folderInfo = new TemplateFolderInfo(context, 1, templateFile.getParent());
		final TemplateInfo templateInfo = new TemplateInfo(templateFile.getName(), folderInfo);
		final ConfigData configData = templateInfo.getInfo();

		// The template's dp size is turned into pixels by density and fitted into the measured
		// size, then multiplied by widgetScale. With dpiWidth 200, dpiHeight 120, density 2 and
		// 320x200: min(400/320, 240/200) = 1.2. If data is missing, scale stays 1.0 and setScale
		// is skipped.
		double scale = 1.0d;
		if (configData != null && configData.dpiHeight > 0 && configData.dpiWidth > 0 && height > 0 && width > 0) {
			double topScale = (double) configData.dpiWidth * density / width;
			double rightScale = (double) configData.dpiHeight * density / height;
			scale = Math.min(topScale, rightScale) * configData.widgetScale;
		}

		if (width > 0 && height > 0) {
			if (scale != 1.0d) widget.setScale(scale);
			widget.setSize(width, height);
		} else {
			Logger.warn("UpdateManager", "Invalid height/width from provider!");
		}

		return true;
	}

}
