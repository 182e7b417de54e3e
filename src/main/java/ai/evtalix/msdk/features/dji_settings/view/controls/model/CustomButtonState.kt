/*
 * Names the three states a custom settings button can be in.
 */
package ai.evtalix.msdk.features.dji_settings.view.controls.model

sealed class CustomButtonState{
    data object Idle : CustomButtonState()
    data object Importing : CustomButtonState()
    data object Exporting : CustomButtonState()
}
