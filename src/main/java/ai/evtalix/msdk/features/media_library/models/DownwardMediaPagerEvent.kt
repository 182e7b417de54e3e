/*
 * Closed set of pager events: three are data-free singletons, and only selection carries a
 * SelectMode.
 */
package ai.evtalix.msdk.features.media_library.models

sealed class DownwardMediaPagerEvent {
    object BackEvent: DownwardMediaPagerEvent()
    object DeleteEvent: DownwardMediaPagerEvent()
    object DownloadEvent: DownwardMediaPagerEvent()
    data class SelectEvent(
        val mode: SelectMode
    ): DownwardMediaPagerEvent()
}
