/*
 * Lets the user pick an action from three lists and stores it as an intent URI string in shared
 * preferences. onCreate reads the target module id and preference key from the fragment arguments.
 * onActivityCreated wires the three lists into pager tabs, and loadAdapters starts a FillerTask.
 * Taps in the widget and app lists are saved at once by UseShortcut. Taps in the shortcut list
 * launch the chosen activity, and its returned intent is saved in onActivityResult. resolveName
 * recovers the display name embedded in a saved URI.
 */
package org.qualevik.zwlib.config;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.viewpagerindicator.TitlePageIndicator;

import java.net.URISyntaxException;

import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.callbacks.NameResolver;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.widget.PagerTabs;

public class ActionPickerFragment extends Fragment implements NameResolver {

	/**
	 * Each row is {label, package, action or activity class}. ActivityListAdapter routes rows with
	 * this app's package to ClickActivity, using the third column as the intent action. Other rows
	 * go to that package's activity and are dropped when the package manager cannot find it.
	 */
	static final String[][] PRESET_ACTIONS = new String[][] {
			{"Qualevik Configuration (Default)", QualevikApp.PACKAGE_NAME, "org.qualevik.zwlib.action.config"},
			{"Disabled (Locked)", QualevikApp.PACKAGE_NAME, ""},
			{"Force Qualevik Update", QualevikApp.PACKAGE_NAME, "org.qualevik.zwlib.action.update"},

			{"XPeria Alarm Setup", "com.sonyericsson.alarm", "com.sonyericsson.alarm.Alarm"},
			{"Samsung Alarm Setup", "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"},
			{"Sense Alarm Setup", "com.htc.android.worldclock", "com.htc.android.worldclock.AlarmAlert"},
			{"HTC Alarm Setup", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"},
			{"Alarm Setup", "com.android.deskclock", "com.android.deskclock.AlarmClock"},
			{"Nexus Alarm Setup", "com.google.android.deskclock", "com.android.deskclock.AlarmClock"},
			{"MotoBlur Alarm Setup", "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"}
	};
	
	ListView widgetList, appsList, shortcutsList;
	ActivityListAdapter widgetAdapter, appsAdapter, shortcutsAdapter;

	/**
	 * Stays null when no module id argument was given or findModule returns null; saveShortcut
	 * then falls back to the widget-level preferences.
	 */
	private ModulePreset module;
	private String moduleId;
	/**
	 * Key under which saveShortcut stores the chosen intent URI.
	 */
	private String preferenceKey;
	private WidgetPreset moduleSet;

	/**
	 * Request code sent with the shortcut activity launch; onActivityResult ignores results that
	 * carry any other code.
	 */
	static int shortcutRequestCode = 1;
	
	/**
	 * Finds the label of the app that owns the intent, trying the explicit package first and then
	 * the component's package. Returns "Shortcut" when context or intent is null, when neither
	 * package is set, or when the package manager does not know the package. For example, an
	 * intent with no package and a component in com.android.deskclock yields that clock app's
	 * label.
	 */
	private static String getShortcutLabel(Context context, Intent intent) {
		String intentPackage = null;
		String defaultName = "Shortcut"; 
		
		if (context != null && intent != null) {
			if (intent.getPackage() != null) {
				intentPackage = intent.getPackage();
			} else if (intent.getComponent() != null && intent.getComponent().getPackageName() != null) {
				intentPackage = intent.getComponent().getPackageName();
			}
			
			if (intentPackage != null) {
				PackageManager pm = context.getPackageManager();
				
				ApplicationInfo appInfo = null;
				try {
					appInfo = pm.getApplicationInfo(intentPackage, 0); 
				} catch (NameNotFoundException e) {
					// Ignore this case. Fall back to default name.
				}
				
				CharSequence rc = null; 
				if (appInfo != null) {
					rc = pm.getApplicationLabel(appInfo);
					defaultName = rc.toString();
				}
			}
		}
		
		return defaultName;
	}
	
	/**
	 * Handles taps in the shortcut list: the tapped entry's intent is launched for a result, and
	 * the result is saved in onActivityResult rather than here.
	 */
	public class PickShortcut implements OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> lv, View v, int position, long id) {
			((MainConfiguration) getActivity()).onChanged(false);
			ActivityInfo app = (ActivityInfo) lv.getAdapter().getItem(position);
			startActivityForResult(app.intent, shortcutRequestCode);
		}
	}
	
	OnItemClickListener pickListener = new PickShortcut(); 
	
	/**
	 * Handles taps in the widget and app lists by saving the tapped entry's intent directly.
	 */
	public class UseShortcut implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> lv, View v, int position, long id) {
			
			ActivityInfo app = (ActivityInfo) lv.getAdapter().getItem(position);
			if (app != null) {
				// For actions with this prefix, the stored name becomes the quoted prefix plus the
				// label, overwriting the title EXTRA_NAME already held.
				if (app.intent.getAction().startsWith("com.calrerex.themer.ACTION_THEMER_ACTION")) {
					app.intent.putExtra(ActivityListAdapter.EXTRA_NAME, "Themer " + app.label);
				}
				// URI_INTENT_SCHEME yields an "intent:" string that keeps the extras, which is the
				// form resolveName expects when reading the name back.
				String uri = app.intent.toUri(Intent.URI_INTENT_SCHEME);
				if (Logger.enabled) {
					Logger.debug("ActionPickerFragment", "Got intent: "+uri);
				}
				
				if (uri != null) {
					saveShortcut(uri);
				}
			}
		}
	}
	
	OnItemClickListener itemClickListener = new UseShortcut();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The widget id comes from the hosting MainConfiguration, so this fragment relies on being
		// attached to that activity type.
		int widgetId = ((MainConfiguration) getActivity()).getWidgetId();
		moduleSet = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);
		
		Bundle args = getArguments();
		// Arguments are read on every creation, including recreation from saved state.
		if (args != null && args.containsKey("args_preference")) {
			moduleId = args.getString("args_moduleid");
			preferenceKey = args.getString("args_preference");
			
			if (moduleId != null) {
				module = moduleSet.findModule(moduleId);
			}
			
			if (Logger.enabled) {
				Logger.debug("ActionPickerFragment", String.format("Editor widgetId: %d, moduleId: %s", widgetId, moduleId));
			}
			
			if (moduleId == null) {
				Logger.warn("ActionPickerFragment", "Invalid module position!");
			}
			
			if (preferenceKey == null) {
				Logger.warn("ActionPickerFragment", "Invalid preference!");
			}
		} else {
			Logger.error("ActionPickerFragment", "Preference not available!");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Logger.enabled) {
			Logger.debug("ActionPickerFragment", "onCreateView");
		}
		
		View rootView =  null;
		if (container != null) {
			// Inflated without a parent; the list views inside it are looked up later in
			// onActivityCreated through getView().
			rootView = inflater.inflate(LayoutIds.dialog_app_chooser, null);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (Logger.enabled) {
			Logger.debug("ActionPickerFragment", "onActivityCreated");
		}

		// PagerTabs receives the tab strip, pager and title indicator from dialog_app_chooser and
		// gets one page per list below.
		ViewGroup tabHost = (ViewGroup) getView().findViewById(android.R.id.tabs);
		ViewPager viewPager = (ViewPager) getView().findViewById(ViewIds.pager);
		TitlePageIndicator titlePageIndicator = (TitlePageIndicator) getView().findViewById(ViewIds.titles);
		PagerTabs tabs = new PagerTabs(getActivity(), tabHost, viewPager, titlePageIndicator);

		widgetList = (ListView) getView().findViewById(ViewIds.widget_list);
		widgetList.setOnItemClickListener(itemClickListener);
		
		appsList = (ListView) getView().findViewById(ViewIds.apps_list);
		appsList.setOnItemClickListener(itemClickListener);

		shortcutsList = (ListView) getView().findViewById(ViewIds.shortcuts_list);
		// The shortcut list uses the launch-for-result listener, unlike the two lists above, which
		// save on tap.
		shortcutsList.setOnItemClickListener(pickListener);
		
		tabs.addPage("Widget", ViewIds.widget_list, widgetList, viewPager);
		tabs.addPage("App List", ViewIds.apps_list, appsList, viewPager);
		tabs.addPage("Shortcuts", ViewIds.shortcuts_list, shortcutsList, viewPager);
		
		loadAdapters();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		((MainConfiguration) getActivity()).onChanged(true);
		// Only results for shortcutRequestCode with RESULT_OK are saved; a cancelled picker leaves
		// the preference unchanged.
		if (requestCode == shortcutRequestCode && resultCode == Activity.RESULT_OK) {
			// The shortcut intent arrives in the standard shortcut-intent extra, and
			// getShortcutLabel supplies the name stored under EXTRA_NAME, falling back to
			// "Shortcut".
			Intent intent = data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
			intent.putExtra(ActivityListAdapter.EXTRA_NAME, getShortcutLabel(getActivity(), intent));
			String uri = intent.toUri(Intent.URI_INTENT_SCHEME);
			if (Logger.enabled) {
				Logger.debug("ActionPickerFragment", "Got intent: "+uri);
			}
			
			if (uri != null) {
				saveShortcut(uri);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loadAdapters();
	}
	
	/**
	 * Reverses saveShortcut's encoding: for a string starting with "intent:" it parses the URI and
	 * returns its EXTRA_NAME extra. Returns null for null input, non-intent strings, malformed
	 * URIs or a URI without that extra. For example, the preset "Alarm Setup" saved from the list
	 * resolves back to "Alarm Setup".
	 */
	@Override
	public String resolveName(String intent) {
		if (intent != null && intent.startsWith("intent:")) {
			Intent intentObject = null;
			try {
				intentObject = Intent.parseUri(intent, Intent.URI_INTENT_SCHEME);
				if (intentObject != null) {
					return intentObject.getStringExtra(ActivityListAdapter.EXTRA_NAME);
				}
			} catch (URISyntaxException e) { }
		}
		
		return null;
	}

	/**
	 * Called from both onAttach and onActivityCreated; a FillerTask is started only while the
	 * fragment is added and all three adapters are still null.
	 */
	private void loadAdapters() {
		if (isAdded()) {
			if (widgetAdapter == null && appsAdapter == null && shortcutsAdapter == null) {
				FillerTask filler = new FillerTask(this);
				filler.execute();
			}
		}
	}
	
	/**
	 * Writes the URI under preferenceKey into the module's preference file, or into the widget's
	 * when no module was resolved. commit() writes synchronously, so the value is stored before
	 * MainConfiguration is asked to pop the back stack with a null target.
	 */
	final void saveShortcut(String uri) {
 		SharedPreferences prefs = null;
 		if (module != null) {
 			prefs = getActivity().getSharedPreferences(module.getPrefsName(), Activity.MODE_PRIVATE);
 		} else {
 			prefs = getActivity().getSharedPreferences(moduleSet.getPrefsName(), Activity.MODE_PRIVATE);
 		}

 		Editor edit = prefs.edit();
		edit.putString(preferenceKey, uri);
		edit.commit();
		
		((MainConfiguration) getActivity()).popBackStackTo(null);
	}
}
