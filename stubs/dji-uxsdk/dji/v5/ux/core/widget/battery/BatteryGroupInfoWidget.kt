// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.widget.battery

import android.content.Context
import android.util.AttributeSet
import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.key.KeyTools
import dji.v5.ux.core.base.widget.KeyTextView

class BatteryGroupInfoWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KeyTextView<Int>(context, attrs, { _, _ -> KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent) }, { "Battery $it%" })
