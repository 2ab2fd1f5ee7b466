// Stand-in for the Tencent LBS search SDK class of this name, written for this app.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

/**
 * Reverse-geocoding request: the point to describe.
 */
public class Geo2AddressParam {
    private Location location;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }

    public Location getLocation() {
        return location;
    }
}
