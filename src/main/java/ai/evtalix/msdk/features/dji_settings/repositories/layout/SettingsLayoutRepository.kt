/*
 * Contract for tracking which settings fragment is shown, exposing it as observable state beside
 * the calls that change it.
 */
package ai.evtalix.msdk.features.dji_settings.repositories.layout

import ai.evtalix.msdk.features.dji_settings.model.DJISetting
import kotlinx.coroutines.flow.StateFlow

interface SettingsLayoutRepository {
    // The settings fragment currently showing.
    val fragment: StateFlow<DJISetting>
    fun setFragment(fragment: DJISetting)

    fun navigateBack()
}
