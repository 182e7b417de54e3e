/*
 * Checks the thermal widgets on the pilot screen against key values held by StandInAircraft: the
 * zoom gear button, spot and whole-frame temperature measuring, the palette bar and its popover,
 * and gain and side-by-side switching. The thermal helper binds every camera key to the main
 * component's thermal lens, so each test reads and writes that one lens. Tests preset keys with
 * StandInAircraft.set and show the thermal stream with showThermal where a widget needs it. They
 * then act on views with clicks or touch events and poll the keys with Settings.waitFor.
 * drawnTexts captures text that a view paints itself rather than holds in a TextView.
 */
package ai.evtalix.test.settings

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.thermal_zoom.ThermalZoomWidget
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import android.view.View
import android.widget.TextView
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.camera.ZoomRatiosRange
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.createCamera
import dji.v5.standin.StandInAircraft
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import ai.evtalix.msdk.ui.dji.thermal_region.ThermalRegionSpotWidget
import ai.evtalix.msdk.ui.dji.thermal_settings.ThermalPanelWidget
import android.view.MotionEvent
import android.widget.Switch
import dji.sdk.keyvalue.value.camera.ThermalTemperatureMeasureMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import dji.sdk.keyvalue.value.camera.ThermalGainMode
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class ThermalTest : ProgramTest() {
    /**
     * Binds [info] to LEFT_OR_MAIN's thermal lens. Every key in this class goes through it, so the
     * test and the widgets address the same component and lens.
     */
    private fun <T> thermal(info: dji.sdk.keyvalue.key.DJIKeyInfo<T>) =
        info.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_THERMAL)

    @Test
    fun `thermal zoom cycles through the camera's gears`() {
        val activity = Program.start().get()
        // Thermal-only display with gears 1, 2, 4 and 8 and a current ratio of 4. One click should
        // step to 8, and the next should wrap back to 1.
        StandInAircraft.set(thermal(CameraKey.KeyThermalDisplayMode), ThermalDisplayMode.THERMAL_ONLY)
        StandInAircraft.set(thermal(CameraKey.KeyThermalZoomRatiosRange), ZoomRatiosRange(intArrayOf(1, 2, 4, 8)))
        StandInAircraft.set(thermal(CameraKey.KeyThermalZoomRatios), 4.0)
        val zoom = Settings.pilot(activity).requireView().findViewById<ThermalZoomWidget>(R.id.thermal_zoom)
        // The pilot screen points the widget at the thermal lens when that lens is shown.
        zoom.updateCameraSource(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_THERMAL)
        val root = zoom.findViewById<View>(R.id.irZoomRootLayout)
        Settings.waitFor("zoom shown") { root.visibility == View.VISIBLE }
        // A click on the zoom root advances to the next gear in the ratio range.
        root.performClick()
        Settings.waitFor("8x") { StandInAircraft.value(thermal(CameraKey.KeyThermalZoomRatios)) == 8.0 }
        Program.idle()
        // The label formats the new ratio as "8.0" inside the zoom value string.
        assertEquals(activity.getString(ai.evtalix.aircontrol2.R.string.thermal_zoom_value, "8.0"),
            zoom.findViewById<TextView>(R.id.irZoomValue).text.toString())
        // Past the last gear it wraps to the first.
        root.performClick()
        Settings.waitFor("1x") { StandInAircraft.value(thermal(CameraKey.KeyThermalZoomRatios)) == 1.0 }
    }

    /** The aircraft streams its thermal lens: the pilot screen points its widgets at it. */
    private fun showThermal() {
        // The main camera is set to stream from its infrared camera. The 600 ms of idling lets the
        // pilot screen react before the caller inspects any widget.
        StandInAircraft.set(KeyTools.createKey(CameraKey.KeyCameraVideoStreamSource, ComponentIndexType.LEFT_OR_MAIN), CameraVideoStreamSourceType.INFRARED_CAMERA)
        Program.idle(600)
    }

    /** The texts [view] and its children draw, as the window would draw them. */
    private fun drawnTexts(view: View) = mutableListOf<String>().also { texts ->
        view.draw(object : Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        })
    }

    /**
     * Sends one touch at (x, y) in [v]'s own coordinates, with down time and event time both 0.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun `none measures the whole frame, a tap sets a spot, clearing returns to the whole frame`() {
        val activity = Program.start().get()
        val widget = Settings.pilot(activity).requireView().findViewById<ThermalRegionSpotWidget>(R.id.thermal_region_widget)
        showThermal()
        val mode = thermal(CameraKey.KeyThermalTemperatureMeasureMode)
        val area = thermal(CameraKey.KeyThermalRegionMetersureArea)
        // With nothing chosen the camera measures the whole frame.
        Settings.waitFor("whole frame") { StandInAircraft.value(area)?.width == 1.0 && StandInAircraft.value(mode) == ThermalTemperatureMeasureMode.REGION }
        // Touches go to the controls view inside the widget, whose centre stands for the centre of
        // the stream.
        val controls = widget.findViewById<View>(R.id.thermal_controls_view)
        // A spot temperature of 37 °C is preset so that the widget has a value to draw once the
        // spot is placed.
        StandInAircraft.set(thermal(CameraKey.KeyThermalSpotMetersureTemperature), 37.0)
        // A tap in the middle of the view measures the middle of the stream.
        val cx = controls.width / 2f
        val cy = controls.height / 2f
        // A down then an up at the same point makes a tap. The widget answers by writing SPOT mode
        // and the spot point.
        touch(controls, MotionEvent.ACTION_DOWN, cx, cy)
        touch(controls, MotionEvent.ACTION_UP, cx, cy)
        Settings.waitFor("spot") { StandInAircraft.value(mode) == ThermalTemperatureMeasureMode.SPOT }
        Settings.waitFor("spot point") { StandInAircraft.value(thermal(CameraKey.KeyThermalSpotMetersurePoint)) != null }
        val spot = StandInAircraft.value(thermal(CameraKey.KeyThermalSpotMetersurePoint))!!
        // The centre of the view becomes the normalized point (0.5, 0.5).
        assertEquals(0.5 to 0.5, spot.x to spot.y)
        // The widget draws the spot with the aircraft's temperature (37 °C, in the app's imperial unit).
        Settings.waitFor("spot drawn") { "98.6°F" in drawnTexts(widget) }
        // Clearing the spot switches the camera back to REGION measurement of the whole frame.
        widget.findViewById<View>(R.id.thermal_region_clear_button).performClick()
        Settings.waitFor("whole frame again") { StandInAircraft.value(mode) == ThermalTemperatureMeasureMode.REGION }
    }

    /** Shows the thermal lens and opens the popover from the palette bar; returns the bar and the popover. */
    private fun popover(activity: ai.evtalix.aircontrol2.MainActivity): Pair<View, View> {
        val panel = Settings.pilot(activity).requireView().findViewById<ThermalPanelWidget>(R.id.thermalPanelWidget)
        showThermal()
        Settings.waitFor("panel shown") { panel.visibility == View.VISIBLE }
        val bar = panel.findViewById<View>(R.id.widget_thermal_palette_bar)
        // Clicking the palette bar opens the popover as a PopupWindow. The application's shadow
        // returns the latest one, whose content view is the popover.
        bar.performClick()
        Program.idle()
        return bar to org.robolectric.Shadows.shadowOf(activity.application).latestPopupWindow.contentView
    }

    @Test
    fun `palette bar shows the global range, isotherm switch and fine tune write the camera`() {
        val activity = Program.start().get()
        // Global range 12.7 to 48.2 °C. Isotherm starts off, with bounds of 20 and 50 °C, that is
        // 68 and 122 °F.
        StandInAircraft.set(thermal(CameraKey.KeyThermalGlobalMinTemperature), 12.7)
        StandInAircraft.set(thermal(CameraKey.KeyThermalGlobalMaxTemperature), 48.2)
        StandInAircraft.set(thermal(CameraKey.KeyThermalIsothermEnabled), false)
        StandInAircraft.set(thermal(CameraKey.KeyThermalIsothermLowerValue), 20)
        StandInAircraft.set(thermal(CameraKey.KeyThermalIsothermUpperValue), 50)
        val (bar, popover) = popover(activity)
        // The bar's labels drop the fraction, so 54.9 °F shows as 54 and 118.8 °F as 118.
        Settings.waitFor("range shown") { bar.findViewById<TextView>(R.id.left_tv).text.toString() == "54" }
        // Shown in the app's (imperial) unit: 12.7 °C = 54.9 °F, 48.2 °C = 118.8 °F.
        assertEquals("118", bar.findViewById<TextView>(R.id.right_tv).text.toString())
        // Light text on the dark ground of the other panels.
        val ground = ((popover as ViewGroup).getChildAt(0).background as GradientDrawable).color!!.defaultColor
        assertTrue(Color.alpha(ground) > 0 && Color.luminance(ground) < 0.5f)
        assertTrue(Color.luminance(popover.findViewById<Switch>(R.id.isotherm_switch).currentTextColor) > 0.5f)
        // Switching isotherm on must write true to the camera and then reveal the fine-tune
        // controls.
        popover.findViewById<Switch>(R.id.isotherm_switch).performClick()
        Settings.waitFor("isotherm on") { StandInAircraft.value(thermal(CameraKey.KeyThermalIsothermEnabled)) == true }
        Settings.waitFor("fine tune shown") { popover.findViewById<View>(R.id.thermal_controls_layout).visibility == View.VISIBLE }
        // One step is one degree of the shown unit, written back in Celsius rounded: 68 °F - 1 = 19.4 °C,
        // 122 °F + 1 = 50.6 °C.
        popover.findViewById<View>(R.id.decrease_lower_temp_img).performClick()
        Settings.waitFor("lower 19") { StandInAircraft.value(thermal(CameraKey.KeyThermalIsothermLowerValue)) == 19 }
        popover.findViewById<View>(R.id.increase_upper_temp_img).performClick()
        Settings.waitFor("upper 51") { StandInAircraft.value(thermal(CameraKey.KeyThermalIsothermUpperValue)) == 51 }
        // A step is written even when the new shown number equals the stored Celsius one: -42 °C shows as -43 °F,
        // one up is -42 °F = -41 °C.
        val isotherm = popover.findViewById<dji.v5.ux.core.ui.RangeSeekBar>(R.id.seekbar_isotherm)
        // A lower bound of -42 °C is -43.6 °F, which the seek bar shows as -43, dropping the
        // fraction as the bar's labels do.
        StandInAircraft.set(thermal(CameraKey.KeyThermalIsothermLowerValue), -42)
        StandInAircraft.set(thermal(CameraKey.KeyThermalGainMode), ThermalGainMode.HIGH)
        Settings.waitFor("-43 shown") { isotherm.leftValue == -43 }
        popover.findViewById<View>(R.id.increase_lower_temp_img).performClick()
        Settings.waitFor("lower -41") { StandInAircraft.value(thermal(CameraKey.KeyThermalIsothermLowerValue)) == -41 }
        // Turning isotherm off hides the fine tune.
        popover.findViewById<Switch>(R.id.isotherm_switch).performClick()
        Settings.waitFor("fine tune hidden") { popover.findViewById<View>(R.id.thermal_controls_layout).visibility == View.GONE }
    }

    @Test
    fun `gain mode and side by side are switched from the thermal popover`() {
        val activity = Program.start().get()
        // The camera starts in HIGH gain, so one click on the mode widget should switch it to LOW.
        StandInAircraft.set(thermal(CameraKey.KeyThermalGainMode), ThermalGainMode.HIGH)
        val (_, popover) = popover(activity)
        popover.findViewById<View>(R.id.mode_widget_layout).performClick()
        Settings.waitFor("low gain") { StandInAircraft.value(thermal(CameraKey.KeyThermalGainMode)) == ThermalGainMode.LOW }
        // The mode shows again once the change has settled (3 s).
        Settings.waitFor("mode shown again", 15_000) { popover.findViewById<View>(R.id.text_layout).visibility == View.VISIBLE }
        // The side-by-side title must set the PIP display mode and the SIDE_BY_SIDE position
        // together.
        popover.findViewById<View>(R.id.sbs_title).performClick()
        Settings.waitFor("side by side") {
            StandInAircraft.value(thermal(CameraKey.KeyThermalDisplayMode)) == ThermalDisplayMode.PIP &&
                StandInAircraft.value(thermal(CameraKey.KeyThermalPIPPosition)) == ThermalPIPPosition.SIDE_BY_SIDE
        }
    }
}
