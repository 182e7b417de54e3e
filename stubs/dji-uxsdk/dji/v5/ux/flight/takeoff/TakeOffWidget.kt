// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.flight.takeoff

import android.content.Context
import android.util.AttributeSet
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.v5.ux.core.base.widget.KeyTextView

/** Plain form: shows whether the aircraft flies (take off / land). */
class TakeOffWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Boolean>(context, attrs, { _, _ -> KeyTools.createKey(FlightControllerKey.KeyIsFlying) }, { if (it) "Land" else "Take off" }) {
    init {
        text = "Take off"
    }
}
