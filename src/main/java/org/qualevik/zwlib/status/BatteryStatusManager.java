package org.qualevik.zwlib.status;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery level in percent, taken from ACTION_BATTERY_CHANGED. Until the first broadcast arrives the
 * sticky one is read; the last level is kept in the cache preferences ("battery_level").
 */
public class BatteryStatusManager {
    private final RootProvider root;
    private int level = -1;

    protected BatteryStatusManager(RootProvider root) {
        this.root = root;
    }

    public void updateBattery(Intent intent) {
        int value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (value >= 0 && scale > 0) {
            level = value * 100 / scale;
            root.getPreferences().edit().putInt("battery_level", level).apply();
        }
    }

    public int getCurrentValue() {
        if (level < 0) {
            Context context = root.getContext();
            Intent sticky = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                updateBattery(sticky);
            }
            if (level < 0) {
                level = root.getPreferences().getInt("battery_level", 0);
            }
        }
        return level;
    }
}
