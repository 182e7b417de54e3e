package ai.evtalix.aircontrol2.feature.log.room

/** Whether a flight's DJI flight record has been imported into the app's log store. */
enum class ImportStatus {
    NOT_IMPORTED,
    IMPORTED
}
