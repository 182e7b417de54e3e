/*
 * Names three selection states: everything, a chosen subset, or nothing.
 */
package ai.evtalix.msdk.features.media_library.models

enum class SelectMode {
    ALL,
    SELECT,
    NONE
}
