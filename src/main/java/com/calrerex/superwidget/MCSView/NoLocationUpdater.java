/*
 * Posted when no location was found or the lookup threw; sets both city and state to "no
 * location".
 */
package com.calrerex.superwidget.MCSView;

class NoLocationUpdater implements Runnable
{
    final LocationLookupTask parent;

    NoLocationUpdater(LocationLookupTask parent)
    {
        this.parent = parent;
    }

    @Override
    public void run()
    {
        parent.owner.setCity("no location");
        parent.owner.setState("no location");
    }
}
