/*
 * Holds the two typed keys that SliderFactory returns for one settings slider.
 */
package ai.evtalix.msdk.ui.dji.gain_expo.model

import dji.sdk.keyvalue.key.DJIKeyInfo

data class SliderConfig<T, U>(
    val rangeKey: DJIKeyInfo<T>,
    val updateKey: DJIKeyInfo<U>,
)
