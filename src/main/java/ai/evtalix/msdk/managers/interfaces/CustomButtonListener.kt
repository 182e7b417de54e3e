/*
 * Callback contract for custom button input: a click reports the button and a slide reports an
 * Adjustment.
 */
package ai.evtalix.msdk.managers.interfaces

import ai.evtalix.aircontrol2.models.drone.Adjustment
import ai.evtalix.msdk.features.dji_settings.model.CustomButton

interface CustomButtonListener
{
    fun onClicked(type: CustomButton)
    fun onSlide(adjustment: Adjustment)
}
