package ai.evtalix.msdk.features.media_library.models

/**
 * Enum that defines different types of media filters
 *
 */
enum class MediaFilterType {
    /**
     * Declaration order sets ordinal and values() order, so reordering changes both.
     */
    AIRCRAFT,
    DATE,
    MEDIA_TYPE
}
