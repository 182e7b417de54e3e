// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.et

import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType

fun <T> DJIKeyInfo<T>.create(): DJIKey<T> = KeyTools.createKey(this)

fun <T> DJIKeyInfo<T>.create(componentIndex: ComponentIndexType): DJIKey<T> = KeyTools.createKey(this, componentIndex)

fun <T> DJIKeyInfo<T>.createCamera(
    componentIndex: ComponentIndexType,
    lensType: CameraLensType = CameraLensType.CAMERA_LENS_DEFAULT
): DJIKey<T> = KeyTools.createCameraKey(this, componentIndex, lensType)
