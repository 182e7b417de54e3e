// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.utils.common;

import android.content.Context;

public class StringUtils {
    /** The string resource, formatted with args. */
    public static String getResStr(Context context, int resId, Object... args) { return context.getString(resId, args); }

    public static String getResStr(int resId, Object... args) { return getResStr(ContextUtil.getContext(), resId, args); }
}
