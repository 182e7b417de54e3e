/*
 * Pairs one controller button with the CustomButtonAction shown for it.
 */
package ai.evtalix.msdk.features.dji_settings.model

data class UiCustomButton(
    val type: CustomButton,
    val action: CustomButtonAction
)
