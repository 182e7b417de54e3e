// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.widget.systemstatus

import android.content.Context
import android.util.AttributeSet
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.v5.ux.core.base.widget.KeyTextView

/** Plain form: whether the aircraft is connected. */
class SystemStatusWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Boolean>(context, attrs, { _, _ -> KeyTools.createKey(ProductKey.KeyConnection) },
        { if (it) "Connected" else "Disconnected" }) {
    init {
        text = "Disconnected"
    }
}
