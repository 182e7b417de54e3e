/*
 * Renders the drone's latest coordinates into an outlined text label, and clears the label when no
 * location is known.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.widgets.OutlineSpan
import ai.evtalix.aircontrol2.util.ext.toPreciseString

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString

private suspend fun PilotFragment.collectDroneLocation() {
    viewModel.droneLocation.collect {
        // Both coordinates go to six decimal places through the one_comma_two string resource, and
        // a null location gives empty text.
        val location = if (it != null) {
            getString(
                R.string.one_comma_two,
                it.latitude.toPreciseString(6),
                it.longitude.toPreciseString(6)
            )
        } else {
            ""
        }
        val spannable = SpannableString(location)
        // The black outline of width 2.0f covers the whole string; for empty text the span runs
        // from 0 to 0.
        spannable.setSpan(
            OutlineSpan(
                Color.BLACK,
                2.0f
            ), 0, location.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The update is skipped when the label view is null.
        droneLocationText?.text = spannable
    }
}
