/*
 * Adapts DJICameraManager camera state to the CameraFOVProvider contract. Camera and lens types
 * are mapped into FOV model enums and held as eagerly started StateFlows in a private IO scope,
 * while focal length and both zoom levels pass through unchanged. The aspect ratio is worked out
 * on each call from the main component's stream scale type.
 */
package ai.evtalix.msdk

import ai.evtalix.aircontrol2.util.fov.model.CameraFOVProvider
import ai.evtalix.aircontrol2.util.fov.model.FOVAspectRatio
import ai.evtalix.aircontrol2.util.fov.model.FOVCameraType
import ai.evtalix.aircontrol2.util.fov.model.FOVLensType
import ai.evtalix.msdk.ext.toFOVCameraType
import ai.evtalix.msdk.ext.toFOVLensType
import ai.evtalix.msdk.managers.DJICameraManager
import ai.evtalix.msdk.utils.getScaleType
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.manager.interfaces.ICameraStreamManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MSDKFOVProvider(
   private val djiCameraManager: DJICameraManager
) : CameraFOVProvider {

   /**
    * Keeps the two mapped flows collecting for the provider's lifetime, and SupervisorJob stops
    * one failed collection from cancelling the other.
    */
   private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

   /**
    * Eager sharing starts collecting at construction, so reading the value works without
    * subscribers, and it reads NOT_SUPPORTED until the first upstream emission.
    */
   override val cameraType: StateFlow<FOVCameraType> =
      djiCameraManager.cameraType
         .map { it.toFOVCameraType() }
         .stateIn(coroutineScope, SharingStarted.Eagerly, FOVCameraType.NOT_SUPPORTED)

   override val lensType: StateFlow<FOVLensType> =
      djiCameraManager.lensType
         .map { it.toFOVLensType() }
         .stateIn(coroutineScope, SharingStarted.Eagerly, FOVLensType.NOT_SUPPORTED)

   override val focalLength: StateFlow<Double?> =
      djiCameraManager.zoomFocalLength

   override val zoomLevel: StateFlow<Double?> =
      djiCameraManager.zoomLevel

   override val thermalZoomLevel: StateFlow<Double?> =
      djiCameraManager.thermalZoomLevel

   /**
    * Returns 16:9 when the main lens stream is center-cropped, otherwise null.
    */
   override fun getCurrentAspectRatio(): FOVAspectRatio? {
      // Reads the raw manager value rather than the mapped lensType, because getScaleType takes
      // the SDK's CameraLensType.
      val lensType = djiCameraManager.lensType.value as CameraLensType
      val scaleType = getScaleType(lensType, ComponentIndexType.LEFT_OR_MAIN)
      return if (scaleType == ICameraStreamManager.ScaleType.CENTER_CROP) {
         FOVAspectRatio(16.0, 9.0)
      } else {
         null
      }
   }
}
