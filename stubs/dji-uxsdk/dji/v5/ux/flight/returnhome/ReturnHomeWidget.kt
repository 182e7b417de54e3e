// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.flight.returnhome

import android.content.Context
import android.util.AttributeSet
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState
import dji.v5.ux.core.base.widget.KeyTextView

/** Plain form: the return-to-home state. */
class ReturnHomeWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<GoHomeState>(context, attrs, { _, _ -> KeyTools.createKey(FlightControllerKey.KeyGoHomeStatus) }, { "RTH $it" }) {
    init {
        text = "RTH"
    }
}
