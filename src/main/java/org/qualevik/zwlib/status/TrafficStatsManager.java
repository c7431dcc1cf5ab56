/*
 * Counts device network traffic per calendar day. Each update samples the system-wide TrafficStats
 * counters and adds the change since the previous sample to today's entry. The previous sample and
 * up to 31 daily entries are kept in the JSON store under "trafficstats". They are restored when
 * the manager is built and saved after every update that adds bytes. sumBytes then totals one
 * traffic type over a window of recent days.
 */
package org.qualevik.zwlib.status;

import android.net.TrafficStats;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;

/**
 * Manage traffic accounting
 *  
 */
public class TrafficStatsManager {
    
    /**
     * Sorted by day key, so the first entry is the oldest day and pollFirstEntry drops it.
     */
    private TreeMap<Integer, TrafficEntry> dailyEntries;
    
    private RootProvider root;
    
    /**
     * Counter values at the previous sample; each update adds the current values minus these, then
     * overwrites them.
     */
    private long lastTotalRxBytes = 0;
    private long lastTotalTxBytes = 0;
    private long lastMobileRxBytes = 0;
    private long lastMobileTxBytes = 0;
    
    protected TrafficStatsManager(RootProvider root){
        
        this.root = root;        
        
        dailyEntries = new TreeMap<Integer, TrafficEntry>();
        
        try {
            JSONObject stats = root.getJsonStore().load("trafficstats");
            
            if (stats != null){
                loadState(stats);
            } else {

                // With no saved state, the current counters become the baseline, so traffic from
                // before the first run is not counted.
                snapshotTotals();
            }
            
        } catch (JSONException e){
            // A failed load is logged, and the manager keeps whatever state was read before the
            // error.
            Logger.error("TrafficStatsManager", "Unserializing: " + e.getMessage());
        }
    }
    
    public void update(){
        
        // The key is taken once, so the whole update works on the same day even if midnight passes
        // during it.
        int calendarDay = currentDayKey();
        
        if (dailyEntries != null){
            
            // Lock other threads out for a moment
            synchronized(dailyEntries){
            
                // Check if we have a entry for today
                if (!dailyEntries.containsKey(calendarDay)){
    
                    // We don't have an entry, create one
                    dailyEntries.put(calendarDay, new TrafficEntry(this, calendarDay));
                    
                    // Remove old entries, max 31 days
                    if (dailyEntries.size() > 31){
                        
                        // Pruning runs only when a new day is added and removes just the lowest
                        // key, which holds the map at 31 days.
                        Map.Entry<Integer, TrafficEntry> removedEntry = dailyEntries.pollFirstEntry();
                        
                        if (removedEntry != null && removedEntry.getKey() != null && Logger.enabled){
                            Logger.debug("TrafficStatsManager", "Removed: " + removedEntry.getKey());
                        }
                    }
                }
        
                // Get the current total bytes for each channel
                long currentRxTotal = TrafficStats.getTotalRxBytes();
                long currentTxTotal = TrafficStats.getTotalTxBytes();            
                long currentMobRxTotal =TrafficStats.getMobileRxBytes();
                long currentMobTxTotal = TrafficStats.getMobileTxBytes();
                
                // If the totals became smaller, the counters were reset
                if (currentRxTotal < lastTotalRxBytes || currentTxTotal < lastTotalTxBytes){
                    
                    if (Logger.enabled){
                        Logger.verbose("TrafficStatsManager", "Network stats have been reset");
                    }
                    
                    // The system counters start again from zero, for example after a reboot;
                    // zeroing the baseline makes the whole current count be added instead of a
                    // negative delta.
                    lastTotalRxBytes = 0;
                    lastTotalTxBytes = 0;
                    lastMobileRxBytes = 0;
                    lastMobileTxBytes = 0;
                }
                
                // Get the entry for today
                TrafficEntry dailyEntry = dailyEntries.get(calendarDay);
                
                // Add the bytes since the last snapshot
                if (dailyEntry != null){
                    // With lastTotalRxBytes at 10,000 and a current total of 12,500, today gains
                    // 2,500 received bytes, and the snapshot below moves the baseline to the
                    // counters' current values so the next update counts from there.
                    dailyEntry.addBytes(
                            currentRxTotal - lastTotalRxBytes, 
                            currentTxTotal - lastTotalTxBytes,
                            currentMobRxTotal - lastMobileRxBytes,
                            currentMobTxTotal - lastMobileTxBytes);
                    
                    snapshotTotals();
                    
                    try {
                        
                        JSONObject jsonStats = toJson();
                        
                        // The full state, both the baseline and every daily entry, is written on
                        // each update that reaches this point.
                        root.getJsonStore().save("trafficstats", jsonStats);
                        
                    } catch (JSONException e){
                        Logger.error("TrafficStatsManager", "Serialize error: " + e.getMessage());
                    }
                    
                    if (Logger.enabled){
                        Logger.verbose("TrafficStatsManager", "Update: " + this.toString());
                    }               
                    
                }
            }
        }
    }
    
    /**
     * Print out a table with the current contents
     */
    @Override
    public String toString() {
        
        StringBuilder str = new StringBuilder();
        
        String eol = System.getProperty("line.separator");
        
        str.append(" {" + eol);
        
        str.append("TOTALS  totRx/Tx: ")
        .append(lastTotalRxBytes / 1024 / 1024)
        .append("MB/")
        .append(lastTotalTxBytes / 1024 / 1024)
        .append("MB");

        str.append(",  mobRx/Tx: ")
        .append(lastMobileRxBytes / 1024 / 1024)
        .append("MB/")
        .append(lastMobileTxBytes / 1024 / 1024)
        .append("MB")
        .append(eol);
        
        Set<Integer> entries = dailyEntries.keySet();
        
        for (Integer day : entries){
            TrafficEntry entry = dailyEntries.get(day);
            
            str.append("    ").append(entry.toString()).append(eol);
        }
        
        str.append("}");
        
        
        // The table is appended to Object's default identity string.
        return super.toString() + str.toString();
    }

    
    /**
     * Sum up bytes for the last n days
     * @param type int
     * @param lastNDays int
     * @return long
     */
    public long sumBytes(int type, int lastNDays){
        
        // Keys step back one calendar day at a time, so the window continues into the previous
        // year. A lastNDays of 0 or less returns 0.
        Calendar calendar = Calendar.getInstance();
        long bytes = 0;
        
        // With lastNDays 7, today's key and the six before it are checked; days with no entry add
        // nothing.
        for (int i = 0; i < lastNDays; i++){
            // Uses the same key formula as currentDayKey, so the window lines up with the stored
            // entries.
            int day = calendar.get(Calendar.DAY_OF_YEAR) + (calendar.get(Calendar.YEAR) * 1000);
            if (dailyEntries.containsKey(day)){
                bytes += dailyEntries.get(day).getBytes(type);
            }
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        
        
        return bytes;
    }
    
    /**
     * Take a snapshot of the total bytes
     */
    private void snapshotTotals(){

        lastTotalRxBytes = TrafficStats.getTotalRxBytes();
        lastTotalTxBytes = TrafficStats.getTotalTxBytes();
        lastMobileRxBytes = TrafficStats.getMobileRxBytes();
        lastMobileTxBytes = TrafficStats.getMobileTxBytes();        
    }
    
    /**
     * Get a unique key for the current date
     * @return int
     */
    private int currentDayKey(){
        
        int year = 0;
        int yearDay = 0;
                
        Calendar calendar = Calendar.getInstance();
        
        year = calendar.get(Calendar.YEAR);
        yearDay = calendar.get(Calendar.DAY_OF_YEAR);
        
        // Day 45 of a year gives year * 1000 + 45; a day of the year never exceeds 366, so keys
        // never collide and sort in date order.
        return yearDay + (year * 1000);
    }
    
    private JSONObject toJson() throws JSONException {
        
        JSONObject json = new JSONObject();
        
        json.put("lastTotalRxBytes", lastTotalRxBytes);
        json.put("lastTotalTxBytes", lastTotalTxBytes);
        json.put("lastMobileRxBytes", lastMobileRxBytes);
        json.put("lastMobileTxBytes", lastMobileTxBytes);
        
        JSONObject allEntries = new JSONObject();
        
        Set<Integer> entries = dailyEntries.keySet();
        
        for (Integer day : entries){
            TrafficEntry entry = dailyEntries.get(day);
            
            // Day keys become JSON property names as decimal strings, which loadState parses back.
            allEntries.put("" + day, entry.toJson());
        }
        
        json.put("entries", allEntries);
        
        return json;
    }
    
    private void loadState(JSONObject json) throws JSONException {
        
        lastTotalRxBytes = json.optLong("lastTotalRxBytes");
        lastTotalTxBytes = json.optLong("lastTotalTxBytes");
        lastMobileRxBytes = json.optLong("lastMobileRxBytes");
        lastMobileTxBytes = json.optLong("lastMobileTxBytes");
        
        JSONObject allEntries = json.optJSONObject("entries");
        
        if (allEntries != null){
            
            Iterator<String> itr = allEntries.keys();
            
            while(itr.hasNext()){
                
                String key = itr.next();
                // Keys that do not parse as integers become 0 and are skipped.
                int day = FormatUtils.parseIntOrDefault(key, 0);
                
                if (day != 0){
                    TrafficEntry entry = new TrafficEntry(this, day);
                    // getJSONObject throws JSONException when the value is not an object, which
                    // ends the load at that key.
                    entry.loadFromJson(allEntries.getJSONObject("" + day));
                    dailyEntries.put(day, entry);
                }
            }
        }
    }   
}
