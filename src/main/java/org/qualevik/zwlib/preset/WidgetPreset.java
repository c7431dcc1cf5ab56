/*
 * Keeps one home-screen widget's settings in a SharedPreferences file named after the widget id,
 * along with an ordered tree of module presets whose names are stored as a colon-joined string
 * under "preset_modulelist". The constructor sets defaults, reads the host category, rebuilds the
 * module list from that string and runs the template upgrade pass. Drawing goes through
 * renderPreview, which reallocates a shared preview bitmap when the size changed or the bitmap was
 * freed, then lets each module draw into it while holding lock. showPreview, applyToRemoteViews
 * and createPreviewBitmap all publish that bitmap. Each change to the module list here happens
 * under lock and is followed by re-serializing the names.
 */
package org.qualevik.zwlib.preset;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.qualevik.zwlib.ArrayIds;
import org.qualevik.zwlib.CrashHelper;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.status.LocalityManager;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.prefs.CalendarPickerPreference;
import org.qualevik.zwlib.render.RenderModule;
import org.qualevik.zwlib.render.UnsupportedModule;

@SuppressLint("UseSparseArrays")
public class WidgetPreset extends BasePreset {

	private int presetId;
	private String label;
	/**
	 * Module presets keyed by module name; the order of getSortedNodes is the render order and the
	 * serialized order.
	 */
	private ModuleList modules = new ModuleList();
	/**
	 * Shared render target, reused across renders and recreated by renderPreview when missing,
	 * recycled or stale in size.
	 */
	private Bitmap preview;
	private LinkedList<Placeholder> layers = new LinkedList<Placeholder>();
	@SuppressLint("InlinedApi") private int widgetCategory = AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN;
	/**
	 * Guards modules and preview; it is held across whole render passes so module changes cannot
	 * interleave with drawing.
	 */
	private final Object lock = new Object();
	/**
	 * Cached package info, rebuilt by getWidgetPackage when the stored package source changes.
	 */
	private TemplateFolderInfo widgetPackage = null;
	/**
	 * Set by setSize and setLandscapeSize so the next renderPreview allocates a bitmap at the new
	 * size.
	 */
	private boolean sizeChanged = false;
	/**
	 * Starts true so the first isRenderPending call asks for a render; cleared at the start of
	 * each render pass and set again on any module failure.
	 */
	private boolean renderPending = true;
	/**
	 * Set by writePreset and read by saveToFile to choose between deleting the temp file and
	 * renaming it.
	 */
	private boolean writeFailed = false;
	
	@SuppressLint("NewApi")
	public WidgetPreset(Context ctx, int id) {
		super(ctx);
		// The id must be set before any pref access, because getPrefsName builds the preference
		// file name from it.
		presetId = id;
		
		// Load defaults for this preset
		setDefaultInt("pref_widget_bgcolor", 570425344);
		setDefaultString("pref_widget_location", "LOC_AUTOMATIC");
		setDefaultString("pref_widget_clickarea", "org.qualevik.zwlib.action.config");
		setDefaultString("pref_widget_calendar", "ALL");
		setDefaultString("pref_widget_name", "Widget " + id);

		// Template version will be 0 for new presets
		setDefaultInt("pref_template_version", 0);
		
		setDefaultInt("pref_widget_scale", 100);
		setDefaultString("pref_widget_package", "");
		
		// Widget type
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			AppWidgetManager awMgr = AppWidgetManager.getInstance(ctx);
			Bundle opts = awMgr.getAppWidgetOptions(id);
			if(opts != null) {
				widgetCategory = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN);
			}
		}
		String modulesString = getString("preset_modulelist");
		loadModules(modulesString);
		
		// Runs after loadModules so that each loaded module takes part in the version upgrade.
		upgradeTemplate();
	}

	/**
	 * Writes the full template to a temp file and only replaces outFile when writePreset reports
	 * success, so a failed write leaves any previous file in place.
	 */
	public void saveToFile(final Handler msgHandler, File outFile, boolean includePrefs, boolean includeAssets) {
		
		// Save to a temporary file first, then rename it
	    File temp = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		
		try {
			// The temp file is created beside outFile, which keeps the final rename within one
			// directory.
			temp = File.createTempFile("prefix", "extension", outFile.getParentFile());
			fos = new FileOutputStream(temp);
			bos = new BufferedOutputStream(fos);
			writePreset(msgHandler, includePrefs, includeAssets, true, bos);
		} catch (FileNotFoundException e) {
			QualevikApp.postError(msgHandler, getContext(), e);
			e.printStackTrace();
		} catch (IOException e) {
			QualevikApp.postError(msgHandler, getContext(), e);
			e.printStackTrace();
		} finally {
			// Both streams exist only if opening succeeded; closing bos flushes the buffered data
			// before the rename.
			if(bos != null && fos != null) {
				try {
					bos.close();
					if(writeFailed) {
						temp.delete();
					} else {
						temp.renameTo(outFile);
					}
				} catch (IOException e) {
					QualevikApp.postError(msgHandler, getContext(), e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes this preset through TemplateManager.saveTemplate; errors are posted to msgHandler
	 * rather than thrown, and writeFailed records the outcome.
	 */
	public void writePreset(Handler msgHandler, boolean includePrefs, boolean includeAssets, boolean includePreview, OutputStream out) {
		Logger.info("WidgetPreset", "Saving profile");
		// Cell counts and dp sizes are refreshed in prefs first, so the saved template carries the
		// current dimensions.
		storeDimensions();
		// Assumed failed until saveTemplate returns normally.
		writeFailed = true;
		
		try {
			Bitmap previewBitmap = null;
			
			if(includePreview) {
				previewBitmap = createPreviewBitmap();
			} else {
				// Without a preview, a blank 10x10 bitmap is passed so saveTemplate always gets a
				// bitmap.
				previewBitmap = Bitmap.createBitmap(10, 10, Config.ARGB_8888);
			}
			TemplateManager.saveTemplate(getContext(), this, previewBitmap, includePrefs, includeAssets, out);
			writeFailed = false;
		} catch (IOException e) {
			QualevikApp.postError(msgHandler, getContext(), e);
			e.printStackTrace();
		} catch (JSONException e) {
			QualevikApp.postError(msgHandler, getContext(), e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces all modules with those of the imported template, then records the package and
	 * resets the click area. The returned value comes from importTemplate.
	 */
	public boolean readPreset(Handler msgHandler, InputStream in, TemplateFolderInfo tfi) {
		
		// Make sure any present modules get cleaned up
		synchronized(lock) {
			for(ModulePreset tmp : modules.getSortedNodes()) {
				tmp.deletePrefsFile();
			}
			modules.clear();
			putString("preset_modulelist", serializeModules());
		}
		
		// Resetting the version to 0 makes the upgradeTemplate call below run every imported
		// module's onTouch starting from version 0.
		this.putInt("pref_template_version", 0);
		boolean result = TemplateManager.importTemplate(msgHandler, getContext(), this, in);
		
		// Make sure the updated package is saved (or cleared if this wasn't a plugin template)
		this.putString("pref_widget_package", tfi != null && tfi.isPlugin() ? tfi.getSource() : "");
		upgradeTemplate();
		
		// Reset the click area unless this is a themer package
		if(!QualevikApp.isThemerPackage()) {
			putString("pref_widget_clickarea", "org.qualevik.zwlib.action.config");
		}
		
		// The current cell size is recorded as the widget's minimum size.
		putInt("preset_widgetmincols", getCols());
		putInt("preset_widgetminrows", getRows());
		
		return result;
	}

	@Override
	public void deletePrefsFile() {
		if(Logger.enabled) {
			Logger.debug("WidgetPreset", "Destroy");
		}
		synchronized(lock) {
			for(ModulePreset tmp : modules.getSortedNodes()) {
				tmp.deletePrefsFile();
			}
			modules.clear();
			putString("preset_modulelist", serializeModules());
			if(preview != null && !preview.isRecycled()) {
				preview.recycle();
			}
		}
		super.deletePrefsFile();
	}

	@TargetApi(17)
	public boolean isKeyguard() {
		return widgetCategory == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD;
	}

	public boolean hasNoValidPackage() {
		return getWidgetPackage() == null || getWidgetPackage().allowsSave();
	}

	/**
	 * Stores the scale as a whole percent: 1.25 gives 125, which getScale reads back as 125 / 100f
	 * = 1.25.
	 */
	public void setScale(double scale) {
		int percent = (int)Math.round(scale * 100);
		if(Logger.enabled) {
			Logger.debug("WidgetPreset", "Scaling by: " + scale + ", to: " + percent);
		}
		putInt("pref_widget_scale", percent);
	}
	
	/**
	 * New modules get a random UUID as their name, which is also their key in the list and the
	 * serialized string.
	 */
	public ModulePreset addModule(String moduleType) {
		ModulePreset newModule = new ModulePreset(this, UUID.randomUUID().toString(), moduleType);
		synchronized(lock) {
			modules.appendNode(newModule.getModuleName(), newModule);
			putString("preset_modulelist", serializeModules());
		}
		return newModule;
	}
	
	/**
	 * The copy gets a fresh UUID name and is appended at the end of the list; the new name is
	 * returned.
	 */
	public String duplicateModule(ModulePreset duplicate) {
		String newModuleName = UUID.randomUUID().toString();
		synchronized(lock) {
			modules.appendNode(newModuleName, new ModulePreset(this, newModuleName, duplicate));
			putString("preset_modulelist", serializeModules());
		}
		return newModuleName;
	}
	
	public void putModule(ModulePreset mp) {
		synchronized(lock) {
			modules.appendNode(mp.getModuleName(), mp);
			putString("preset_modulelist", serializeModules());
		}
	}
	
	/**
	 * For a folder, all its descendants are gathered before the folder itself, so children are
	 * removed and their prefs files deleted first.
	 */
	public void removeModule(ModulePreset removeModule) {
		if(removeModule != null) {
			synchronized(lock) {
				LinkedList<ModulePreset> removeModules = new LinkedList<ModulePreset>();
				if(removeModule.isFolder()) {
					LinkedList<ModulePreset> children = getChildModules(removeModule, true);
					removeModules.addAll(children);
				}
				removeModules.add(removeModule);
				
				// Now remove all with their props
				for(ModulePreset mp : removeModules) {
					modules.removeByKey(mp.getModuleName());
					mp.deletePrefsFile();
				}
				putString("preset_modulelist", serializeModules());
			}
		} else {
			// A null argument is only logged.
			Logger.error("WidgetPreset", "Removal of invalid module: " + removeModule);
		}
	}
	
	public void replaceModule(ModulePreset oldModule, ModulePreset newModule) {
		synchronized(lock) {
			modules.moveAfter(oldModule, newModule);
			putString("preset_modulelist", serializeModules());
		}
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Returns null and logs an error when index is not below the module count.
	 */
	public ModulePreset getModule(int index) {
		ModulePreset result = null;
		if(modules.size() > index) {
			result = modules.getByIndex(index);
		} else {
			Logger.error("WidgetPreset", "Requested invalid module: " + index);
		}
		return result;
	}

	public ModulePreset findModule(String moduleName) {
		return modules.getByKey(moduleName);
	}

	/**
	 * A new TemplateFolderInfo is built only when the pref holds a non-empty value other than
	 * "null" and that value differs from the cached package's source.
	 */
	public TemplateFolderInfo getWidgetPackage() {
		String val = getString("pref_widget_package");
		if(val != null && val.length() > 0 && !val.equalsIgnoreCase("null") && (
				widgetPackage == null 
				|| !widgetPackage.getSource().equals(val))) {
			widgetPackage = new TemplateFolderInfo(getContext(), 
					3, 
					val);
		}
		return widgetPackage;
	}
	
	/**
	 * "LOC_AUTOMATIC" uses the fetcher's current locality; any other value is passed to the
	 * fetcher to find or create a locality.
	 */
	public Locality getLocation() {
		String val = getString("pref_widget_location");
		Locality loc;
		LocalityManager wf = RootProvider.getInstance(getContext()).getWeatherFetcher();
		if(val.equals("LOC_AUTOMATIC")) {
			loc = wf.getLocality();	
		} else {
			loc = wf.findOrCreateLocality(val);
		}
		return loc;
	}
	
	public String[] getCalendars() {
		String val = getString("pref_widget_calendar");
		return CalendarPickerPreference.parseCalendars(val);
	}
	
	public String getName() {
		return getString("pref_widget_name");
	}
	
	public void setLocation(String value) {
		putString("pref_widget_location", value);
	}

	public int getBackgroundColor() {
		return getInt("pref_widget_bgcolor");
	}
	
	public int getCols() {
		return getInt("preset_widgetcols");
	}
	
	/**
	 * Without the pro version the stored click area is ignored and the config action is always
	 * returned.
	 */
	public String getClickArea() {
		
		if(QualevikApp.isProVersion()) {
			return getString("pref_widget_clickarea");
		} else {
			return "org.qualevik.zwlib.action.config";
		}
	}
	
	/**
	 * Stored pixel width; when it is missing or not positive, a width is derived from the column
	 * count with scaleSmallDp.
	 */
	public int getWidth() {
		int width = getPrefs().getInt("preset_widgetwidth", 0);
		if(width <= 0) {
			width = RenderModule.scaleSmallDp(getContext(), getCols());
		}
		return width;
	}

	public int getDpiWidth() {
		return getInt("preset_dpiwidth");
	}
	
	/**
	 * Falls back to the portrait width when no landscape width has been stored.
	 */
	public int getLandscapeWidth() {
		int width = getPrefs().getInt("preset_widgetlandscapewidth", 0);
		if(width <= 0) {
			width = getWidth();
		}
		return width;
	}
	
	public int getRows() {
		return getInt("preset_widgetrows");
	}
	
	/**
	 * Stored pixel height; when it is missing or not positive, a height is derived from the row
	 * count with scaleLargeDp.
	 */
	public int getHeight() {
		int height = getPrefs().getInt("preset_widgetheight", 0);
		if(height <= 0) {
			height = RenderModule.scaleLargeDp(getContext(), getRows());
		}
		return height;
	}

	public int getDpiHeight() {
		return getInt("preset_dpiheight");
	}

	public int getLandscapeHeight() {
		int height = getPrefs().getInt("preset_widgetlandscapeheight", 0);
		if(height <= 0) {
			height = getHeight();
		}
		return height;
	}
	
	public float getScale() {
		return getPrefs().getInt("pref_widget_scale", 100)
				/ 100f;
	}
	
	@TargetApi(16)
	public void updateSizeFromOptions(Bundle newOptions, int currentOrientation, boolean portrait) {
		if(newOptions != null) {
			float density = getContext().getResources().getDisplayMetrics().density;

			// Convert the reported dp sizes to pixels
			String key = AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH;
			int px = (int) (newOptions.getInt(key) * density);
			int width = px;
			
			key = AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT;
			px = (int) (density * newOptions.getInt(key));
			int height = px;
			
			if(portrait) {
				setSize(width, height);
			} else {
				setLandscapeSize(width, height);
			}
		}
	}
	
	/**
	 * Writes only when the size differs from the current value, which may itself be a fallback, so
	 * repeating a size does not force a new bitmap.
	 */
	public void setSize(int width, int height) {
		if(width != getWidth() || height != getHeight()) {
			if(Logger.enabled) {
				Logger.debug("WidgetPreset", "Setting size to: " + width + "x" + height);
			}
			putInt("preset_widgetwidth", width);
			putInt("preset_widgetheight", height);
			sizeChanged = true;
		}
	}
	
	public void setLandscapeSize(int width, int height) {
		if(width != getLandscapeWidth() || height != getLandscapeHeight()) {
			if(Logger.enabled) {
				Logger.verbose("WidgetPreset", "Setting landscape size to: " + width + "x" + height);
			}
			putInt("preset_widgetlandscapewidth", width);
			putInt("preset_widgetlandscapeheight", height);
			sizeChanged = true;
		}
	}
	
	public int getModuleCount() {
		return modules.size();
	}
	
	/**
	 * Creates one module per entry in the modules_available resource array and drops those that
	 * come back null or as UnsupportedModule.
	 */
	public List<RenderModule> getAvailableModules() {
		List<RenderModule> result = new LinkedList<RenderModule>();
		
		String[] mods = getContext().getResources().getStringArray(ArrayIds.modules_available);
		for(String mod : mods) {
			RenderModule rm = ModulePreset.createModule(getContext(), mod, null, null);
			if(rm != null && !(rm instanceof UnsupportedModule)) {
				result.add(rm);
			}
		}
		
		return result;
	}
	
	public int getLayerCount() {
		return layers.size();
	}
	
	public Placeholder getLayer(int index) {
		Placeholder p = null;
		if(index < layers.size()) {
			p = layers.get(index);
		}
		return p;
	}

	/**
	 * Renders only the given modules, plus each folder's descendants, and reuses the container's
	 * module_content ImageView, inflating and adding one if none exists.
	 */
	public void showPreview(ViewGroup container, Collection<ModulePreset> modules) {
		renderPreview(modules);
		ImageView widgetContent = (ImageView)container.findViewById(ViewIds.module_content);
		if(widgetContent == null) {
			View v = View.inflate(getContext(), LayoutIds.widget_content_center, null);
			widgetContent = (ImageView) v;
			container.addView(widgetContent);
		}
		
		widgetContent.setImageBitmap(preview);
	}
	
	public void applyToRemoteViews(RemoteViews widget, String packageName) {
		// A null collection makes renderPreview draw every module.
		renderPreview((Collection<ModulePreset>)null);
		widget.setInt(ViewIds.widget_content, "setBackgroundColor", getBackgroundColor());

		// Modules
		RemoteViews rContainer = new RemoteViews(packageName, LayoutIds.widget_content_center);
		rContainer.setImageViewBitmap(ViewIds.module_content, preview);		
		widget.addView(ViewIds.widget_content, rContainer);
	}
	
	/**
	 * Renders all modules, scales the result onto a full-size canvas filled with the theme preview
	 * colour, then resizes it to a 320 dpi bitmap.
	 */
	public Bitmap createPreviewBitmap() {
		renderPreview((Collection<ModulePreset>)null);
		
		GlobalPreset theme = RootProvider.getInstance(getContext()).getWeatherConfig();
		
		Bitmap finalPreview = Bitmap.createBitmap(getWidth(), 
				getHeight(), 
				Config.ARGB_8888);
		
		finalPreview.eraseColor(theme.getPreviewBgColor());	// Preview bg color
		
		Canvas c = new Canvas(finalPreview);

		// Update size based on actual render
		float ratio = (float)getWidth() / (float)preview.getWidth();
		c.scale(ratio, ratio);
		c.drawBitmap(preview, 0, 0, null);
		
		int screenDensity = getContext().getResources().getDisplayMetrics().densityDpi;
		
		Bitmap result;
		if(screenDensity == 320) {
			finalPreview.setDensity(screenDensity);
			result = finalPreview;
		} else {
			// At densityDpi 480 the scale is 1.5, so a 1080x540 preview becomes 720x360 and is
			// tagged as 320 dpi; the unscaled bitmap is recycled.
			float scale = screenDensity / 320f;
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(finalPreview, 
					Math.max(1, (int)(finalPreview.getWidth() / scale)), 
					Math.max(1, (int)(finalPreview.getHeight() / scale)),
					false);
			finalPreview.recycle();
			scaledBitmap.setDensity(320);
			result = scaledBitmap;
		}
		
		return result;
	}
	
	/**
	 * Set the module refresh level
	 * @param updateMode Update mode to pass to the module
	 */
	public void setModuleLevel(int updateMode) {
		synchronized(lock) {
			// Forces the next isRenderPending call to return true.
			renderPending = true;
			for(ModulePreset mp : modules.getSortedNodes()) {
				mp.sendToModule(updateMode);
			}
		}
	}
	
	/**
	 * With no modules this always returns true. Otherwise it returns true if any module's
	 * applyAdvanced returns true or renderPending is set. A module that throws is reported, and
	 * the flag is set.
	 */
	public boolean isRenderPending() {
		boolean doRender = false;
		if(getModuleCount() != 0) {
			doRender = false;
			for(int i = 0; i < getModuleCount(); i++) {
				ModulePreset preset = getModule(i);
				if(preset != null) {
					try {
						if(preset.applyAdvanced()) {
							doRender = true;
						}
					} catch (Exception e) {
						CrashHelper.reportException(getContext(), e);
						renderPending = true;
					}
				}
			}
			
			if(doRender || renderPending) {
				doRender = true;
			}	
		} else {
			doRender = true;
		}
		
		return doRender;
	}
	
	/**
	 * Caller passes the modules to draw; null or empty means every module in sorted order.
	 */
	private void renderPreview(Collection<ModulePreset> modulesToRender) {
		synchronized(lock) {
			// Create/clear canvas
			if(sizeChanged || preview == null
					|| preview.isRecycled()) {
				
				Display display = ((WindowManager)(getContext().getSystemService("window"))).getDefaultDisplay();
				Point size = new Point();
				
				display.getSize(size);
				
				int width = getWidth();
				int height = getHeight();
				
				// Themer packages skip the area cap and get a bitmap at the full widget size.
				if(!QualevikApp.isThemerPackage()) {
					float maxSize = 2f / 3f;
					
					// Limit the bitmap to two thirds of the screen area
					float maxArea = size.y * size.x * maxSize;
	
					float area = width * height;
					
					if(area > maxArea) {
						float scale = maxArea / area;
						if(Logger.enabled) {
							Logger.debug("WidgetPreset", "Bitmap too big, scaling by: " + scale);
						}
						width = Math.max(1, (int)(width * scale));
						height = Math.max(1, (int)(height * scale));
					}
				}
				preview = Bitmap.createBitmap(width, height, Config.ARGB_8888);
				sizeChanged = false;
			} else {
				// An existing bitmap of the right size is cleared to transparent instead of being
				// reallocated.
				preview.eraseColor(0);
			}
			
			Collection<ModulePreset> localModules;
			
			if(modulesToRender == null || modulesToRender.size() == 0) {
				localModules = modules.getSortedNodes();
			} else {
				localModules = new LinkedList<ModulePreset>();
				for(ModulePreset mp : modulesToRender) {
					localModules.add(mp);
					if(mp.isFolder()) {
						LinkedList<ModulePreset> children = modules.getChildren(mp, true);
						localModules.addAll(children);
					}
				}
			}
			
			
			// The ratio tells modules how far the bitmap was shrunk, e.g. 1152 / 1600 = 0.72 in
			// the example above.
			float ratio = (float)preview.getWidth() / (float)getWidth();
			
			// Cleared before drawing so that only failures during this pass set it again.
			renderPending = false;
			for(ModulePreset mp : localModules) {
				try {
					
					if(mp != null && getContext() != null) {
						RenderModule rm = mp.getRenderModule();
						if(rm != null) {
							// Make sure no two modules try to render at the same time
							synchronized(rm) {
								rm.render(getContext(), preview, presetId, ratio);
							}
						} else {
							Logger.error("WidgetPreset", "Null render module!");
						}
					} else {
						Logger.error("WidgetPreset", "Module preset or context null!");
					}
					
				}
				catch(OutOfMemoryError e) {
					Logger.error("WidgetPreset", "OutOfMemory while rendering WP: " + getId());
					// The lock is reentrant, so calling setModuleLevel here from inside the locked
					// render does not block.
					setModuleLevel(15);
					renderPending = true;
				}
				catch(Exception e) {
					if(e.getClass().equals(OutOfMemoryError.class)) {
						Logger.error("WidgetPreset", "OutOfMemory while rendering WP: " + getId());
						setModuleLevel(15);
					} else {
						// Any other failure is reported and marks the preset for another render,
						// and the loop moves on to the next module.
						CrashHelper.reportException(getContext(), e);
					}
					renderPending = true;
				}
			}
		}
	}
	
	/**
	 * False when either the column or the row count is missing or zero.
	 */
	public boolean hasSavedSize() {
		boolean result = true;
		SharedPreferences prefs = getPrefs();
		
		if(!prefs.contains("preset_widgetcols") || !prefs.contains("preset_widgetrows") ||
				prefs.getInt("preset_widgetcols", 0) == 0 || prefs.getInt("preset_widgetrows", 0) == 0) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Converts pixel size to dp and whole cells, e.g. 640x360px at density 2.0 gives 320x180dp and
	 * 4x2 cells. The cell count is at least 1 even for tiny sizes.
	 */
	public void storeDimensions() {
		SharedPreferences prefs = getPrefs();
		float density = getContext().getResources().getDisplayMetrics().density;
		
		int dpiWidth = (int)(getWidth() / density);
		int dpiHeight = (int)(getHeight() / density);
		
		// One cell per 72dp
		int valX = Math.max(1, dpiWidth / 72);
		int valY = Math.max(1, dpiHeight / 72);

		Logger.info("WidgetPreset", "Set W/H: " + valX + "x" + valY + ", " + dpiWidth + "/" + dpiHeight);
		// commit writes synchronously, so the values are on disk before writePreset goes on to
		// save the template.
		prefs.edit()
			.putInt("preset_widgetcols", valX)
			.putInt("preset_widgetrows", valY)
			.putInt("preset_dpiwidth", dpiWidth)
			.putInt("preset_dpiheight", dpiHeight)
			.commit();	
	}
	
	/** Frees the rendered bitmap before the process restarts. */
	public void release() {
		synchronized (lock) {
			if (preview != null && !preview.isRecycled()) {
				preview.recycle();
			}
			// Clearing the reference makes the next renderPreview allocate a new bitmap.
			preview = null;
		}
	}

	public int getId() {
		return presetId;
	}
	
	@Override
	public String getPrefsName() {
		return "ZWpreset-" + presetId;
	}
	
	/**
	 * Returns a copy taken under the lock, so callers can iterate it while the list is being
	 * changed.
	 */
	public LinkedList<ModulePreset> getModuleList() {
		LinkedList<ModulePreset> result = new LinkedList<ModulePreset>();
		synchronized(lock) {
			result.addAll(modules.getSortedNodes());
		}
		return result;
	}
	
	public LinkedList<ModulePreset> getChildModules(ModulePreset parent, boolean alsoDecendants) {
		return modules.getChildren(parent, alsoDecendants);
	}
	
	/**
	 * Gives each module the stored version through onTouch, then stamps the app's current version
	 * code so the same upgrade is not run again.
	 */
	private void upgradeTemplate() {
		int oldVer = getInt("pref_template_version");
		int newVer = QualevikApp.getVersionCode(getContext());
		
		if(Logger.enabled) {
			Logger.verbose("WidgetPreset", "Upgrade from: " + oldVer + " to " + newVer);
		}
		
		synchronized(lock) {
			for(ModulePreset mp : modules.getSortedNodes()) {
				mp.onTouch(oldVer);
			}
			putInt("pref_template_version", newVer);
		}
	}

	/**
	 * Empties the list, deleting each removed module's prefs file, then creates one module per
	 * colon-separated name and persists the rebuilt list.
	 */
	private void loadModules(String modulesString) {
		if(Logger.enabled) {
			Logger.debug("WidgetPreset", "Loading modules: " + modulesString);
		}
		synchronized(lock) {
			// Safely clear
			while(!modules.isEmpty()) {
				ModulePreset m = modules.removeFirst();
				m.deletePrefsFile();
			}
			// A string of one character or less, after trimming, produces no modules; "a:b"
			// produces modules a and b.
			if(modulesString.trim().length() > 1) {
				String[] parts = modulesString.split(":");
				for(String moduleName : parts) {
					ModulePreset nm = new ModulePreset(this, moduleName);
					modules.appendNode(moduleName, nm);
				}
			}
			putString("preset_modulelist", serializeModules());
		}
	}
	
	/**
	 * Joins names with colons: modules a and b give ":a:b", and the leading colon is dropped to
	 * give "a:b". An empty list gives "". Callers in this class hold lock.
	 */
	private String serializeModules() {
		String result = "";
		for(ModulePreset mp : modules.getSortedNodes()) {
			result += ":" + mp.getModuleName();
		}
		
		if(result.length() > 1) {
			result = result.substring(1);
		}
		
		return result;
	}
}
