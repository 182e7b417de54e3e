// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.accessory

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** RTK satellite status (plain view); the module uses only its listener type. */
class RTKSatelliteStatusWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface RTKStationListener {
        fun showConnectView()
    }
}
