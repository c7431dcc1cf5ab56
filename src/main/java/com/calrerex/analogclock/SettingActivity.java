/*
 * Configuration screen for one clock widget, started with the widget id as an extra. Settings are
 * edited in a temporary shared-preferences file. onCreate fills that file from the widget's
 * prop.json, or from defaults, then inflates the preference screen and sets up enable states and
 * click listeners. finish() turns the temporary values back into JSON, writes prop.json in the
 * widget's directory, reschedules the update alarm, returns RESULT_OK and clears the temporary
 * file. A background image is picked, copied to a temp file, cropped square and stored as
 * background.png.
 */
package com.calrerex.analogclock;

import android.app.ActionBar;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;

import com.calrerex.analogclock.util.AppLog;
import com.calrerex.analogclock.util.WidgetStorage;
import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends PreferenceActivity implements PreferenceChangeListener
{
	String backgroundPath;
	SharedPreferences prefs;
	/**
	 * Both paths are built in onCreate from the widget's directory; the temp file holds the picked
	 * image until the crop result replaces background.png.
	 */
	String tmpBackgroundPath;

	/**
	 * Set once saveAndFinish has run, so a second finish() call does not save and reschedule
	 * again.
	 */
	boolean finished = false;
	/**
	 * Name of the shared-preferences file the screen edits; it is emptied after each save, so it
	 * holds only the current session's edits.
	 */
	private final String tmpPrefsName = "analogclock_tmp";
	/**
	 * 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so the id stays invalid when the launch
	 * intent has no extras, and finish() then saves nothing.
	 */
	private int widgetId = 0;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		// The action-bar up arrow goes through the overridden finish(), so leaving this way also
		// saves.
		case android.R.id.home:
			finish();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
	
	@Override
	public void finish() {
		// Without a valid widget there is nowhere to save, and the RESULT_CANCELED set in onCreate
		// stays.
		if( widgetId == AppWidgetManager.INVALID_APPWIDGET_ID ) {
			super.finish();
		} else {
			if( !finished ) {
				saveAndFinish();
				finished = true;
			}
			super.finish();
		}
	}
	
	private void saveAndFinish() {
		String propJsonPath = WidgetStorage.dirFor( widgetId ).getAbsolutePath() + "/prop.json";
 		try {
 			// The JSON is built from the temp prefs here, so this must happen before they are
 			// cleared at the end of this method.
 			writeJsonToFile(buildPreferencesJson(), propJsonPath);
		} catch (JSONException e) {
			Logger.logError(TAG, "error writing to json ", e);
		}

 		// Scheduled after prop.json is written, with this widget's id as the only entry.
 		ClockWidgetProvider.updateWidget(this, new int[] {widgetId});

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		AppLog.log(TAG, "finishwithResult : id =" + widgetId );
		setResult(RESULT_OK, resultValue);

        // delete the tmp prefs
        getSharedPreferences(tmpPrefsName, Context.MODE_MULTI_PROCESS).edit().clear().commit();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		finished = false;
		// Default result if the screen ends without saveAndFinish, so a host adding a widget sees
		// it as cancelled.
		setResult(RESULT_CANCELED);
		WidgetStorage.init( getApplicationContext() );
		
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	widgetId = extras.getInt( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );
        }
        
        tmpBackgroundPath = WidgetStorage.dirFor( widgetId ).getAbsolutePath() + "/backgroundTmp.png";
        backgroundPath = WidgetStorage.dirFor( widgetId ).getAbsolutePath() + "/background.png";

        // Points the preference screen at the temp file, so every edit lands there and not in the
        // default preferences.
        getPreferenceManager().setSharedPreferencesName(tmpPrefsName);
        prefs = getSharedPreferences( tmpPrefsName, Context.MODE_MULTI_PROCESS );
        
        File widgetDir = WidgetStorage.dirFor( widgetId );
        
        // New widget, or a recreated screen whose edits are still in the temp prefs. If the temp
        // prefs are empty, as after a previous save, this JSON holds only the defaults. prop.json
        // itself is written only on finish.
        if( savedInstanceState != null || ! widgetDir.exists() ) {
        	widgetDir.mkdirs();
        	try {
        		JSONObject jsonProp = buildPreferencesJson();
        		saveToPrefs(jsonProp);
        		applySettings(jsonProp);
        	} catch (JSONException e) {
        		Logger.logError(TAG, "error creating defaule prop.json", e);
        	}
        } else {
        	// read existing information
        	 try {
             	File propFile = new File( widgetDir, "prop.json" );
 				StringBuilder propJson = FileUtils.readText( propFile );
 				// Any key missing from the file makes saveToPrefs throw before its commit. The
 				// catch below then skips applySettings, which leaves the screen without
 				// preferences.
 				JSONObject jsonProp = new JSONObject(propJson.toString());
 				// Filled before applySettings inflates the screen, so the preferences pick up
 				// these stored values instead of the resource defaults.
 				saveToPrefs(jsonProp);
 				applySettings(jsonProp);
 			} catch (Exception e) {
 				Logger.logError(TAG, "error reading from prop.json", e);
 			}
        }
	}
	
	private void applySettings( JSONObject jsonProp ) {
		// Inflates the preference screen; each findPreference call in the setters below depends on
		// this having run first.
		addPreferencesFromResource(HandThicknessListener.clock_settings);
		ActionBar actionbar = getActionBar();
		if (actionbar != null)
		{
			actionbar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
		}
		// The setters run in order, and the first missing JSON key stops the rest, leaving later
		// preferences without their listeners or enable states.
		try {
			setWidgetName( jsonProp );
			setHandPreferences( jsonProp );
			setNumberPreferences( jsonProp);
			setBackgroundPreferences( jsonProp);
			setOutlinePreferences( jsonProp);
				
		} catch (JSONException e) {
			Logger.logError(TAG, "error reading from prop.json", e);
		}
	}
	
	private void setWidgetName( JSONObject jsonProp ) throws JSONException {
		EditTextPreference editText = (EditTextPreference) findPreference("widget_name");
		editText.setSummary( jsonProp.getString("widget_name") );
	}
	
	private void setBackgroundPreferences( JSONObject jsonProp ) throws JSONException {
		setUseBackgroundPreference(jsonProp);		
		setUseBackgroundColorPreference(jsonProp);		
		setBackgroundColorPreference(jsonProp);		
		setBackgroundPicPreference(jsonProp);		
	}
	
	private void setBackgroundPicPreference( JSONObject jsonProp ) throws JSONException {
		boolean useBackground = jsonProp.getBoolean("use_background");
		boolean useBackgroundColor = jsonProp.getBoolean("use_background_color");

		Preference pref = findPreference("background_pic");
		// Enabled only for a background that is an image rather than a color: true and false gives
		// true, and any other pair gives false.
		pref.setEnabled( useBackground & !useBackgroundColor );
		pref.setOnPreferenceClickListener( new NumberSizeListener( this ));
	}
	
	private void setBackgroundColorPreference( JSONObject jsonProp ) throws JSONException {
		Preference pref = findPreference("background_color_value");
		
		boolean useBackground = jsonProp.getBoolean("use_background");
		boolean useBackgroundColor = jsonProp.getBoolean("use_background_color");
		// Enabled only when the background is on and set to a color, the reverse of the picture
		// rule above.
		pref.setEnabled( useBackground && useBackgroundColor );

		pref.setOnPreferenceClickListener( new OutlineThicknessListener( this ));
	}
	
	private void setUseBackgroundColorPreference( JSONObject jsonProp ) throws JSONException {
		Preference pref = findPreference("use_background_color");
		// Reads the temp prefs rather than the JSON; they match because saveToPrefs has just
		// copied the JSON into them.
		pref.setEnabled( prefs.getBoolean("use_background", false) );
		pref.setDefaultValue(jsonProp.getBoolean("use_background_color"));
		pref.setOnPreferenceClickListener( new UseBackgroundColorListener( this ));
	}

	private void setUseBackgroundPreference(JSONObject jsonProp) {
		findPreference("use_background").setOnPreferenceClickListener( new ThemeConfigHelper( this ));			
	}
	
	private void setNumberPreferences( JSONObject jsonProp ) throws JSONException {
		findPreference("show_number").setOnPreferenceClickListener( new ChoiceListAdapter( this ));			
		boolean showNumber = jsonProp.getBoolean("show_number");
		// The three number settings follow show_number as loaded and are disabled when numbers are
		// hidden.
		findPreference("number_size").setEnabled( showNumber );
		findPreference("number_style").setEnabled( showNumber );
		findPreference("number_show_shadow").setEnabled( showNumber );
		
		setNumberColorListener();
	}
	
	private void setHandPreferences( JSONObject jsonProp ) {
		// Hand settings are enabled here whatever the JSON holds.
		findPreference("color_pick").setEnabled(true);
		findPreference("hand_thickness").setEnabled(true);
		findPreference("hand_style").setEnabled(true);
		findPreference("hand_show_shadow").setEnabled(true);
		setColorPickListener();
	}
	
	private void setColorPickListener()
	{
		findPreference("color_pick").setOnPreferenceClickListener( new LayoutIds( this ));
	}
	
	private void setNumberColorListener()
	{
		findPreference("number_color_value").setOnPreferenceClickListener( new NumberColorListener(this));
	}

	private void setOutlinePreferences( JSONObject jsonProp ) throws JSONException
	{
		Preference outlinePref = findPreference("show_outline");
		boolean isOutlineChecked = jsonProp.getBoolean("show_outline");
		outlinePref.setDefaultValue(isOutlineChecked);
		outlinePref.setOnPreferenceClickListener( new DialerTabWarningListener( this ));
		
		Preference outlineColorPref = findPreference("outline_color");
		// Outline color, thickness and shadow are enabled only when show_outline is set in the
		// loaded JSON.
		outlineColorPref.setEnabled(isOutlineChecked);
		outlineColorPref.setOnPreferenceClickListener( new TabsDisabledWarningListener( this ));
		
		findPreference("outline_thickness").setEnabled(isOutlineChecked);
		findPreference("outline_show_shadow").setEnabled(isOutlineChecked);
		
	}	 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// First step of choosing a background: the picked content is copied into the temp file
			// because the cropper is given a file path.
			if (requestCode == PICK_FROM_FILE) {
				try {
					final InputStream imageStream = getContentResolver().openInputStream(data.getData());
					final FileOutputStream photoOutputStream = new FileOutputStream(new File(tmpBackgroundPath));
					FileUtils.copyStream(imageStream, photoOutputStream);
					photoOutputStream.close();
					imageStream.close();
				} catch (Exception e) {
					Log.e(TAG, "Error while creating temp file", e);
					// Returns before cropping, so a failed copy never opens the cropper.
					return;
				}
				openCropImage(tmpBackgroundPath);
			} else if( requestCode == CROP_FROM_CAMERA ) {
				if( data.getExtras() != null ) {
					try {
						// The cropper reports the cropped file under image-path; without it
						// nothing is stored and background_pic stays unchanged.
						String photoPath = data.getStringExtra("image-path");
						if( (photoPath!= null) ) {
							File photoFile = new File(photoPath);
							// Overwrites background.png, then deletes the temp file; any failure
							// returns before background_pic is set.
							FileUtils.copyFileByPath( photoPath, new File( backgroundPath ).getCanonicalPath() );
							FileUtils.deleteFile( tmpBackgroundPath );
						} else {
							return;
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
						return;
					}
					
					// Marks an image as present in the temp prefs, so the next save writes
					// background_pic true to prop.json.
					prefs.edit().putBoolean( "background_pic", true).apply();
				}
			}
		}
	}
	
	private void openCropImage( String backgroundPath) {
		Resources r = getApplicationContext().getResources();
		// Converts 210 dp to pixels, and the +0.5 rounds to the nearest value before the int cast.
		// At density 1.5 this is 315.0 + 0.5, giving 315; at 2.0 it gives 420.
		int outWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, r.getDisplayMetrics()) + 0.5f);
		int outHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, r.getDisplayMetrics()) + 0.5f);
		
        Intent intent = new Intent( SettingActivity.this, CropImage.class);
        // The cropper is pointed at the temp file that the pick step wrote.
        intent.putExtra("image-path", new File( tmpBackgroundPath ).getPath());
        intent.putExtra("scale", true);
        // A 1:1 aspect with equal output sizes gives a square background; scale lets the cropper
        // resize the image to it.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outWidth);
        intent.putExtra("outputY", outHeight);

        startActivityForResult(intent, CROP_FROM_CAMERA);		
	}
	
	@Override
	@Deprecated
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void preferenceChange(PreferenceChangeEvent evt)
	{
	}

	private JSONObject buildPreferencesJson() throws JSONException
	{
		JSONObject propJson = new JSONObject();
		
		// Each key read here has a default, so with empty temp prefs this yields the full default
		// set. saveToPrefs reads these same keys back and throws on any that is missing from the
		// JSON.
		propJson.put( "hand_show_shadow", prefs.getBoolean("hand_show_shadow", false));
		propJson.put( "background_pic", prefs.getBoolean("background_pic", false));
		propJson.put( "use_background_color", prefs.getBoolean("use_background_color", false));
		propJson.put( "use_background", prefs.getBoolean("use_background", false));
		propJson.put( "show_number", prefs.getBoolean("show_number", false));
		propJson.put( "number_show_shadow", prefs.getBoolean("number_show_shadow", false));
		propJson.put( "show_outline", prefs.getBoolean("show_outline", false));
		propJson.put( "outline_show_shadow", prefs.getBoolean("outline_show_shadow", false));
		
		propJson.put( "hand_style", prefs.getString("hand_style", "Square"));
		propJson.put( "number_style", prefs.getString("number_style", "Normal"));
		propJson.put( "widget_name", prefs.getString("widget_name", "Analog Clock"));
		
		propJson.put( "outline_color", prefs.getInt("outline_color", getResources().getColor(ColorRes.gray)));
		propJson.put( "color_pick", prefs.getInt("color_pick", getResources().getColor(ColorRes.orange)));
		propJson.put( "background_color_value", prefs.getInt("background_color_value", getResources().getColor(ColorRes.white)));
		propJson.put( "number_color_value", prefs.getInt("number_color_value", getResources().getColor(ColorRes.blue)));
		
		// Sizes go through DensityUtils.convert here and again in saveToPrefs, where they are read
		// back as doubles.
		propJson.put( "hand_thickness", DensityUtils.convert( prefs.getInt("hand_thickness",10)));
		propJson.put( "number_size", DensityUtils.convert( prefs.getInt("number_size",40)));
		propJson.put( "outline_thickness", DensityUtils.convert( prefs.getInt("outline_thickness",10)));
		
		return propJson;
	}
	
	private void saveToPrefs(JSONObject jsonProp) throws JSONException {
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putBoolean( "hand_show_shadow", jsonProp.getBoolean("hand_show_shadow"));
		prefEditor.putBoolean( "background_pic", jsonProp.getBoolean("background_pic"));
		prefEditor.putBoolean( "use_background_color", jsonProp.getBoolean("use_background_color"));
		prefEditor.putBoolean( "use_background",  jsonProp.getBoolean("use_background"));
		prefEditor.putBoolean( "show_number", jsonProp.getBoolean("show_number"));
		prefEditor.putBoolean( "number_show_shadow", jsonProp.getBoolean("number_show_shadow"));
		prefEditor.putBoolean( "show_outline", jsonProp.getBoolean("show_outline"));
		prefEditor.putBoolean( "outline_show_shadow", jsonProp.getBoolean("outline_show_shadow"));
		
		prefEditor.putString( "hand_style", jsonProp.getString("hand_style"));
		prefEditor.putString( "number_style", jsonProp.getString("number_style"));
		prefEditor.putString( "widget_name", jsonProp.getString("widget_name"));
		
		prefEditor.putInt( "outline_color", jsonProp.getInt("outline_color"));
		prefEditor.putInt( "color_pick", jsonProp.getInt("color_pick"));
		prefEditor.putInt( "background_color_value", jsonProp.getInt("background_color_value"));
		prefEditor.putInt( "number_color_value", jsonProp.getInt("number_color_value"));
		
		prefEditor.putInt( "hand_thickness",DensityUtils.convert( jsonProp.getDouble("hand_thickness")));
		prefEditor.putInt( "number_size", DensityUtils.convert( jsonProp.getDouble("number_size")));
		prefEditor.putInt( "outline_thickness",DensityUtils.convert( jsonProp.getDouble("outline_thickness")));
		
		// commit writes synchronously, so the stored values are in place before applySettings
		// inflates the screen right after.
		prefEditor.commit();		
	}
	
	private void writeJsonToFile( JSONObject jsonObject, String fileToWrite ) {
		try {
			// An IOException is logged and dropped, so callers cannot tell whether prop.json was
			// written.
			FileUtils.writeText(fileToWrite, jsonObject.toString());
		} catch (IOException e) {
			Logger.logError(TAG, "error writing json", e);
		}
	}
	
	/**
	 * Request codes that let onActivityResult tell the pick result from the crop result.
	 */
	private static final int PICK_FROM_FILE = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final String TAG = "SettingActivity";
}
