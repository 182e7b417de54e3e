/*
 * Callback contract for an area flight plan details view. It combines the field, name and altitude
 * mode callbacks with collection, photo, rotation, completion, navigation and route start point
 * events.
 */
package ai.evtalix.msdk.features.flight_plan.listener

import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointPitchRotateTypeOption
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

interface IAreaFlightPlanDetailsViewListener :
  IFieldChangeListener, INameChangeListener, IAltitudeModeChangeListener {
  fun onCollectionTypeToggle( isOrthoCollection : Boolean )
  fun onPhotoModeChange(photoMode: WaypointActionType)
  fun onGimbalRotateChange(rotateTypeOption: WaypointPitchRotateTypeOption )
  fun onAircraftRotateChange(rotateType: WaypointAircraftYawOption)
  fun onCompletionActionChange( action : MissionCompletionOption )
  /**
   * The three view callbacks carry no data, so the implementer alone decides which screen to show.
   */
  fun onViewDetails()
  fun onViewAdvancedSettings()
  fun onViewPayload()
  fun onRouteStartPoint()
  fun onRouteStartPointSet()
  fun onRouteStartPointCancel()
}
