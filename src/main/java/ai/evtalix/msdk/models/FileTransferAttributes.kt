/*
 * Opens an appending, buffered output stream to a file under a directory, creating parent
 * directories first. In scoped mode the directory path is parsed as a URI, and the file is opened
 * through a content resolver descriptor. Callers write through bufferedOutputStream, then call
 * closeAll once.
 */
package ai.evtalix.msdk.models

import android.content.ContentResolver
import android.net.Uri
import android.os.ParcelFileDescriptor

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI

class FileTransferAttributes @Throws(FileNotFoundException::class) constructor(
    isScopedStorage: Boolean,
    directoryPath: String,
    fileLocation: String,
    contentResolver: ContentResolver,
) {
    var outputFilePath: String? = null
    private var parcelFileDescriptor: ParcelFileDescriptor? = null
    private var fileOutputStream: FileOutputStream? = null
    var bufferedOutputStream: BufferedOutputStream? = null

    init {
        // In scoped mode, file stays null and the stream is built from the descriptor instead.
        val file: File? = if (isScopedStorage) {
            val directoryFile = File(URI.create(directoryPath))
            outputFilePath = directoryFile.absolutePath + "/" + fileLocation
            val directory = File(outputFilePath)
            directory.parentFile?.mkdirs()
            // Scoped storage writes go through a content resolver descriptor opened in append mode
            parcelFileDescriptor =
                contentResolver.openFileDescriptor(Uri.fromFile(directory), "a")
            null
        } else {
            val directory = File(directoryPath)
            outputFilePath = directory.absolutePath + "/" + fileLocation
            File(outputFilePath).parentFile?.mkdirs()
            File(outputFilePath)
        }

        fileOutputStream = if (isScopedStorage) {
            parcelFileDescriptor?.let { FileOutputStream(it.fileDescriptor) }
        } else {
            // Append mode keeps existing bytes, so later writes to the same path extend the file.
            FileOutputStream(file!!, true)
        }
        // Stays null when the content resolver returns no descriptor.
        bufferedOutputStream = fileOutputStream?.let { BufferedOutputStream(it) }
    }

    @Throws(IOException::class)
    fun closeAll() {
        // Closing the buffer first flushes pending bytes before the stream and descriptor beneath
        // it close.
        bufferedOutputStream?.close()
        fileOutputStream?.close()
        parcelFileDescriptor?.close()
    }
}
