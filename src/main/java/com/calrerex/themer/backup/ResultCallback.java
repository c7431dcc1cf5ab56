/*
 * Receives the outcome of a widget configurator call, along with the name and key given at
 * binding.
 */
package com.calrerex.themer.backup;

public interface ResultCallback {
    public void onResult(boolean success, String name, String key);
}
