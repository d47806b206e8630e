/*
 * Callback that receives a Location each time one is reported.
 */
package com.ralvimex.interfaces;

import android.location.Location;

public interface LocationUpdateListener
{
    void onLocationUpdated(Location location);
}
