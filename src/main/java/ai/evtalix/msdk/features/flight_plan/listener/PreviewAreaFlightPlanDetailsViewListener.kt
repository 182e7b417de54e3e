/*
 * Implements every callback of the area details listener with an empty body. This includes the
 * field, name and altitude mode callbacks it inherits. A details view can then be rendered in
 * previews, where events must be ignored.
 */
package ai.evtalix.msdk.features.flight_plan.listener

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointPitchRotateTypeOption
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

/**
 * A Preview Listener Does Nothing when something happens
 */
class PreviewAreaFlightPlanDetailsViewListener() : IAreaFlightPlanDetailsViewListener {
  /**
   * The name callbacks come from INameChangeListener through the details interface; both discard
   * their input.
   */
  override fun onNameDone() {}
  override fun onNameUpdate(name: String) {}
  override fun onFieldToggle(fieldType: ToggleFieldType, value : Boolean) {}
  /**
   * All four onFieldChange overloads must be overridden separately, because the interface declares
   * each as abstract.
   */
  override fun onFieldChange(fieldType: MultiInputFieldType, value: String) {}
  override fun onFieldChange(fieldType: MultiInputFieldType, value: Measurement) {}
  override fun onFieldChange(fieldType: MultiInputFieldType, value: Float) {}
  override fun onFieldChange(fieldType: MultiInputFieldType, value: ScreenMeasurement) {}
  /**
   * Both step overloads are kept, so calls with either increment type compile and do nothing.
   */
  override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Measurement) {}
  override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Double) {}
  override fun onFieldDone(fieldType: MultiInputFieldType) {}
  override fun onCollectionTypeToggle(isOrthoCollection: Boolean) {}
  override fun onPhotoModeChange(photoMode: WaypointActionType) {}
  override fun onGimbalRotateChange(rotateTypeOption: WaypointPitchRotateTypeOption) {}
  override fun onAircraftRotateChange(rotateType: WaypointAircraftYawOption) {}
  /**
   * Inherited from IAltitudeModeChangeListener; the selection is ignored, as in
   * PreviewAltitudeModeChangeListener.
   */
  override fun onAltitudeModeChange(altitudeModeOption: WaypointMissionAltitudeModeOption) {}
  override fun onCompletionActionChange(action : MissionCompletionOption) {}
  override fun onViewDetails() {}
  override fun onViewAdvancedSettings() {}
  override fun onViewPayload() {}
  /**
   * The route start point callbacks return without side effects, so pressing start, set or cancel
   * in a preview changes nothing.
   */
  override fun onRouteStartPoint() {}
  override fun onRouteStartPointSet() {}
  override fun onRouteStartPointCancel() {}
}
