/*
 * Bundles a range value, an update value and a unit type together.
 */
package ai.evtalix.msdk.ui.dji.key_slider.model

import dji.v5.ux.core.util.UnitConversionUtil

data class SliderUpdate<T, U>(
    val range: T,
    val update: U,
    val unitType: UnitConversionUtil.UnitType
)
