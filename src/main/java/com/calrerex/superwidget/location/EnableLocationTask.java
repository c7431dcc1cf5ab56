/*
 * Runs enableLocationReceiver on its own thread so getLocation's thread can block waiting on the
 * provider's lock.
 */
package com.calrerex.superwidget.location;

class EnableLocationTask implements Runnable {
    final AndroidLocationProvider provider;

    EnableLocationTask(AndroidLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.enableLocationReceiver();
    }

}
