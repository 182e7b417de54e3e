/*
 * Shows an incident's address as a form section whose header action starts a location update.
 * IncidentEditAddress places IncidentEditAddressBackground inside a FormFieldBackgroundItem within
 * a FormFieldContainer. It passes the point on as map parameters and forwards the authorization
 * flag and callback to the container. The two previews render it with fixed sample values under
 * EvtalixTheme.
 */
package ai.evtalix.aircontrol2.feature.incidents.view.edit.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.form.FormFieldBackgroundItem
import ai.evtalix.aircontrol2.ui.compose.form.FormFieldContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.mapbox.geojson.Point

/**
 * fromLngLat takes longitude first, so the sample point is at longitude 0.01 and latitude 0.02.
 */
@Preview
@Composable
fun IncidentEditAddressPreview() {
    EvtalixTheme {
        IncidentEditAddress(
            point = Point.fromLngLat(0.01, 0.02),
            address = "100 Example St, Sampletown",
            isAuthorized = true,
            onChangeAddress = {},
        )
    }
}

@Preview
@Composable
fun IncidentEditAddressPreviewDark() {
    EvtalixTheme {
        IncidentEditAddress(
            point = Point.fromLngLat(0.01, 0.02),
            address = "100 Example St, Sampletown",
            isAuthorized = true,
            onChangeAddress = {},
        )
    }
}

/**
 * A null point or address is passed through unchanged; only the background composable decides how
 * to show it.
 */
@Composable
internal fun IncidentEditAddress(
    point: Point?,
    address: String?,
    isAuthorized: Boolean,
    onChangeAddress: () -> Unit,
) {
    // isAuthorized goes in as isSectionEnabled, and onChangeAddress is invoked through the
    // container's update-location action.
    FormFieldContainer(
        title = stringResource(R.string.address),
        action = stringResource(R.string.update_location),
        onAction = onChangeAddress,
        isSectionEnabled = isAuthorized,
    ) {
        FormFieldBackgroundItem {
            // The raw point is passed as staticMapParams without any conversion here.
            IncidentEditAddressBackground(
                staticMapParams = point,
                address = address,
            )
        }
    }
}
