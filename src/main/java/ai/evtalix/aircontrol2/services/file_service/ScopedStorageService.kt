/*
 * Implements FileService over two kinds of path, choosing the branch by whether the string parses
 * to a content: URI. Document trees go through DocumentFile and the ContentResolver; anything else
 * goes through java.io. A document created for writing keeps its ParcelFileDescriptor in
 * openDescriptor until close(), so each createFile is followed by closing its stream and then
 * calling close(). Errors in creating, reading and deleting are caught and become null or false.
 * fetchPaginatedFiles lists one folder level, filters by extension, sorts by modified time and
 * numbers the results, reading each video's duration.
 */
package ai.evtalix.aircontrol2.services.file_service

import ai.evtalix.aircontrol2.feature.media_library.room.DownloadPreviewEntity
import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.aircontrol2.util.ext.toStartOfDay
import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Files in a folder the user picked: a storage-access-framework tree ("content://…") through
 * DocumentFile, or a plain folder path. Saved paths are document URIs or absolute file paths.
 */
class ScopedStorageService(private val context: Context) : FileService {
    /**
     * Only the descriptor from the latest document createFile is held here.
     */
    private var openDescriptor: ParcelFileDescriptor? = null

    private fun isDocument(path: String) = Uri.parse(path).scheme == ContentResolver.SCHEME_CONTENT

    private fun localFile(path: String) = File(Uri.parse(path).path ?: path)

    override fun createFile(directory: String, subDirectories: List<String>, fileName: String, mimeType: String): Pair<String, FileOutputStream>? =
        try {
            if (isDocument(directory)) {
                var folder = DocumentFile.fromTreeUri(context, Uri.parse(directory))
                // Reuses an existing sub-folder of that name, otherwise creates one. Once a step
                // yields null, every later step stays null and the method returns null.
                subDirectories.forEach { sub ->
                    folder = folder?.findFile(sub)?.takeIf { it.isDirectory } ?: folder?.createDirectory(sub)
                }
                // An empty MIME type falls back to a generic binary type.
                val document = folder?.createFile(mimeType.ifEmpty { "application/octet-stream" }, fileName) ?: return null
                val descriptor = context.contentResolver.openFileDescriptor(document.uri, "w") ?: return null
                // Kept so that close() can release it after the caller closes the stream.
                openDescriptor = descriptor
                document.uri.toString() to FileOutputStream(descriptor.fileDescriptor)
            } else {
                // Plain folders reuse InternalStorageService; its null on failure passes through
                // unchanged, and no descriptor is kept.
                InternalStorageService().createFile(localFile(directory).path, subDirectories, fileName, mimeType)
            }
        } catch (e: Exception) {
            null
        }

    override fun getFile(path: String): InputStream? = try {
        if (isDocument(path)) context.contentResolver.openInputStream(Uri.parse(path)) else FileInputStream(localFile(path))
    } catch (e: Exception) {
        null
    }

    override fun deleteFile(path: String?): Boolean = try {
        when {
            path == null -> false
            // A document counts as deleted only when the provider reports success; any exception
            // becomes false.
            isDocument(path) -> DocumentFile.fromSingleUri(context, Uri.parse(path))?.delete() == true
            else -> localFile(path).delete()
        }
    } catch (e: Exception) {
        false
    }

    /**
     * Collects the folder's current names and passes them to uniqueFileName. For example, with
     * "clip.mp4" and "clip (1).mov" present, "clip" becomes "clip (2)".
     */
    override fun getUniqueFileName(folder: Uri, name: String): String {
        val names = if (folder.scheme == ContentResolver.SCHEME_CONTENT) {
            DocumentFile.fromTreeUri(context, folder)?.listFiles()?.mapNotNull { it.name }
        } else {
            File(folder.path ?: folder.toString()).list()?.toList()
        }
        return uniqueFileName(name, names.orEmpty())
    }

    /**
     * The field is cleared after closing, so calling close() again does nothing.
     */
    override fun close() {
        openDescriptor?.close()
        openDescriptor = null
    }

    /**
     * The photos and videos in [directory] that pass [mimeFilter], sorted by [dateFilter]. Ids
     * follow that order from 0; a video's duration comes from its metadata.
     */
    fun fetchPaginatedFiles(directory: String, dateFilter: DateFilter, mimeFilter: MimeFilter): List<DownloadPreviewEntity> {
        // Each entry is a (path, name, modified) triple, and only the top level is listed. A
        // document with no name gets an empty name, which has no extension and is dropped by the
        // filter below.
        val files = if (isDocument(directory)) {
            DocumentFile.fromTreeUri(context, Uri.parse(directory))?.listFiles()?.filter { it.isFile }
                ?.map { Triple(it.uri.toString(), it.name ?: "", it.lastModified()) }
        } else {
            localFile(directory).listFiles()?.filter { it.isFile }?.map { Triple(it.absolutePath, it.name, it.lastModified()) }
        }.orEmpty()
        // Extensions are matched without regard to case. A name without a dot gives an empty
        // extension, which no filter accepts.
        val media = files.filter { (_, name, _) ->
            val extension = name.substringAfterLast('.', "").lowercase()
            when (mimeFilter) {
                MimeFilter.ALL -> extension in PHOTO_EXTENSIONS || extension in VIDEO_EXTENSIONS
                MimeFilter.PHOTOS -> extension in PHOTO_EXTENSIONS
                MimeFilter.VIDEOS -> extension in VIDEO_EXTENSIONS
            }
        }
        val sorted = when (dateFilter) {
            DateFilter.NEW_OLD -> media.sortedByDescending { it.third }
            DateFilter.OLD_NEW -> media.sortedBy { it.third }
        }
        // Ids are given after sorting, so id 0 is the newest file under NEW_OLD and the oldest
        // under OLD_NEW; an id holds only for this result.
        return sorted.mapIndexed { index, (path, name, modified) ->
            val isVideo = name.substringAfterLast('.', "").lowercase() in VIDEO_EXTENSIONS
            DownloadPreviewEntity(index, path, name, modified, modified.toStartOfDay(), if (isVideo) videoDuration(path) else null)
        }
    }

    /** Deletes each file and returns the paths that were deleted. */
    fun deleteFiles(paths: List<String>): List<String> = paths.filter { deleteFile(it) }

    /**
     * Returns null when the source cannot be opened or has no numeric duration. release runs in
     * finally, so the retriever is freed on both paths.
     */
    private fun videoDuration(path: String): Long? = try {
        MediaMetadataRetriever().run {
            try {
                if (isDocument(path)) setDataSource(context, Uri.parse(path)) else setDataSource(path)
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            } finally {
                release()
            }
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Extensions are lower-case and are compared with the lower-cased file extension.
     */
    private companion object {
        val PHOTO_EXTENSIONS = setOf("jpg", "jpeg", "png", "dng", "tif", "tiff", "heic")
        val VIDEO_EXTENSIONS = setOf("mp4", "mov")
    }
}
