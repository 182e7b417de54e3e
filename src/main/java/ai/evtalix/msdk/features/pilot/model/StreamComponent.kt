/*
 * Pairs a DJI SDK ComponentIndexType with a name string for one stream source.
 */
package ai.evtalix.msdk.features.pilot.model

import dji.sdk.keyvalue.value.common.ComponentIndexType

data class StreamComponent(
    val index: ComponentIndexType,
    val name: String,
)
