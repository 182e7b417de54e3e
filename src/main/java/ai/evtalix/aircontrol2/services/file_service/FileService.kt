package ai.evtalix.aircontrol2.services.file_service

import android.net.Uri
import java.io.FileOutputStream
import java.io.InputStream

/** Where the app saves and reads its files. */
interface FileService {
    /**
     * Creates [fileName] in [directory] under the [subDirectories] (made when missing) and returns
     * its saved path with a stream to write it, or null when it cannot be created.
     */
    fun createFile(directory: String, subDirectories: List<String>, fileName: String, mimeType: String): Pair<String, FileOutputStream>?

    /** Opens a saved file, or null when it cannot be read. */
    fun getFile(path: String): InputStream?

    /** True when the file existed and was deleted. */
    fun deleteFile(path: String?): Boolean

    /** [name], or "name (n)" with the lowest n when a file named so (any extension) is in [folder]. */
    fun getUniqueFileName(folder: Uri, name: String): String

    /** Releases what the last [createFile] opened; call after closing its stream. */
    fun close()
}

internal fun uniqueFileName(name: String, existing: List<String>): String {
    val stems = existing.map { it.substringBeforeLast('.') }.toSet()
    if (name !in stems) return name
    return generateSequence(1) { it + 1 }.map { "$name ($it)" }.first { it !in stems }
}
