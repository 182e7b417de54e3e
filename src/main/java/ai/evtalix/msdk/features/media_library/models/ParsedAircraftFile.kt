/*
 * Splits an aircraft file name on underscores and then on a dot into five nullable fields. All of
 * them are null when the name has fewer than four segments.
 */
package ai.evtalix.msdk.features.media_library.models

class ParsedAircraftFile(fileName: String) {
    val manufacturer: String?
    val date: String?
    val sequence: String?
    val photoType: String?
    val fileType: String?

    init {
        // For "A_B_C_D.E", segments 0 to 2 give manufacturer, date and sequence, and "D.E" is
        // split further. Segments after the fourth are ignored.
        val parts = fileName.split("_")
        if (parts.size >= 4) {
            manufacturer = parts[0]
            date = parts[1]
            sequence = parts[2]
            val photoPart = parts[3].split(".")
            // Without a dot in the fourth segment, only photoType and fileType become null.
            // "D.E.F" keeps only D and E.
            if (photoPart.size >= 2) {
                photoType = photoPart[0]
                fileType = photoPart[1]
            } else {
                photoType = null
                fileType = null
            }
        } else {
            manufacturer = null
            date = null
            sequence = null
            photoType = null
            fileType = null
        }
    }
}
