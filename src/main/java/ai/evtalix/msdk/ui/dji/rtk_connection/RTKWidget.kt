/*
 * Builds the RTK source picker in code: a title, one radio button for each
 * RTKReferenceStationSource value, the satellite status widget and a connect button. Both
 * listeners are optional, and each setter replaces the earlier one; clicks made before a setter
 * runs reach no one.
 */
package ai.evtalix.msdk.ui.dji.rtk_connection

import ai.evtalix.msdk.R
import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import dji.sdk.keyvalue.value.rtkbasestation.RTKReferenceStationSource
import dji.v5.ux.accessory.RTKSatelliteStatusWidget

/**
 * RTK page: the reference-station sources to pick from, the satellite status, and a button that
 * opens the connection page. Picking a source tells the type listener; the button tells the station
 * listener.
 */
class RTKWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var rtkConnectListener: RTKSatelliteStatusWidget.RTKStationListener? = null
    private var rtkTypeListener: RTKTypeListener? = null

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.rtk_source) })
        val sources = RadioGroup(context)
        // Buttons come from the enum's values, so each source gets a button labelled with its
        // constant name.
        RTKReferenceStationSource.values().forEach { source ->
            sources.addView(RadioButton(context).apply {
                text = source.name
                // Reports on every click, including a click on the button already checked, so the
                // listener can hear the same source twice.
                setOnClickListener { rtkTypeListener?.onChange(source) }
            })
        }
        addView(sources)
        addView(RTKSatelliteStatusWidget(context))
        addView(Button(context).apply {
            setText(R.string.rtk_connect)
            setOnClickListener { rtkConnectListener?.showConnectView() }
        })
    }

    fun setRTKConnectListener(listener: RTKSatelliteStatusWidget.RTKStationListener) {
        rtkConnectListener = listener
    }

    fun setRtkTypeListener(listener: RTKTypeListener) {
        rtkTypeListener = listener
    }
}
