/*
 * Pairs a key description with the value used before that key reports.
 */
package ai.evtalix.msdk.ui.dji.key_slider.model

import dji.sdk.keyvalue.key.DJIKeyInfo

data class KeySliderItem<T>(
    val key: DJIKeyInfo<T>,
    val defaultValue: T
)
