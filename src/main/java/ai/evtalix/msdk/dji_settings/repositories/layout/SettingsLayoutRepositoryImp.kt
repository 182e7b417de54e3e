/*
 * Holds the settings screen currently shown as a StateFlow that starts at Battery and only changes
 * inside coroutines launched on the injected scope. setFragment pushes any screen, while
 * navigateBack maps each of two nested screens to its parent and leaves the rest unchanged.
 * Because every update is launched rather than applied directly, collectors see the new value only
 * after that coroutine runs, not when the call returns.
 */
package ai.evtalix.msdk.dji_settings.repositories.layout

import ai.evtalix.msdk.features.dji_settings.model.DJISetting
import ai.evtalix.msdk.features.dji_settings.repositories.layout.SettingsLayoutRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SettingsLayoutRepositoryImp(
    private val coroutineScope: CoroutineScope
): SettingsLayoutRepository {

    private val _fragment = MutableStateFlow<DJISetting>(DJISetting.Battery)

    override val fragment: StateFlow<DJISetting> = _fragment

    override fun setFragment(fragment: DJISetting) {
        coroutineScope.launch {
            _fragment.emit(fragment)
        }
    }

    override fun navigateBack() {
        coroutineScope.launch {
            // The current value is read inside the coroutine, so a setFragment launched just
            // before may or may not be seen yet.
            when (fragment.value) {
                DJISetting.CustomizeRCButtons ->
                    _fragment.emit(DJISetting.Controller)

                DJISetting.UnitSettings ->
                    _fragment.emit(DJISetting.Common)

                // Other screens have no parent to go back to
                else -> {}
            }
        }
    }
}
