/*
 * A callback that receives a changed RTK reference station source, which may be null.
 */
package ai.evtalix.msdk.ui.dji.rtk_connection

import dji.sdk.keyvalue.value.rtkbasestation.RTKReferenceStationSource

fun interface RTKTypeListener {

    fun onChange(source: RTKReferenceStationSource?)
}
