/*
 * Pairs optional main and secondary component indexes, either of which may be null.
 */
package ai.evtalix.msdk.models

import dji.sdk.keyvalue.value.common.ComponentIndexType

data class CameraComponent(
    val main: ComponentIndexType?,
    val secondary: ComponentIndexType?,
)
