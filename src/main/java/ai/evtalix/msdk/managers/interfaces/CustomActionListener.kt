/*
 * Contract for a receiver that carries out a given CustomButtonAction.
 */
package ai.evtalix.msdk.managers.interfaces

import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction

interface CustomActionListener {
    fun executeAction(action: CustomButtonAction)
}
