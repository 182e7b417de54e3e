/*
 * Two media actions, each mapped to its own dialog setup by MediaActionDialogUIProvider.
 */
package ai.evtalix.msdk.features.media_library.models

enum class MediaAction {
    DOWNLOAD,
    DELETE
}
