/*
 * Configures one slider: range and update keys with defaults, display precision and optional
 * units.
 */
package ai.evtalix.msdk.ui.dji.key_slider.model

data class KeySliderModel<T, U>(
    val widgetTag: String,
    val header: Int,
    val rangeItem: KeySliderItem<T>,
    val updateItem: KeySliderItem<U>,
    val decimalPrecision: Int,
    val sliderUnit: SliderUnit?
)
