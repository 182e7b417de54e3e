/*
 * A closed set of thermal selection modes: none, one point, or one rectangular region.
 */
package ai.evtalix.msdk.ui.dji.thermal_region.model

import android.graphics.PointF
import android.graphics.RectF

sealed class ThermalControlMode {
    data object None : ThermalControlMode();
    data class Point(val pointF : PointF) : ThermalControlMode();
    data class Region(val box : RectF) : ThermalControlMode();
}
