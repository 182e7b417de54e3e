// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.utils;

import android.content.Context;

/** Loads the geoid model. The stand-in's model (GpsUtils) is built in, so there is nothing to load. */
public class GeoidManager {
    private static final GeoidManager INSTANCE = new GeoidManager();

    public static GeoidManager getInstance() { return INSTANCE; }

    public void init(Context context) { }
}
