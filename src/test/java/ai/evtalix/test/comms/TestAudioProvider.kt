/*
 * Serves temp files registered through add as content URIs, keyed by the URI's last path segment.
 * getType, openFile and query all look that name up in one companion map, so a test must call add
 * before the app resolves the URI. Insert, delete and update change nothing.
 */
package ai.evtalix.test.comms

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File

/** The document provider behind the system file picker: serves the files a test adds. */
class TestAudioProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "ai.evtalix.test.audio"
        /**
         * Shared by every provider instance. Adding a name again replaces its entry.
         */
        private val files = mutableMapOf<String, Pair<File, String>>()

        fun add(name: String, mime: String, bytes: ByteArray): Uri {
            // The name is only the temp file's suffix, so the on-disk name differs; the map alone
            // ties the URI to the file.
            val file = File.createTempFile("pick", name).apply { writeBytes(bytes) }
            files[name] = file to mime
            return Uri.parse("content://$AUTHORITY/$name")
        }
    }

    override fun onCreate() = true
    override fun getType(uri: Uri) = files[uri.lastPathSegment]?.second
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(uri.lastPathSegment!!).first, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        (projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).let { columns ->
            MatrixCursor(columns).apply {
                // One row: the file length for SIZE, the name for any other column. For example,
                // "a.mp3" holding 3000 bytes gives ["a.mp3", 3000] under the default projection.
                addRow(columns.map { if (it == OpenableColumns.SIZE) files.getValue(uri.lastPathSegment!!).first.length() else uri.lastPathSegment })
            }
        }
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
