/*
 * Holds the preferences of one widget module and lazily builds the render module that draws it,
 * choosing the class from a stored name that must be on an allowed list. A user-entered advanced
 * string is expanded and split into tagged overrides. getInt, getStringWithOverride and getColor
 * consult these overrides before falling back to stored values, and the render module shares the
 * same map. Offsets combine a linear shift with an optional point on an arc, scaled to pixels.
 * Click areas become pending intents keyed by host id and request code.
 */
package org.qualevik.zwlib.preset;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.qualevik.zwlib.ArrayIds;
import org.qualevik.zwlib.ClickActivity;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.evaluator.TextParser;
import org.qualevik.zwlib.prefs.AdvancedPreference;
import org.qualevik.zwlib.render.FolderModule;
import org.qualevik.zwlib.render.RenderModule;
import org.qualevik.zwlib.render.UnsupportedModule;
import org.qualevik.zwlib.status.LocalityManager;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.widget.GradientShapes;

/**
 * I preset del modulo semplice o anche in modalita folder
 *
 */


public class ModulePreset extends BasePreset {
	/**
	 * Owning widget preset; it supplies context, scale, id, location, width and height.
	 */
	private WidgetPreset host;
	private String moduleName;
	private RenderModule renderModule = null;
	/**
	 * Expanded advanced text from the last parse, compared ignoring case so that an unchanged
	 * string is not parsed again.
	 */
	private String lastAdvanced = null;
	private String className;
	/**
	 * Override parameters keyed by the preference they replace; null until getRenderModule builds
	 * the module.
	 */
	private HashMap<String,AdvancedParam> advancedParams;

	private ModulePreset parentPreset = null;

	/**
	 * Restores a saved module. moduleName is set before any preference access because getPrefsName
	 * derives the preferences name from it. The class name is read back from the value the other
	 * constructors store, and without one no render module is built.
	 */
	protected ModulePreset(WidgetPreset owner, String name) {
		super(owner.getContext());
		if(Logger.enabled) Logger.debug("ModulePreset", "Creating preset module: "+className+"/"+name);

		host = owner;
		moduleName = name;
		initDefaults();
		className = getPrefs().getString("module_classname", null);
		if (className == null) {
			Logger.error("ModulePreset", "Warning null class for preset: " + name);
		} else {
			getRenderModule().setDefaults();
		}
	}



	/**
	 * Creates a new module of the given class and stores the class name, so the name-only
	 * constructor can rebuild it later.
	 */
	protected ModulePreset(WidgetPreset hostPreset, String name, String aClassName) {
		super(hostPreset.getContext());
		host = hostPreset;
		moduleName = name;
		className = aClassName;

		putString("module_classname", className);
		if(Logger.enabled) Logger.debug("ModulePreset", "Creating preset module: "+className+"/"+name);
		
		initDefaults();
		getRenderModule().setDefaults();
	}

	/**
	 * Duplicates another module's preferences under a new name. Only String, Integer and Boolean
	 * values are copied; any other type is logged and skipped. The class name is taken from the
	 * copied values.
	 */
	protected ModulePreset(WidgetPreset hostPreset, String name, ModulePreset otherPreset) {
		super(hostPreset.getContext());
		host = hostPreset;
		moduleName = name;
		// copy all prefs from otherPreset
		Map<String, ?> keyValueMap = otherPreset.getPrefs().getAll();
		SharedPreferences.Editor prefsEditor = getPrefs().edit();

		Iterator itr = keyValueMap.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String)itr.next();
			if (Logger.enabled) Logger.verbose("ModulePreset", "Copying: " + key);
			if (keyValueMap.get(key) instanceof String) {
				if (key.equals("module_classname")) {
					className = (String) keyValueMap.get(key);
				}
				prefsEditor.putString(key, (String)keyValueMap.get(key));
			} else if (keyValueMap.get(key) instanceof Integer) {
				prefsEditor.putInt(key, (Integer)keyValueMap.get(key));
			} else if (keyValueMap.get(key) instanceof Boolean) {
				prefsEditor.putBoolean(key, (Boolean)keyValueMap.get(key));
			} else {
				Logger.error("ModulePreset", "Unsupported type for key: " + key);
			}
		}
		prefsEditor.apply();
		initDefaults();
		getRenderModule().setDefaults();
	}

	private void initDefaults() {
		// initialize prefs with default values
		setDefaultString("pref_module_anchor", Integer.toString(5));
		setDefaultInt("pref_module_xoffset", 0);
		setDefaultInt("pref_module_yoffset", 0);
		setDefaultString("pref_module_location", "LOC_DEFAULT");
		setDefaultString("pref_module_clickarea", "");
		setDefaultInt("pref_module_arcradius", 0);
		setDefaultInt("pref_module_arcsweep", 0);
		setDefaultString("pref_module_parent", "");
		setDefaultString("pref_module_name", "");
	}

	public Map<String, Integer> getPrefResources() {
		// Insertion order is kept, so the common entries come before those the module adds in
		// mapPrefDescriptions.
		LinkedHashMap<String, Integer> map = new LinkedHashMap();

		map.put("pref_module_anchor", StringIds.pref_module_anchor);
		map.put("pref_module_location", StringIds.pref_module_location);
		map.put("pref_module_xoffset", StringIds.pref_module_xoffset_desc);
		map.put("pref_module_yoffset", StringIds.pref_module_yoffset_desc);
		map.put("pref_module_advanced", StringIds.pref_module_advancedparams);
		map.put("pref_module_clickarea", StringIds.pref_module_clickarea);

		getRenderModule().mapPrefDescriptions(map);
		
		return map;
	}

	/**
	 * copy values for selected prefs
	 */

	public void copyPrefs(ModulePreset other, List<String> keys) {
		// Copies only the listed keys that the other preset actually holds; a listed key it lacks
		// leaves this preset's value unchanged. Boolean, Integer, String, Float and Long values
		// are copied, and other types are ignored.
		if (other.equals(this)) return; // pointless to copy prefs for the same object
		SharedPreferences myPrefs = getPrefs();
		Map<String, ?> otherPrefs = other.getPrefs().getAll();
		SharedPreferences.Editor prefsEditor = myPrefs.edit();

		Iterator<?> itr = keys.iterator();
		while (itr.hasNext()) {
			String key = (String)itr.next();
	
			if (otherPrefs.containsKey(key)) {
				Object obj = otherPrefs.get(key);
				if (obj instanceof Boolean) {
					Boolean b = (Boolean) obj;
					prefsEditor.putBoolean(key, b);
				} else if (obj instanceof Integer) {
					Integer i = (Integer) obj;
					prefsEditor.putInt(key, i);
				} else if (obj instanceof String) {
					String s = (String) obj;
					prefsEditor.putString(key, s);
				} else if (obj instanceof Float) {
					Float f = (Float) obj;
					prefsEditor.putFloat(key, f);
				} else if (obj instanceof Long) {
					Long l = (Long) obj;
					prefsEditor.putLong(key, l);
				}

			}
		}
		prefsEditor.apply();
	}

	public void shiftOffset(int x, int y) {
		// getInt is override-aware here. While an ox/oy advanced value is active, the evaluated
		// override plus the shift is what gets stored.
		if (x != 0) putInt("pref_module_xoffset", getInt("pref_module_xoffset") + x);
		// Example: a stored y offset of 10 with no override and a shift of y 5 stores 15. A zero
		// shift writes nothing.
		if (y != 0) putInt("pref_module_yoffset", getInt("pref_module_yoffset") + y);
	}		


	@Override
	public String toString() {
		return className + "/" + moduleName;
	}

	public AdvancedParam[] getAdvancedParams() {
		// Returned in insertion order: x offset, y offset, arc sweep, arc radius. advancedParams
		// must already have been built by getRenderModule.
		return advancedParams.values().toArray(new AdvancedParam[advancedParams.size()]);
	}

	private void initAdvanced() {
		// Four numeric overrides, each bound to a tag in the advanced string and to a preference
		// key.
		advancedParams = new LinkedHashMap<String, AdvancedParam>();

		advancedParams.put("pref_module_xoffset",  new AdvancedParam("ox", "pref_module_xoffset", StringIds.pref_module_xoffset));
		advancedParams.put("pref_module_yoffset",  new AdvancedParam("oy", "pref_module_yoffset", StringIds.pref_module_yoffset));
		advancedParams.put("pref_module_arcsweep", new AdvancedParam("as", "pref_module_arcsweep", StringIds.pref_module_advanced_arcsweep));
		advancedParams.put("pref_module_arcradius", new AdvancedParam("ar", "pref_module_arcradius", StringIds.pref_module_advanced_arcradius));

	}

	public boolean applyAdvanced() {
		// The string is expanded on every call. Each parameter is reparsed only when the expansion
		// differs, ignoring case, from lastAdvanced.
		String advanced = getString("pref_module_advanced");

		if (advanced != null && advanced.trim().length() > 0) {

			String expanded = TextParser.expandText(this, advanced);
			if (!expanded.equalsIgnoreCase(lastAdvanced)) {
					for (AdvancedParam ap : advancedParams.values()) {
						ap.parseValue(expanded); 
					}
				lastAdvanced = expanded;
			}
		}
		// The module is refreshed on every call, whether or not the overrides changed, and the
		// method always returns true.
		if (getRenderModule() != null) {
			getRenderModule().refresh(getContext(), host.getId());
		}
		return true;
	}

	@Override
	public int getInt(String param) {
		// advancedParams exists only once getRenderModule() has built the module. Until then no
		// override applies.
		int value = super.getInt(param);

		if (advancedParams != null && advancedParams.containsKey(param)) {
			AdvancedParam ap = advancedParams.get(param);
			if (ap != null && ap.hasValue()) {
				// The stored value is passed to evaluateDouble along with the override text. The
				// int cast truncates toward zero: 7.9 gives 7, and -7.9 gives -7.
				int newValue = (int) TextParser.evaluateDouble(this, ap.getValue(), value);
				if (Logger.enabled) Logger.verbose("ModulePreset", "Pref: " + param + " overidden by ap, " + value + " -> " + newValue);
				return newValue;
			}
		}
		return value;
	}
	
	public String getStringWithOverride(String param) {
		String value = super.getString(param);

		if (advancedParams.containsKey(param)) {
			AdvancedParam ap = advancedParams.get(param);
			if (ap != null && ap.hasValue()) {
				String newValue = TextParser.expandText(this, ap.getValue());
				if (Logger.enabled) Logger.verbose("ModulePreset", "Pref: " + param + " overidden by ap, " + value + " -> " + newValue);
				// An override that expands to an empty string falls back to the stored string.
				if (newValue.length() > 0) return newValue;
			}
		}
		return value;
	}

	public String getParentName() {
		return getString("pref_module_parent");
	}

	public void setParent(ModulePreset p) {
		// Only a folder parent is recorded, as its folder id. A null or non-folder argument leaves
		// the stored parent unchanged.
		if (p != null) {
			if (p.isFolder()) {
				putString("pref_module_parent", p.getFolderParentName());
			}
		}
	}

	public boolean isFolder() {
		return "FolderModule".equals(className);
	}

	public String getFolderParentName() {
		return isFolder() ? ((FolderModule) getRenderModule()).getFolderId() : "";
	}

	/**
	 * Get the value for the given preference field in pixels
	 *
	 * @param key the preference key.
	 * @return value in pixels.
	 */
	public int getPixels(String key) {
		int value = getInt(key); 
		// Example: value 10, density 2.0 and scale 1.5 give 30, and the cast drops any fraction.
		// The value is read through getInt, so overrides apply.
		return (int)(value * getContext().getResources().getDisplayMetrics().density * getScale());
	}

	public float getScale() {
		return host.getScale();
	}

	public int getColor(String key) {
		// The base comes from the plain stored int, bypassing the numeric override in getInt.
		int baseVal = super.getInt(key);

		// A color override needs at least three characters both before and after expansion.
		// Shorter ones silently fall back to the stored value. A value that parseColor rejects
		// with NumberFormatException is logged and also falls back.
		if (advancedParams.containsKey(key)) {
			AdvancedParam ap = advancedParams.get(key);
			if (ap != null && ap.hasValue()) {
				try {
					if (ap.getValue().length() >= 3) {
						String parsed = TextParser.expandText(this, ap.getValue());
						if (parsed != null && parsed.length() >= 3) {
							int newVal = FormatUtils.parseColor(parsed);
							if (Logger.enabled) Logger.verbose("ModulePreset", "Pref: " + key + " overidden by ap: '" + ap.getValue() + "': " + baseVal + " -> " + parsed);
							return newVal;
						}
					}
				} catch (NumberFormatException e) {
					Logger.warn("ModulePreset", "Unable to parse as color: " + ap.getValue());
				}

			}
		}
		return baseVal;
	}

	/** 
	 * Gets this module name
	 */
	public String getModuleName() {
		return moduleName;
	}


	/**
	 * Gets the anchor parameter.
	 */
	public int getAnchor() {
		// Throws NumberFormatException if the stored anchor is not an integer string.
		return Integer.parseInt(getString("pref_module_anchor"));
	}


	/**
	 * The click action to register
	 */
	public PendingIntent getClickIntent(int requestCode) {
		// Returns null for an empty or unparseable action. The config and update actions, whether
		// given raw or as the action of a parsed intent URI, go to ClickActivity instead of
		// launching anything.
		final String action = getClickArea();
		PendingIntent tapIntent = null;
		
	    // skip if there is no action
	    if (action == null || action.length() == 0 || "".equals(action))
	        return tapIntent;

	    // check for a config intent
	    if ("org.qualevik.zwlib.action.config".equals(action) ||
	        "org.qualevik.zwlib.action.update".equals(action)) {
	        tapIntent =	ClickActivity.getTapIntent(getContext(), getAnchorSide(), requestCode);
	        return tapIntent;
	    }
		
		// build a pending intent to launch
		Intent intent = null;
		try {
			// Parsed as an intent: URI, so the component, extras and flags encoded in the string
			// are restored.
			intent = Intent.parseUri(action, Intent.URI_INTENT_SCHEME);
		} catch (URISyntaxException e) {
			Logger.error("ModulePreset", "Ivalid intent: "+e.getMessage());
			return tapIntent;
		}
		if (intent == null || intent.getAction() == null || intent.getAction().length() == 0 || 
			intent.getAction().equals(""))
		    return tapIntent;

		// check for a config intent
		if (intent.getAction().equals("org.qualevik.zwlib.action.config") ||
		    intent.getAction().equals("org.qualevik.zwlib.action.update")) {
			tapIntent =	ClickActivity.getTapIntent(getContext(), getAnchorSide(), requestCode);
		    return tapIntent;
		}
		
		// Needed because the intent is started from a pending intent, outside any activity task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// When isThemerPackage is true, two search activities of one search app are redirected to
		// a launcher action that opens an app by display name. Any failure here is printed and the
		// launch goes ahead.
		if(QualevikApp.isThemerPackage()) {
			try {
			
				// check if google search widget, then try to translate to themer widget
				if(intent.getComponent() != null && "com.google.android.googlequicksearchbox".equals(intent.getComponent().getPackageName())) {
					// is google search
					if(intent.getComponent().getShortClassName().equalsIgnoreCase(".SearchActivity")) {
						intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
						intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
						intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN");
						intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME", "Search");
					} else if(intent.getComponent().getShortClassName().equalsIgnoreCase(".VoiceSearchActivity")) {
						intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
						intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
						intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN");
						intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME", "Search Voice");
					}
				}
		
			} catch (Exception ex) {
				// prevent errors.
				ex.printStackTrace();
			}		
		}
		
		// The request code folds in the host id: host 3 with request 12 gives 3012, which stays
		// distinct while requestCode is below 1000. FLAG_UPDATE_CURRENT replaces the extras of a
		// matching existing intent.
		int target = getAnchorSide() * 1000 + requestCode ;

		// launch pending intent
		tapIntent = PendingIntent.getActivity(getContext(), target, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		return tapIntent;
	}

	/**
	 * The click action to register
	 */
	public String getClickArea() {
		// Outside the pro version the click area is empty, so getClickIntent returns null.
		return QualevikApp.isProVersion() ? getString("pref_module_clickarea") : "";
	}

	public Locality getLocation() {
		// LOC_DEFAULT uses the host's location and LOC_AUTOMATIC the fetcher's current locality.
		// Any other value is looked up or created as a named locality.
		String locationMode = getString("pref_module_location");
		LocalityManager lm = RootProvider.getInstance(getContext()).getWeatherFetcher();
		if (locationMode.equals("LOC_DEFAULT")) {
			return host.getLocation();
		} else if (locationMode.equals("LOC_AUTOMATIC")) {
			return lm.getLocality();
		} else {
			return lm.findOrCreateLocality(locationMode);
		}
	}

	public void setLocation(String newLocation) {
		putString("pref_module_location", newLocation);
	}

	public int getXOffset() {
		int result = 0;
		// The radius is in pixels, and zero means a plain linear offset. Otherwise the x offset is
		// added to the x of a point on a circle of that radius at sweep minus 90, so a sweep of 90
		// maps to 0, the rightward point.
		int arcLength = getPixels("pref_module_arcradius");

		if (arcLength == 0) {
			// linear offset
			result = getPixels("pref_module_xoffset");
		} else {
			int pointNumber = getInt("pref_module_arcsweep") - 90; // 0 is to the right
			result = (int) (getPixels("pref_module_xoffset") + GradientShapes.pointOnCircle(0, 0, arcLength, pointNumber).x);
			if (Logger.enabled) Logger.verbose("ModulePreset", "xOffset override to: " + result + ", sweep: " + pointNumber + ", radius: " + arcLength);
		}
		return result;
	}

	/**
	 * @return the horizontal alignment code for the anchor: 1 or 2 for the two sides, 0 otherwise
	 */
	public int getHorizontalAlignment() {
		// Anchors 1, 3 and 6 map to 1, and 2, 4 and 7 map to 2. Every other anchor, including the
		// default 5, gives 0.
		switch (getAnchor()) {
		case 1:
		case 3:
		case 6:
			return 1;
		case 2:
		case 4:
		case 7:
			return 2;
		default:
			return 0;
		}
	}

	public int getYOffset() {
		int result = 0;
		// Same arc rule as getXOffset, using the point's y and the y offset. With a non-zero
		// radius the offset is added to the point, not replaced by it.
		int arcLength = getPixels("pref_module_arcradius");

		if (arcLength == 0) {
			// linear offset
			result = getPixels("pref_module_yoffset");
		} else {
			int pointNumber = getInt("pref_module_arcsweep") - 90; // 0 is to the right
			result = (int) (getPixels("pref_module_yoffset") + GradientShapes.pointOnCircle(0, 0, arcLength, pointNumber).y);
			if (Logger.enabled) Logger.verbose("ModulePreset", "yOffset override to: " + result + ", sweep: " + pointNumber + ", radius: " + arcLength);
		}
		return result;
	}

	/**
	 * @return the vertical alignment code for the anchor: 3 or 4 for the two sides, 0 otherwise
	 */
	public int getVerticalAlignment() {
		// Anchors 1, 2 and 8 map to 3, and 3, 4 and 9 map to 4, so anchors 1 to 4 set both
		// alignments.
		switch (getAnchor()) {
		case 1:
		case 2:
		case 8:
			return 3;
		case 3:
		case 4:
		case 9:
			return 4;
		default:
			return 0;
		}
	}



	public int getRenderWidth() {
		return getRenderModule().getPrefsXml();
	}

	public void sendToModule(int val) {
		RenderModule module = getRenderModule();
		if (module != null) {
			module.setIndex(val);
		}
	}

	/**
	 * Get the user assigned name defaulted to the module name
	 */
	public String getName() {
		String devName = getString("pref_module_name");
		// An empty or null user name is replaced by the module's title when a module exists.
		if ((devName == null || devName.length() == 0) && getRenderModule() != null) {
			devName = getRenderModule().getTitle(getContext());
		}
		return devName;
	}

	public String getRenderText() {
		return getRenderModule().getSummary(getContext());
	}

	public int getRenderHeight() {
		return getRenderModule().getNameResId(getContext());
	}

	public Rect getRenderBounds() {
		return getRenderModule().getBounds();
	}

	public int getAnchorSide() {
		// The host id, which getClickIntent also multiplies by 1000 to build request codes.
		return host.getId();
	}
	
	public int getPadding() {
		return host.getWidth();
	}

	public int getMargin() {
		return host.getHeight();
	}

	public void configureScreen(PreferenceScreen screen, String docUrl) {
		// Marks each preference that an advanced tag currently overrides, then lets the module add
		// its own entries, which needs a built module.
		if (advancedParams != null) {
			for (AdvancedParam ap : advancedParams.values()) {
				if (ap != null) {
					Preference pref = screen.findPreference(ap.getPrefKey());
					if (pref != null && pref instanceof AdvancedPreference) {
						((AdvancedPreference) pref).setOverridden(ap.hasValue());
					}
				}
			}		
		}
		getRenderModule().addPreferences(screen, docUrl);
	}

	@Override
	public String getPrefsName() {
		// Each module gets its own preferences name: module "clock" uses "ZWmodule-clock".
		return keyFor(moduleName);
	}

	public static String keyFor(String moduleName) {
		return "ZWmodule-" + moduleName;
	}

	@Override
	public void deletePrefsFile() {
		// Resets the module first, building it if needed, then deletes the preferences file.
		if (getRenderModule() != null)
			getRenderModule().init();
		super.deletePrefsFile();
	}

	/** Resets the render module, freeing what it holds. */
	public void release() {
		// Reads the field directly, so releasing never builds a module that was not yet created.
		if (renderModule != null) {
			renderModule.init();
		}
	}

	protected void onTouch(int index) {
		// Passes this preset's preferences and the touched index to the module's upgradePrefs.
		// Nothing happens without a module or preferences.
		if (getRenderModule() != null && getPrefs() != null) {
			getRenderModule().upgradePrefs(getPrefs(), index);
		}
	}

	protected String[] getRenderKeys() {
		return getRenderModule().getDependencies();
	}

	/**
	 * Instantiate the module
	 */
	
	protected RenderModule getRenderModule() {
		// Built lazily. advancedParams is created fresh just before the module, so the module and
		// getInt share the same map. A null class name leaves both unset.
		if (renderModule == null && className != null) {
			initAdvanced();
			// createModule returns a module for any class name, so this block runs once per preset
			// and initAdvanced is not repeated.
			renderModule = createModule(getContext(), className, this, advancedParams);
		}
		return renderModule;
	}
	
	/**
	 * Helper method to create modules from current string
	 */
	protected static RenderModule createModule(Context context, String className, ModulePreset mp, HashMap<String, AdvancedParam> params) {
		// Only names in the modules_available array are instantiated. The array is sorted first
		// because binarySearch requires sorted input, and an unlisted name yields an
		// UnsupportedModule.
		String[] validClasses = context.getResources().getStringArray(ArrayIds.modules_available);
		Arrays.sort(validClasses);
		if (Arrays.binarySearch(validClasses, className) < 0) {
			Logger.error("ModulePreset", "Requested unsupported module: " + className);
			return new UnsupportedModule();
		}
		try {
			// Names resolve inside RenderModule's own package, so "FolderModule" becomes that
			// package name plus ".FolderModule".
			String fullClassName = RenderModule.class.getPackage().getName() + "." + className;
			if (Logger.enabled) Logger.verbose("ModulePreset", "Instantiating: "+fullClassName);
			Class<?> moduleClass = Class.forName(fullClassName);
			// newInstance needs an accessible no-argument constructor. The module is then bound to
			// this preset and given the shared override map.
			RenderModule module = (RenderModule) moduleClass.newInstance();
			module.setPrefs(mp);
			if (params != null) {
				module.setParams(params);
			}
			return module;
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Any reflection failure is printed and also yields an UnsupportedModule, so callers never
		// get null from here.
		return new UnsupportedModule();
	}
}
