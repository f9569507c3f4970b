// Stand-in for the AIS device SDK (not the vendor's code): the listener of the own ship's position.
package com.xinuo.support;

import com.xinuo.xnapi.common.model.Location;

public interface OnLocationChangedListener {
    void onLocationChanged(Location location);
}
