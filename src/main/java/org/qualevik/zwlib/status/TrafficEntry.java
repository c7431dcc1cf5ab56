/*
 * Holds one day's received and sent byte counts, both for all traffic and for mobile traffic,
 * under a day key that the manager builds from the year and the day of the year. The manager adds
 * deltas with addBytes, and getBytes reads the counts back by a type code, with wifi worked out as
 * total minus mobile. toJson and loadFromJson carry the four counters to and from JSON; the day
 * key is not written and comes only from the constructor.
 */
package org.qualevik.zwlib.status;

import org.json.JSONException;
import org.json.JSONObject;

class TrafficEntry {

    final TrafficStatsManager owner;
    
    private int dayKey;
    
    private long totalRxBytes;
    private long totalTxBytes;
    
    private long mobileRxBytes;
    private long mobileTxBytes;
    
    public TrafficEntry(TrafficStatsManager owner, int day){
        
        this.owner = owner;
        
        totalRxBytes = totalTxBytes = dayKey = 0;
        
        mobileRxBytes = mobileTxBytes = 0;
        
        dayKey = day;
    }
    
    @Override
    public String toString(){
        
        StringBuilder str = new StringBuilder();

        // Counts are shown in whole megabytes by integer division, so 1,572,864 bytes prints as
        // 1MB.
        str.append(dayKey).append(" totRx/Tx: ")
        .append(totalRxBytes / 1024 / 1024)
        .append("MB/")
        .append(totalTxBytes / 1024 / 1024)
        .append("MB");

        str.append(",  mobRx/Tx: ")
        .append(mobileRxBytes / 1024 / 1024)
        .append("MB/")
        .append(mobileTxBytes / 1024 / 1024)
        .append("MB");
        
        return str.toString();
    }
    
    
    /**
     * Get bytes according to type
     * @param type 1 = totalRx, 2 = totalTx, 3 = totalBoth, 
     * 4 = mobRx, 5 = mobTx, 6 = mobBoth, 7 = wifRx, 8 = wifTx, 9 = wifBoth
     * @return long
     */
    protected long getBytes(int type){
        
        long bytes = 0;
        
        switch(type){
            
            case 1: bytes = totalRxBytes; break;
            case 2: bytes = totalTxBytes; break;
            case 3: bytes = totalRxBytes + totalTxBytes; break;
            case 4: bytes = mobileRxBytes; break;
            case 5: bytes = mobileTxBytes; break;
            case 6: bytes = mobileRxBytes + mobileTxBytes; break;
            // Wifi has no counter of its own: it is total minus mobile, so 5000 total received
            // with 2000 mobile received gives 3000. A type outside 1 to 9 returns 0.
            case 7: bytes = totalRxBytes - mobileRxBytes; break;
            case 8: bytes = totalTxBytes - mobileTxBytes; break;
            case 9: bytes = totalTxBytes - mobileTxBytes + totalRxBytes - mobileRxBytes; break;
        }
        
        return bytes;
    }
    
    
    /**
     * Adds deltas, not absolute values; the manager passes the change since its last snapshot of
     * the system counters.
     */
    final void addBytes(long totalRx, long totalTx, long mobRx, long mobTx){
        
        this.totalRxBytes += totalRx;
        this.totalTxBytes += totalTx;
        
        mobileRxBytes += mobRx;
        mobileTxBytes += mobTx;
    }
    
    final JSONObject toJson() throws JSONException{
        
        JSONObject json = new JSONObject();
        
        // Total bytes
        json.put("totalRxBytes", totalRxBytes);
        json.put("totalTxBytes", totalTxBytes);
        
        // Mobile bytes
        json.put("mobileRxBytes", mobileRxBytes);
        json.put("mobileTxBytes", mobileTxBytes);
        
        return json;
    }
    
    void loadFromJson(JSONObject json){
        
        // optLong gives 0 for any missing field, so a partial object loads with zeros in its
        // place.
        totalRxBytes = json.optLong("totalRxBytes");
        totalTxBytes = json.optLong("totalTxBytes");
        
        mobileRxBytes = json.optLong("mobileRxBytes");
        mobileTxBytes = json.optLong("mobileTxBytes");
    }
}
