// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.ui.hsi

import android.content.Context
import android.util.AttributeSet
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.v5.ux.core.base.widget.KeyTextView

/** The horizontal situation indicator (plain form: the compass heading). */
class HSIView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Double>(context, attrs, { _, _ -> KeyTools.createKey(FlightControllerKey.KeyCompassHeading) }, { "HDG %.0f°".format(it) })
