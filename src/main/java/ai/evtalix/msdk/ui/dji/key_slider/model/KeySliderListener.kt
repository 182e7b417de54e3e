/*
 * Converts between raw key values, slider ranges and slider float positions.
 */
package ai.evtalix.msdk.ui.dji.key_slider.model

interface KeySliderListener<T, U> {
    fun onRangeUpdated(value: T): SliderRange
    fun onSliderValueChanged(value: Float): U
    fun onKeyValueChanged(value: U): Float
}
