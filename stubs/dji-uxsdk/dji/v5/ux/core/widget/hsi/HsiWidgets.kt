// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.widget.hsi

import android.content.Context
import android.util.AttributeSet
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.Velocity3D
import dji.v5.ux.core.base.widget.KeyTextView
import kotlin.math.hypot

class AttitudeDisplayWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Attitude>(context, attrs, { _, _ -> KeyTools.createKey(FlightControllerKey.KeyAircraftAttitude) },
        { "P %.1f° R %.1f°".format(it.pitch, it.roll) })

class GimbalPitchBarWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Attitude>(context, attrs, { _, _ -> KeyTools.createKey(GimbalKey.KeyGimbalAttitude) }, { "Gimbal %.0f°".format(it.pitch) })

/** Horizontal speed. */
class SpeedDisplayWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Velocity3D>(context, attrs, { _, _ -> KeyTools.createKey(FlightControllerKey.KeyAircraftVelocity) },
        { "%.1f m/s".format(hypot(it.x, it.y)) })

/** Shows the attitudes it is given for the aircraft and the gimbal. */
class PrimaryFlightDisplayWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Unit>(context, attrs, null, { "" }) {
    enum class StateType { Gimbal, Aircraft }

    private val attitudes = mutableMapOf<StateType, Attitude>()

    fun updateState(attitude: Attitude?, type: StateType) {
        if (attitude == null) attitudes.remove(type) else attitudes[type] = attitude
        text = attitudes.entries.joinToString("\n") { (t, a) -> "$t P %.1f° R %.1f° Y %.1f°".format(a.pitch, a.roll, a.yaw) }
    }
}
