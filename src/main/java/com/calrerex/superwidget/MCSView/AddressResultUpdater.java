/*
 * Copies a resolved address into the owning location view, running on that view's handler. The
 * locality becomes the city and the admin area becomes the state, each through a setter that
 * redraws the text. It also logs the locality, sub-admin area, sub-locality and thoroughfare for
 * debugging.
 */
package com.calrerex.superwidget.MCSView;

import android.location.Address;

import com.calrerex.themer.logging.Logger;

class AddressResultUpdater implements Runnable
{
    final LocationLookupTask parent;
    final Address            address;

    AddressResultUpdater(LocationLookupTask parent, Address address)
    {
        this.parent = parent;
        this.address = address;
    }

    @Override
    public void run()
    {
        // A missing part keeps the text shown before.
        if (address.getLocality() != null)
            parent.owner.setCity(address.getLocality());
        if (address.getAdminArea() != null)
            parent.owner.setState(address.getAdminArea());

        Logger.logDebug("MCSLocationView", "getLocality=" + address.getLocality() + "::getSubAdminArea=" + address.getSubAdminArea()
                + "::getSubLocality=" + address.getSubLocality() + "::getThoroughfare=" + address.getThoroughfare());
    }
}
