/*
 * Looks up the device location, turns it into an address and posts one of three updaters to the
 * owning view's handler: the address result, a no-address fallback or a no-location fallback.
 * LocationView starts it on a new thread, so the view itself is changed only inside those posted
 * runnables.
 */
package com.calrerex.superwidget.MCSView;

import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.calrerex.superwidget.location.AddressProvider;
import com.calrerex.superwidget.location.AndroidLocationProvider;
import com.calrerex.themer.logging.Logger;

class LocationLookupTask implements Runnable
{
    final LocationView owner;

    LocationLookupTask(LocationView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Drops any queued run of this same task from the view's handler before starting the
        // lookup.
        owner.handler.removeCallbacks(owner.refreshTask);

        try
        {
            AndroidLocationProvider locationProvider = AndroidLocationProvider.getInstance(owner.context);
            Location location = locationProvider.getLocation();
            if (location != null)
            {

                Address address = AddressProvider.getAddress(owner.context, location);
                if (address != null)
                {
                    owner.handler.post(new AddressResultUpdater(LocationLookupTask.this, address));
                }
                else
                {
                    Logger.logDebug("MCSLocationView", "address is null");
                    owner.handler.post(new NoAddressUpdater(LocationLookupTask.this));
                }
            }
            else
            {
                Logger.logDebug("MCSLocationView", "location is null");
                owner.handler.post(new NoLocationUpdater(LocationLookupTask.this));
            }
        }
        catch (Exception e)
        {
            // Any failure in the provider or address lookup is shown the same way as a missing
            // location.
            Log.e("MCSLocationView", "LocationProvider error=", e);
            owner.handler.post(new NoLocationUpdater(LocationLookupTask.this));
        }
    }
}
