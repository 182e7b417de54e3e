// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.utils.common;

import android.content.Context;

/** The application's context, taken from the running app. */
public class ContextUtil {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application is running", e);
        }
    }
}
