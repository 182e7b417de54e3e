package ai.evtalix.test.settings

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.thermal_zoom.ThermalZoomWidget
import ai.evtalix.test.Program
import android.view.View
import android.widget.TextView
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.camera.ZoomRatiosRange
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.createCamera
import dji.v5.standin.StandInAircraft
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class ThermalTest {
    private fun <T> thermal(info: dji.sdk.keyvalue.key.DJIKeyInfo<T>) =
        info.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_THERMAL)

    @Test
    fun `H3 thermal zoom cycles through the camera's gears`() {
        val activity = Program.start().get()
        StandInAircraft.set(thermal(CameraKey.KeyThermalDisplayMode), ThermalDisplayMode.THERMAL_ONLY)
        StandInAircraft.set(thermal(CameraKey.KeyThermalZoomRatiosRange), ZoomRatiosRange(intArrayOf(1, 2, 4, 8)))
        StandInAircraft.set(thermal(CameraKey.KeyThermalZoomRatios), 4.0)
        val zoom = Settings.pilot(activity).requireView().findViewById<ThermalZoomWidget>(R.id.thermal_zoom)
        // The pilot screen points the widget at the thermal lens when that lens is shown.
        zoom.updateCameraSource(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_THERMAL)
        val root = zoom.findViewById<View>(R.id.irZoomRootLayout)
        Settings.waitFor("zoom shown") { root.visibility == View.VISIBLE }
        root.performClick()
        Settings.waitFor("8x") { StandInAircraft.value(thermal(CameraKey.KeyThermalZoomRatios)) == 8.0 }
        Program.idle()
        assertEquals(activity.getString(ai.evtalix.aircontrol2.R.string.thermal_zoom_value, "8.0"),
            zoom.findViewById<TextView>(R.id.irZoomValue).text.toString())
        // Past the last gear it wraps to the first.
        root.performClick()
        Settings.waitFor("1x") { StandInAircraft.value(thermal(CameraKey.KeyThermalZoomRatios)) == 1.0 }
    }
}
