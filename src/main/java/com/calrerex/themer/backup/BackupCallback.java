/*
 * Steps of a backup job: prepare runs first, then loadItems (null means failure), then onSuccess
 * or onFailure on the handler's thread.
 */
package com.calrerex.themer.backup;

import android.content.Context;

import com.calrerex.themer.preferences.BackupItem;

import java.util.ArrayList;

public interface BackupCallback {
    public void prepare(Context context);
    public ArrayList<BackupItem> loadItems(Context context);
    public void onSuccess(Context context);
    public void onFailure(Context context);
}
