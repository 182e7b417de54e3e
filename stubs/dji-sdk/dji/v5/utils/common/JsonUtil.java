// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.utils.common;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) { return GSON.toJson(value); }
}
