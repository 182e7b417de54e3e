// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.utils.common;

import android.util.Log;

public class LogUtils {
    /** Logs the messages, joined by spaces, at info level. */
    public static void i(String tag, Object... messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) text.append(text.length() == 0 ? "" : " ").append(message);
        Log.i(tag, text.toString());
    }

    public static String getTag(Object owner) { return owner.getClass().getSimpleName(); }
}
