/*
 * Holds a nullable camera component index together with an isMain flag.
 */
package ai.evtalix.msdk.ui.dji.camera_stream.model

import dji.sdk.keyvalue.value.common.ComponentIndexType

data class ActiveCameraData(val cameraIndex: ComponentIndexType?, val isMain: Boolean)
