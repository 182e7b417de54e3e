/*
 * Telemetry display state pairing a visibility string resource with a color value.
 */
package ai.evtalix.msdk.features.pilot.model

import androidx.annotation.StringRes

data class LiveTelemetryUI(
    @StringRes
    val visibility: Int,
    val color: Int
)
