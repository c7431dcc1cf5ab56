package org.qualevik.zwlib.status;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.qualevik.zwlib.FileEntry;
import org.qualevik.zwlib.FileManager;
import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.TemplateFolderInfo;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.util.HttpUtil;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.weather.OWMWeatherProvider;
import org.qualevik.zwlib.weather.WeatherProvider;
import org.qualevik.zwlib.weather.YahooWeatherProvider;
import org.qualevik.zwlib.weather.YrNoWeatherProvider;

/**
 * Singleton giving access to the shared managers and caches.
 */
@SuppressLint("UseSparseArrays")
public class RootProvider {
    /** Static instance */
    private static RootProvider instance;
    
    private Context appContext;
    
    private HashMap<Integer, WidgetPreset> widgetInstances = new HashMap<Integer, WidgetPreset>();
    
    private HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();
    
    private GlobalPreset weatherConfig;   
    
    private ReceiverManager alarmScheduler;
    
    private LocalityManager weatherFetcher;
    
    private HashMap<Locality, WeatherProvider> weatherProviders;
    
    private String providerName;
    private int providerType = 0;
    
    private ExecCommandManager weatherService;
    
    private BatteryStatusManager dataCache;
    
    private TrafficStatsManager trafficStats;
    
    private TaskerVarManager taskerVars;
    
    private WeatherPrefs weatherPrefs;
    
    private ArrayList<String> addedEntries = new ArrayList<String>();
    
    private CalendarManager syncManager;
    
    private JsonCacheManager jsonStore;
    
    /**
     * Make sure we have a singleton
     * @param context Context
     */
    private RootProvider(Context context){
        appContext = context.getApplicationContext();
        // the weather and geocoding services are reached through the server in this setting
        HttpUtil.server = appContext.getSharedPreferences("zw_services", Context.MODE_PRIVATE).getString("server_url", HttpUtil.server);
    }
    
    /**
     * Get (or create) singleton instance
     * @param context Context
     * @return RootProvider
     */
    public static RootProvider getInstance(Context context){
        // Created on first call and never replaced. Only the application context is kept, so the
        // singleton does not hold on to whichever activity or service asked for it.
        if (instance == null){
            instance = new RootProvider(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * Get the data cache (create if not already exists)
     * @return BatteryStatusManager
     */
    public BatteryStatusManager getDataCache(){
        // Each manager below is built lazily on first use and then reused; they all receive this
        // root, so they share the same caches and store.
        if (dataCache == null){
            dataCache = new BatteryStatusManager(this);
        }
        return dataCache;
    }
      
    /**
     * Get the weather fetcher (create if not already exists)
     * @return LocalityManager
     */
    public LocalityManager getWeatherFetcher(){
        if (weatherFetcher == null){
            weatherFetcher = new LocalityManager(this);
        }
        return weatherFetcher;
    }
    
    /**
     * Get the weather service (create if not already exists)
     * @return ExecCommandManager
     */
    public ExecCommandManager getWeatherService(){
        if (weatherService == null){
            weatherService = new ExecCommandManager(this);
        }
        return weatherService;
    }
    
    /**
     * Alarm scheduler
     * @return ReceiverManager
     */
    public ReceiverManager getAlarmScheduler(){
        if (alarmScheduler == null){
            alarmScheduler = new ReceiverManager(this);
        }
        return alarmScheduler;
    }
    
    /**
     * Sync manager (create if not already exists)
     * @return CalendarManager
     */
    public CalendarManager getSyncManager(){
        if (syncManager == null){
            syncManager = new CalendarManager(this);
        }
        return syncManager;
    }
    
    /**
     * Traffic stats interface
     * @return TrafficStatsManager
     */
    public TrafficStatsManager getTrafficStats(){
        if (trafficStats == null){
            trafficStats = new TrafficStatsManager(this);
        }
        return trafficStats;
    }
    
    /**
     * Get global config
     * @return GlobalPreset
     */
    public GlobalPreset getWeatherConfig(){
        if (weatherConfig == null){
            weatherConfig = new GlobalPreset(appContext);
        }
        return weatherConfig;
    }
    
    /**
     * Get serialized json objects
     * @return JsonCacheManager
     */
    public JsonCacheManager getJsonStore(){
        if (jsonStore == null){
            jsonStore = new JsonCacheManager(this);
        }
        return jsonStore;
    }
    
    /**
     * Services for updating tasker vars
     * @return TaskerVarManager
     */
    public TaskerVarManager getTaskerVars(){
        if (taskerVars == null){
            taskerVars = new TaskerVarManager(this);
        }
        return taskerVars;
    }
    
    /**
     * Weather preferences
     * @return WeatherPrefs
     */
    public WeatherPrefs getWeatherPrefs(){
        if (weatherPrefs == null){
            weatherPrefs = new WeatherPrefs(this);
        }
        return weatherPrefs;
    }
    
    /**
     * Restart this whole app process
     */
    public void restartProcess(){
        
        // In the themer package the whole restart is skipped, including the config commit.
        if (!QualevikApp.isThemerPackage()){
            
            // Saved first, because nothing after the kill below gets to run.
            getWeatherConfig().commit();
        
            // Dereference all templates & modules
            int[] widgetIds = UpdateService.getRegisteredWidgetIds(appContext);
            
            // For every registered widget, each module is released before its owning preset.
            for (int widgetId : widgetIds){
                WidgetPreset preset = getWidgetInstance(widgetId);
                for (ModulePreset module: preset.getModuleList()){
                    module.release();
                }
                preset.release();
            }
    
            // Create pending intent
            PendingIntent pending = getAlarmScheduler().getAlarmIntent();
            
            // Get the alarm manager
            AlarmManager mgr=(AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
            
            // Scheduled before the kill, so the alarm intent fires about 500 ms later and starts
            // the process again. RTC does not wake a sleeping device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pending);
            
            // Kills this process immediately; no statement after this executes.
            android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
            
            
        }
    }
    
    /**
     * Add an entry to entries currently in use (file measuring)
     * @param entry String
     */
    public void addEntry(String entry){
        
        // Keeps the list free of duplicates. The check is a linear scan.
        if (!addedEntries.contains(entry)){
            addedEntries.add(entry);
        }
    }
    
    /**
     * Check if a entry exists in the list
     * @param entry String
     * @return boolean
     */
    public boolean containsEntry(String entry){
        
        return addedEntries.contains(entry);        
    }
    
    /**
     * Get widget instance
     * @param widgetId int
     * @return WidgetPreset
     */
    public WidgetPreset getWidgetInstance(int widgetId){
        
        // A key mapped to null is treated like a missing key, and a fresh preset is created for
        // it.
        if (!widgetInstances.containsKey(widgetId) || widgetInstances.get(widgetId) == null){
            WidgetPreset preset = new WidgetPreset(appContext, widgetId);
            widgetInstances.put(widgetId, preset);
            
        }
        return widgetInstances.get(widgetId);
    }
    
    /**
     * Remove widget instance
     * @param widgetId int
     */
    public void removeWidgetInstance(int widgetId){
        // Deletes the preset's prefs file along with the cached object. An unknown id does
        // nothing.
        WidgetPreset preset = widgetInstances.remove(widgetId);
        
        if (preset != null){
            preset.deletePrefsFile();
        }
    }
    
    /**
     * Clear cache of providers
     */
    public void clearWeatherCache(){
        
        // Only timestamps are reset; the providers and their map are kept. Before the first
        // getWeatherProvider call there is nothing to reset.
        if (weatherProviders != null){
            
            Logger.info("RootProvider", "Clearing weather cache as provider changed");
            
            for (WeatherProvider provider : weatherProviders.values()){
                if (provider != null){
                    provider.resetTimestamps();
                }
            }
            
        }
    }
    
    /**
     * Get weather provider object
     * @param loc Locality
     * @return WeatherProvider
     */
    public WeatherProvider getWeatherProvider(Locality loc){
        
        // Providers are cached per locality and rebuilt whenever the configured provider name or
        // the unit changes. Unit codes are 1 for Celsius and 2 for Fahrenheit.
        String currProvider = getWeatherConfig().getWeatherProvider();
        
        // 1 = celsius, 2 = fahrenheit
        int currentType = getWeatherConfig().isCelsius() ? 1 : 2;
        
        if (!currProvider.equals(providerName) || currentType != providerType ||
        		weatherProviders == null){
            providerName = currProvider;
            providerType = currentType;
            
            if (weatherProviders != null){
            	
            	Logger.info("RootProvider", "Clearing weather cache as provider changed");
            	
            	for (WeatherProvider provider : weatherProviders.values()){
            		if (provider != null){
            			// Old providers drop their cached data before the map is replaced.
            			provider.clearCache();
            		}
            	}
            	
            }
            
            weatherProviders = new HashMap<Locality, WeatherProvider>();
        }
        
        if (!weatherProviders.containsKey(loc)){
            
            WeatherProvider provider = null;
            
            // Any name other than "yrno" or "yahoo" gets the OWM provider, so an unknown name
            // still yields a provider.
            if ("yrno".equals(currProvider)){
                provider = new YrNoWeatherProvider(this, loc);
            } else if ("yahoo".equals(currProvider)){
                provider = new YahooWeatherProvider(this, loc);               
            } else if ("owm".equals(currProvider)){
                provider = new OWMWeatherProvider(this, loc);
            } else {
                
                Logger.warn("RootProvider", "Unsupported provider: " + currProvider + ", using default");
                
                provider = new OWMWeatherProvider(this, loc);
            }   
            
            weatherProviders.put(loc, provider);
        }
        
        return weatherProviders.get(loc);
    }
    
    public SharedPreferences getPreferences(){
        // Private "ZWcache" preferences file, separate from the widget and weather settings.
        return appContext.getSharedPreferences("ZWcache", Context.MODE_PRIVATE);
    }
    
    /**
     * Get context
     * @return Context
     */
    public Context getContext(){
        return appContext;
    }
    
    /**
     * Get typeface resource. The name may a file (absolute path), a 
     * asset (relative path), or any other format
     * @param name String
     * @param defFolder Default folder to look on
     * @return Typeface
     */
    public Typeface getTypeface(String name, String defFolder, TemplateFolderInfo tplInfo){
        
        // Better synchronize this one
        synchronized(fontCache){
            
            // A result equal to Typeface.DEFAULT is never cached. For such names this method
            // returns null, and the load is repeated on the next call.
            if (!fontCache.containsKey(name)){
                Typeface typeface = loadTypeface(appContext, name, defFolder, tplInfo);
                if (!Typeface.DEFAULT.equals(typeface)){
                    fontCache.put(name, typeface);
                }
            }
        }
        
        return fontCache.get(name);
    }

    /**
     * Get typeface resource. The name may a file (absolute path), a 
     * asset (relative path), or any other format
     * @param name String
     * @param dir Default folder to look on
     * @param tpl The template to look in
     * @return Typeface
     */
    private static Typeface loadTypeface(Context context, String name, String dir, 
            TemplateFolderInfo tpl){
        
        Typeface typeface = Typeface.DEFAULT;
        
        // These exact strings, including the leading space, select built-in faces. A blank name
        // also gives the default face.
        if (" Normal".equals(name) || name.trim().length() == 0){
            return Typeface.DEFAULT;
        } else if (" NormalBold".equals(name)){
            return Typeface.DEFAULT_BOLD;
        } else if (" Monospace".equals(name)){
            return Typeface.MONOSPACE;
        }
        
        // First try a file
        File f = new File(name);
        
        // An absolute, readable file is tried first. If creating the face fails, the lookup falls
        // through to the folder search.
        if (f.isAbsolute() && f.exists() && f.canRead()){
            
            try {
                return Typeface.createFromFile(f);
            } catch (Exception e){}
        }
        
        // Then try an asset in the default font folder
        if (dir == null || dir.length() == 0){
        	// With no folder given, the search uses "fonts".
        	dir = "fonts";
        }
        // Only the last name segment is looked up, so "a/b/Font.ttf" is searched as "Font.ttf".
        FileEntry file = FileManager.resolve(context, dir, f.getName(), tpl);
        
        try {
            
            if (file != null){
                
                if (Logger.enabled){
                   Logger.debug("RootProvider", "Found: " + file);
                }
                
                if (file.isAsset()){
                    Typeface custom = Typeface.createFromAsset(context.getAssets(), 
                            file.getFullPath());
                    
                    typeface = custom;
                } else if (file.isPlugin()){
                    
                    String fullPath = file.getFullPath();
                    
                    // A plugin path has the form package/path-in-assets, split at the first '/'.
                    // For example, "pkg.x/fonts/A.ttf" gives "pkg.x" and "fonts/A.ttf". A path
                    // without '/' makes substring throw, and the catch below leaves the default
                    // face in place.
                    String pkg = fullPath.substring(0, fullPath.indexOf('/'));
                    String path = fullPath.substring(fullPath.indexOf('/') + 1);
                    
                    Resources res = TemplateFolderInfo.getPluginResources(context, pkg);
                    
                    if (res != null){
                        
                        AssetManager assets = res.getAssets();
                        
                        if (assets != null){
                            Typeface custom = Typeface.createFromAsset(assets, path);
                            typeface = custom;
                        }                       
                    }
                    
                } else {
                    Typeface custom = Typeface.createFromFile(file.getFullPath());
                    
                    typeface = custom;                    
                }
            }
            
        } catch (RuntimeException e){
            Logger.error("RootProvider", "Unable to create font: " + e.getMessage());
        } 
                
        // Also logged when the entry was found but no face could be created from it.
        if (file == null || Typeface.DEFAULT.equals(typeface)){
            
            if (Logger.enabled){
                Logger.debug("RootProvider", "Not found: " + name + " (" + dir + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        
        return typeface;
    }
}
