/*
 * Drives the pilot screen's PilotMapFragment by setting StandInAircraft keys, then checks the
 * map's point icons, its camera centre and the cursor-on-target button. icons is the last point
 * annotation manager on the map, and it holds the aircraft and home icons. The first test moves
 * the aircraft to check when the camera follows and what a lost home point does. The second test
 * expands the map with switchButton, tilts the gimbal so a ground target exists, and checks the
 * copied coordinates and the share dialog.
 */
package ai.evtalix.test.pilot

import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.pilot.PilotMapFragment
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.v5.standin.StandInAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The pilot map and the cursor-on-target share. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class PilotMapTest : ProgramTest() {
    private val activity = Program.start().get()
    private val pilot = activity.pilot
    private val map = pilot.view<FragmentContainerView>(R.id.pilotMap).getFragment<PilotMapFragment>()
    /**
     * The last point annotation manager is the one that holds the aircraft and home icons, two in
     * all.
     */
    private val icons = map.mapView.annotations.managers.filterIsInstance<PointAnnotationManager>().last()

    /**
     * The altitude defaults to 100 m, which the target test relies on.
     */
    private fun fly(lat: Double, lon: Double, alt: Double = 100.0) =
        StandInAircraft.set(FlightControllerKey.KeyAircraftLocation3D, LocationCoordinate3D(lat, lon, alt))

    @Test
    fun `the map shows aircraft and home point, and follows the aircraft once it is far from the centre`() {
        StandInAircraft.set(FlightControllerKey.KeyHomeLocation, LocationCoordinate2D(42.70, -84.40))
        fly(42.70, -84.40)
        // Two icons appear, one for home and one for the aircraft.
        waitUntil { icons.annotations.size == 2 }
        val camera = map.mapView.mapboxMap
        // The first fix only draws the aircraft; the next one, 1 km on, moves the camera to it.
        fly(42.71, -84.40)
        // The camera has followed once its centre sits on the new fix.
        waitUntil { Math.abs(camera.cameraState.center.latitude() - 42.71) < 1e-9 }
        assertEquals(2, icons.annotations.size)
        // A few feet on, near the centre: the camera stays.
        fly(42.71001, -84.40)
        waitUntil { icons.annotations.any { Math.abs(it.point.latitude() - 42.71001) < 1e-9 } }
        // Idling 500 ms gives the camera time to move if it were going to.
        Program.idle(500)
        assertEquals(42.71, camera.cameraState.center.latitude(), 1e-9)
        // A lost home point leaves its icon where it was.
        StandInAircraft.set(FlightControllerKey.KeyHomeLocation, null)
        Program.idle(300)
        // The home icon stays at 42.70 beside the aircraft at 42.71001.
        assertEquals(listOf(42.70, 42.71001), icons.annotations.map { it.point.latitude() }.sorted())
    }

    @Test
    fun `with the map expanded, the COT button copies the target and opens its QR dialog`() {
        val button = map.copyCOTButton
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        fly(42.7, -84.4, 100.0)
        // switchButton expands the map, which the button needs before it can be shown.
        pilot.view<View>(R.id.switchButton).performClick()
        Program.idle(300)
        // No target while the gimbal looks level: nothing copied, no dialog.
        button.performClick()
        Program.idle()
        assertFalse(clipboard.hasPrimaryClip())
        assertEquals(View.INVISIBLE, button.visibility)
        // A pitch of -45° at 100 m altitude meets the ground 100 m away, and a yaw of 90 puts that
        // point due east, matching the target computed below.
        StandInAircraft.set(GimbalKey.KeyGimbalAttitude, Attitude(-45.0, 0.0, 90.0))
        waitUntil { button.visibility == View.VISIBLE }
        button.performClick()
        Program.idle()
        val target = TurfMeasurement.destination(Point.fromLngLat(-84.4, 42.7), 100.0, 90.0, TurfConstants.UNIT_METERS)
        // The clipboard holds "lat, lon", which is split and parsed back into numbers.
        val (lat, lon) = clipboard.primaryClip!!.getItemAt(0).text.split(", ").map { it.toDouble() }
        assertEquals(target.latitude(), lat, 1e-6)
        assertEquals(target.longitude(), lon, 1e-6)
        val dialog = pilot.childFragmentManager.findFragmentByTag("ShareCotDialogFragment")!!
        // The dialog is handed a map search link built from the copied coordinates.
        assertEquals("https://www.google.com/maps/search/?api=1&query=$lat,$lon", dialog.requireArguments().getString("url"))
        // Shrinking the map hides the button again.
        pilot.view<View>(R.id.switchButton).performClick()
        // Collapsing the map with the same switch hides the button.
        waitUntil { button.visibility == View.INVISIBLE }
    }
}
