/*
 * Callback contract for a payload view: drone, camera and lens selections are reported one at a
 * time, and onApprovePayload signals acceptance of the chosen combination.
 */
package ai.evtalix.msdk.features.flight_plan.listener

import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionLensTypeOption

interface IPayloadViewListener {
  fun onDroneSelected(droneTypeOption: WaypointMissionDroneTypeOption)
  fun onCameraSelected(cameraModelOption: WaypointMissionCameraModelOption)
  fun onLensSelected(lensTypeOption: WaypointMissionLensTypeOption)
  fun onApprovePayload()
}
