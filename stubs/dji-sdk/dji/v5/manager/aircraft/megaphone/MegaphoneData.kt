// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.megaphone

import java.io.File

/** What the megaphone is doing. */
class MegaphoneInfo(val status: MegaphoneStatus)

/** An audio file to push to the megaphone: its [file], or its bytes in [data]. */
class FileInfo(val uploadType: UploadType, val file: File?, val data: ByteArray?)
