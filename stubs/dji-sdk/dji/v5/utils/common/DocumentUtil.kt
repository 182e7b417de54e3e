// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.utils.common

import android.content.Context
import android.net.Uri

object DocumentUtil {
    /**
     * The file path behind [uri]: its path for a file URI, the provider's data column for a
     * content URI that has one, else the URI's own path.
     */
    fun getPath(context: Context, uri: Uri): String {
        if (uri.scheme == "content") {
            runCatching {
                context.contentResolver.query(uri, arrayOf("_data"), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(0)?.let { return it }
                }
            }
        }
        return uri.path ?: uri.toString()
    }
}
