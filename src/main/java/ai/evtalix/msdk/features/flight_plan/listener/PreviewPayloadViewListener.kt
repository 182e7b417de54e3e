/*
 * Payload listener whose methods all do nothing, so a payload view can be composed in previews
 * without a real handler.
 */
package ai.evtalix.msdk.features.flight_plan.listener

import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionLensTypeOption

class PreviewPayloadViewListener() : IPayloadViewListener {
  override fun onDroneSelected(droneTypeOption: WaypointMissionDroneTypeOption) {}
  override fun onCameraSelected(cameraModelOption: WaypointMissionCameraModelOption) {}
  override fun onLensSelected(lensTypeOption: WaypointMissionLensTypeOption) {}
  /**
   * Approval is ignored as well, so pressing approve in a preview has no effect.
   */
  override fun onApprovePayload() {}
}
