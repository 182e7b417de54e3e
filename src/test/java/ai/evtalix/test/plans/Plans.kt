package ai.evtalix.test.plans

import ai.evtalix.aircontrol2.EvtalixApplication
import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanExtraDataEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.feature.flight_plan.room.WaypointMissionCameraModelOptionEntity
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanXmlRepositoryImpl
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionLensTypeOption
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.navigation.fragment.findNavController
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.gestures.gestures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** Shared setup of the flight-plan tests: the way to the screens, the map, the folder picker, the stored plans. */
object Plans {
    /** Starts the program and opens [destination] from the plan library, as its menu and rows do (back returns there). */
    fun open(destination: Int, args: Bundle? = null): MainActivity = Program.start().get().also { a ->
        listOf(LIBRARY to null, destination to args).forEach { (id, b) -> a.screen().findNavController().navigate(id, b); Program.idle() }
    }

    /** Opens the stored plan [id] in [editor], as a library row does. */
    fun edit(activity: MainActivity, editor: Int, id: String) {
        activity.screen().findNavController().navigate(editor, Bundle().apply { putString("flightPlanUuid", id) })
        Program.idle()
    }

    fun dao(activity: Activity) =
        (activity.application as EvtalixApplication).generatedComponent().evtalixDatabase().flightPlanDao()

    fun rows(activity: Activity) = io { dao(activity).getFlightPlans() }

    /** Runs [block] off the main thread, as Room wants. */
    fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Runs the main looper until [done] holds (work on Dispatchers.IO included). */
    fun until(what: String = "condition", done: () -> Boolean) {
        repeat(300) {
            Program.idle(10)
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun folder(): File = Files.createTempDirectory("plans").toFile()

    /** Answers the picker the screen opened last with [uri], as the system picker would. */
    fun pick(activity: Activity, uri: Uri) {
        val shadow = shadowOf(activity)
        val request = picker(activity) ?: return fail("no picker opened")
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        Program.idle()
    }

    /** The next picker the screen opened (other started activities are passed over). */
    fun picker(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivityForResult }
        .firstOrNull { it.intent.action.orEmpty().startsWith(Intent.ACTION_OPEN_DOCUMENT) }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** A plan row starting at [lat], [lon], of the pilot the sign-in stand-in signs in (account 1, profile 1). */
    fun entity(name: String, type: FlightPlanType, modified: Long, path: String = "", lat: Double = 36.07, lon: Double = -75.71) = FlightPlanEntity(
        1, 1000.0, WaypointMissionCameraModelOptionEntity.MAVIC_3E, FlightPlanExtraDataEntity(0.0, 50.0, 50.0, 0.0, 0.0, lat, lon),
        60, "id-$name", modified, name, 3, path, type, 1, 3
    )

    /** A stored plan row with a file of [bytes] at its save path. */
    fun row(activity: Activity, name: String, type: FlightPlanType, modified: Long, dir: File = folder(), bytes: ByteArray = byteArrayOf(1, 2, 3)): FlightPlanEntity {
        val file = File(dir, "$name.kmz").apply { writeBytes(bytes) }
        return entity(name, type, modified, file.absolutePath).also { io { dao(activity).addFlightPlan(it) } }
    }

    fun map(activity: MainActivity): MapView = activity.screen().requireView().findViewById(ai.evtalix.msdk.R.id.mapContainer)

    fun tap(activity: MainActivity, lat: Double, lon: Double) {
        map(activity).gestures.click(Point.fromLngLat(lon, lat))
        Program.idle()
    }

    /** The annotation drawn for map point [id]. */
    fun PointAnnotationManager.byId(id: Int) = annotations.first { it.data!!.asJsonObject["pointId"].asInt == id }

    /** Clicks the shown screen's view [id]. */
    fun click(activity: MainActivity, id: Int) {
        activity.screen().requireView().findViewById<android.view.View>(id).performClick()
        Program.idle()
    }

    /** Taps the window at the centre of the Compose control described [label], as a finger would: what lies on top there gets it. */
    fun finger(activity: MainActivity, rule: ComposeTestRule, label: String) {
        val at = rule.onNode(hasContentDescription(label)).fetchSemanticsNode().boundsInWindow.center
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at.x, at.y, 0)) }
        Program.idle()
    }

    /** The map's point managers, in creation order. */
    fun pointManagers(activity: MainActivity) = map(activity).annotations.managers.filterIsInstance<PointAnnotationManager>()

    /** The entries of a saved KMZ with their text. */
    fun kmz(file: File): Map<String, String> = ZipFile(file).use { zip ->
        zip.entries().toList().filter { !it.isDirectory }.associate { it.name to zip.getInputStream(it).reader().readText() }
    }

    /** A square of about [m] metres a side near the program's starting camera. */
    fun square(m: Double = 200.0): List<Point> {
        val dLat = m / 111_320.0
        val dLon = m / (111_320.0 * Math.cos(Math.toRadians(36.07)))
        return listOf(Point.fromLngLat(-75.71, 36.07), Point.fromLngLat(-75.71 + dLon, 36.07),
            Point.fromLngLat(-75.71 + dLon, 36.07 + dLat), Point.fromLngLat(-75.71, 36.07 + dLat))
    }

    val LIBRARY = R.id.flightPlanLibraryFragment

    /** A Mavic 3E area plan. */
    fun areaPlan() = AreaFlightPlan().updateCommonDetails(
        name = "Field", selectedCameraModel = WaypointMissionCameraModelOption.MAVIC_3E,
        selectedDroneType = WaypointMissionDroneTypeOption.MAVIC_3_SERIES, selectedLensTypes = listOf(WaypointMissionLensTypeOption.WIDE)
    )

    fun vertices(points: List<Point> = square()) = points.mapIndexed { i, p -> FlightPlanMapPointInfo(i, false, false, p.latitude(), p.longitude()) }

    /** A four-waypoint Mavic 3E route, photos at the even waypoints. */
    fun route(): Pair<WaypointFlightPlan, List<SingleFlightPlanWaypoint>> {
        val plan = WaypointFlightPlan().updateCore(name = "Route")
        return plan to square().mapIndexed { i, p ->
            SingleFlightPlanWaypoint(plan, Measurement(MeasurementUnit.Distance.ShortDistance.Meters, 0.0), i, p)
                .run { if (i % 2 == 0) updateActions(listOf(SingleWaypointAction(WaypointActionType.TAKE_PHOTO))) else this }
        }
    }

    fun areaKml(vertices: List<FlightPlanMapPointInfo> = vertices()) =
        FlightPlanXmlRepositoryImpl().createTemplateContents(1000L, areaPlan(), vertices)

    /** A mapping KMZ at [file] as the area editor saves one: [template] and the square's waylines. */
    fun areaKmz(file: File, template: String = areaKml()): File = file.also {
        val waylines = FlightPlanXmlRepositoryImpl().createWaylineContents(AreaFlightPath().apply { import(areaPlan(), vertices()) }, areaPlan())
        ZipOutputStream(it.outputStream()).use { out ->
            listOf("wpmz/template.kml" to template, "wpmz/waylines.wpml" to waylines).forEach { (name, text) ->
                out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()); out.closeEntry()
            }
        }
    }
}
