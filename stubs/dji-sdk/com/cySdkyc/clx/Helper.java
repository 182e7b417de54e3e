// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package com.cySdkyc.clx;

import android.app.Application;

/** Prepares the SDK's native code inside the app; the stand-in has none, so there is nothing to do. */
public class Helper {
    public static void install(Application app) { }
}
