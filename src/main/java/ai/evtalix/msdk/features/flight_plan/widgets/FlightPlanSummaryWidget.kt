/*
 * Renders two Compose summary cards for a flight plan: one for area plans and one for waypoint
 * plans. Each card is a light-gray rounded Row of labeled Columns. Each widget reads the unit
 * system from the given setting and derives its display units once per system. It converts every
 * Measurement into those units with getValue and formats the result through string resources.
 * Duration text comes from each summary's getDurationString with the current Context, and a
 * preview composes both cards with imperial settings.
 */
package ai.evtalix.msdk.features.flight_plan.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.getAreaUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getShortDistanceUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanSummary
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlanSummary
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Shows the mapping area, estimated time, altitude and photo count of an area plan, with area and
 * altitude in units chosen from the caller's unit system.
 */
@Composable
fun AreaFlightPlanSummaryWidget(
    modifier: Modifier,
    summary: AreaFlightPlanSummary,
    measurementUnitSetting: MeasurementUnitSetting
) {
    val context = LocalContext.current
    val unitSystem = measurementUnitSetting.system
    // Keyed on unitSystem, so the unit is recomputed only when the system changes; on other
    // recompositions the remembered value is reused. Both states are only read below.
    val areaUnit = remember(unitSystem) { mutableStateOf(getAreaUnit(unitSystem)) }
    val shortDistanceUnitSetting = remember(unitSystem) { mutableStateOf(getShortDistanceUnit(unitSystem)) }

    Row(modifier = modifier.background(Color.LightGray, defaultRoundedCorner).padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.mapping_area))
            // Squared units reuse the matching linear distance suffix, and the superscript "2"
            // appended further down completes it, so square feet render as the feet suffix
            // followed by a raised 2. Acres have their own suffix.
            val unitSuffix = stringResource(when (areaUnit.value) {
                MeasurementUnit.Area.Acres -> R.string.unit_area_acres_suffix
                MeasurementUnit.Area.SquareFeet -> R.string.unit_distance_feet_suffix
                MeasurementUnit.Area.SquareKilometers -> R.string.unit_distance_kilometers_suffix
                MeasurementUnit.Area.SquareMeters -> R.string.unit_distance_meters_suffix
                MeasurementUnit.Area.SquareMiles -> R.string.unit_distance_miles_suffix
            })
            Text(buildAnnotatedString {
                // Shows one decimal, formatted with the device's default locale, so the separator
                // may be a comma. For example, 769.92 becomes "769.9" followed by the suffix,
                // assuming the unit needs no conversion.
                append(String.format(Locale.getDefault(), "%.1f%s", summary.mappingArea.getValue(areaUnit.value).toFloat(), unitSuffix))
                // Only acres skip the squared marker, since every other area unit here is a square
                // of a distance unit.
                if (areaUnit.value != MeasurementUnit.Area.Acres) {
                    // The smaller size and raised baseline make the "2" read as an exponent rather
                    // than part of the number.
                    withStyle(SpanStyle(fontSize = 8.sp, baselineShift = BaselineShift.Superscript)) {
                        append("2")
                    }
                }
            })
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.est_time))
            Text(summary.getDurationString(context))
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.alt))
            // Altitude is rounded to a whole number to fit the integer placeholder in
            // distance_d_variable; 597.12 in feet shows as 597.
            Text(stringResource(
                R.string.distance_d_variable,
                summary.altitude.getValue(shortDistanceUnitSetting.value).roundToInt(),
                stringResource(getUnitSuffix(shortDistanceUnitSetting.value))
            ))
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.photos))
            Text(summary.photoCount.toString())
        }
    }
}

/**
 * Shows the flight distance, estimated time, minimum and maximum altitude, and photo count of a
 * waypoint plan, all distances in the short distance unit of the current system.
 */
@Composable
fun WaypointFlightPlanSummaryWidget(
    modifier: Modifier,
    summary: WaypointFlightPlanSummary,
    measurementUnitSetting: MeasurementUnitSetting
) {

    val context = LocalContext.current
    val unitSystem = measurementUnitSetting.system
    // Only a short distance unit is needed here. Flight distance and both altitudes share it, so
    // one remembered value keyed on the unit system serves all three.
    val shortDistanceUnitSetting = remember(unitSystem) { mutableStateOf(getShortDistanceUnit(unitSystem)) }

    Row(modifier = modifier.background(Color.LightGray, defaultRoundedCorner).padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.distance))
            // Flight distance is rounded to an integer like the area altitude, so fractional
            // values are dropped from the display.
            Text(stringResource(
                R.string.distance_d_variable,
                summary.flightDistance.getValue(shortDistanceUnitSetting.value).roundToInt(),
                stringResource(getUnitSuffix(shortDistanceUnitSetting.value))
            ))
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.est_time))
            Text(summary.getDurationString(context))
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.min_max_alt))
            // Both altitudes are passed as floats and share one unit suffix. How many decimals
            // appear is set by the min_max_alt_f_variable resource, not here.
            Text(stringResource(
                R.string.min_max_alt_f_variable,
                summary.minAltitude.getValue(shortDistanceUnitSetting.value).toFloat(),
                summary.maxAltitude.getValue(shortDistanceUnitSetting.value).toFloat(),
                stringResource(getUnitSuffix(shortDistanceUnitSetting.value))
            ))
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.photos))
            Text(summary.photoCount.toString())
        }
    }
}

@Composable
@Preview
private fun ContentPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // Uses the default imperial setting, so the preview shows feet-based units. Sample values
        // given in feet should display without visible conversion.
        val areaUnitSetting = MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL)
        AreaFlightPlanSummaryWidget(modifier = Modifier, summary = AreaFlightPlanSummary(
            Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 328.1),
            Measurement(MeasurementUnit.Time.Seconds, 3661.0),
            Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 597.12),
            Measurement(MeasurementUnit.Area.SquareFeet, 769.92),
            0.324, 72), measurementUnitSetting = areaUnitSetting)

        val waypointUnitSetting = MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL)
        // Sample waypoint summary built with the same imperial default. Its three feet
        // measurements exercise the rounded distance and the min/max altitude float formatting.
        WaypointFlightPlanSummaryWidget(modifier = Modifier, summary = WaypointFlightPlanSummary(
            Measurement(MeasurementUnit.Time.Seconds, 3661.0),
            Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 1.0),
            Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 10.0),
            Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 50.4),
            1), measurementUnitSetting = waypointUnitSetting)

    }
}
