/*
 * Each case pairs a filter's available choices with its current selection, typed per filter:
 * DateFilter, plain strings for aircraft, or MimeFilter.
 */
package ai.evtalix.msdk.features.media_library.models

import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter

sealed class MediaFilterParameters {
    data class Date(val options: List<DateFilter>, val selected: DateFilter): MediaFilterParameters()
    data class Aircraft(val options: List<String>, val selected: String): MediaFilterParameters()
    data class MediaType(val options: List<MimeFilter>, val selected: MimeFilter): MediaFilterParameters()
}
