/*
 * Posted when a location has no address; sets both city and state to the placeholder "no
 * location".
 */
package com.calrerex.superwidget.MCSView;

class NoAddressUpdater implements Runnable
{
    final LocationLookupTask parent;

    NoAddressUpdater(LocationLookupTask parent)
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
