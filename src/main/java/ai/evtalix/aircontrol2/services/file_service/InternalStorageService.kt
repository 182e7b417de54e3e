/*
 * Implements FileService with java.io on plain absolute paths. Creating a file first makes the
 * folder chain and then opens a stream, while reads and deletes go straight to File. No descriptor
 * is kept, so close does nothing.
 */
package ai.evtalix.aircontrol2.services.file_service

import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/** Files by plain path, for the app's own storage. */
class InternalStorageService : FileService {
    override fun createFile(directory: String, subDirectories: List<String>, fileName: String, mimeType: String): Pair<String, FileOutputStream>? =
        try {
            // Folds the sub-folder names onto the base; for example, "/data" with ["a", "b"] gives
            // /data/a/b. The result of mkdirs is ignored, so a failure surfaces as
            // FileOutputStream throwing, which returns null.
            val folder = subDirectories.fold(File(directory)) { parent, sub -> File(parent, sub) }.apply { mkdirs() }
            val file = File(folder, fileName)
            file.absolutePath to FileOutputStream(file)
        } catch (e: Exception) {
            null
        }

    /**
     * Returns null for a missing path or a directory.
     */
    override fun getFile(path: String): InputStream? = File(path).takeIf { it.isFile }?.inputStream()

    override fun deleteFile(path: String?) = path != null && File(path).delete()

    /**
     * A folder URI without a path part is used as a plain string. A folder that cannot be listed
     * counts as empty, so name comes back unchanged.
     */
    override fun getUniqueFileName(folder: Uri, name: String) =
        uniqueFileName(name, File(folder.path ?: folder.toString()).list()?.toList().orEmpty())

    override fun close() = Unit

    /** Deletes the folder with everything in it. */
    fun deleteDirectory(path: String) {
        File(path).deleteRecursively()
    }
}
