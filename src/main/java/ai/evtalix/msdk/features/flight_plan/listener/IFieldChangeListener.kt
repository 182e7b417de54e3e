/*
 * Callback contract for editable fields, keyed by field type. Toggle fields report booleans.
 * Multi-input fields report edits as text, measurements, floats or screen measurements, step by a
 * measurement or a double increment, and signal completion through onFieldDone.
 */
package ai.evtalix.msdk.features.flight_plan.listener

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType

interface IFieldChangeListener {
  fun onFieldToggle(fieldType: ToggleFieldType, value : Boolean)
  /**
   * Kotlin picks among these overloads by the static type of value at the call site.
   */
  fun onFieldChange(fieldType: MultiInputFieldType, value : String )
  fun onFieldChange(fieldType: MultiInputFieldType, value : Measurement )
  fun onFieldChange(fieldType: MultiInputFieldType, value : Float )
  fun onFieldChange(fieldType: MultiInputFieldType, value : ScreenMeasurement )
  fun onFieldStep(fieldType: MultiInputFieldType, incrementValue : Measurement)
  fun onFieldStep(fieldType: MultiInputFieldType, incrementValue : Double)
  fun onFieldDone(fieldType: MultiInputFieldType)
}
