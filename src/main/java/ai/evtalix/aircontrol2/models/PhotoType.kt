package ai.evtalix.aircontrol2.models

/** The lens a photo came from, by the letter ending its file name ("..._0001_W.JPG"). */
enum class PhotoType(val letter: String?) {
    VISION("V"),
    WIDE("W"),
    ZOOM("Z"),
    THERMAL("T"),
    UNKNOWN(null);

    companion object {
        fun fromInitialLetter(letter: String?): PhotoType =
            entries.firstOrNull { letter != null && it.letter == letter.uppercase() } ?: UNKNOWN
    }
}
