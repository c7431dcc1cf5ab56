/*
 * Reads the weather unit and weather provider choices, which are stored as integer codes in the
 * "WeatherSettings" preferences. The preferences are opened on first use and the handle is kept.
 */
package org.qualevik.zwlib.status;

import android.content.Context;
import android.content.SharedPreferences;

import org.qualevik.zwlib.preset.GlobalPreset;

public class WeatherPrefs {
    
    RootProvider root;
    
    private SharedPreferences prefs;
    
    
    protected WeatherPrefs(RootProvider root){
        this.root = root;
    }
    
    
    
    public boolean isMetricUnit(){
        
        if (prefs == null){
            prefs = root.getContext().getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE);
        }
              
        // A missing key reads as 0, which defers to the GlobalPreset default; 1 returns true, 2
        // returns false, and any other code also falls back to the default.
        int unit = prefs.getInt("Weather_unit", 0);

        switch(unit){
        
            case 0: 
                return GlobalPreset.isDefaultCelsius();
            case 1:
                return true;
            case 2:
                return false;                
        }
        
        return GlobalPreset.isDefaultCelsius();
    }
   
    
    public String getProviderName(){
        
        if (prefs == null){
            prefs = root.getContext().getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE);
        }
        
        // A missing key reads as 0 and gives "yahoo"; 1 and every other code give "owm".
        int id = prefs.getInt("Weather_provider", 0);
        
        switch(id){
        
            case 0:
                return "yahoo";
                
            case 1:
                return "owm";
                
        
        }
        return "owm";
    }
}
