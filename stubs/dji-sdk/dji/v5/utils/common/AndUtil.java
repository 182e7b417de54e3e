// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.utils.common;

/** Resources of the running app. */
public class AndUtil {
    public static int getResColor(int colorId) { return ContextUtil.getContext().getColor(colorId); }

    public static float getDimension(int dimenId) { return ContextUtil.getContext().getResources().getDimension(dimenId); }
}
