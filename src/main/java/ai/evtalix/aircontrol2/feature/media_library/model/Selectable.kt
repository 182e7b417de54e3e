package ai.evtalix.aircontrol2.feature.media_library.model

/** An item of a media grid that can be selected, with the media files it stands for. */
interface Selectable {
    val id: Int
    val files: List<GeneralMediaInfo>
}
