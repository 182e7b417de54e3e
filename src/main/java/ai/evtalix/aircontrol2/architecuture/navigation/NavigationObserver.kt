package ai.evtalix.aircontrol2.architecuture.navigation

import ai.evtalix.aircontrol2.architecuture.viewmodels.BaseViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Carries out the view model's navigation events on the fragment's nav controller while
 * registered. Each event is carried out once, even when re-registered.
 */
class NavigationObserver(private val viewModel: BaseViewModel, private val fragment: Fragment) {
    private var job: Job? = null

    fun register() {
        job?.cancel()
        job = fragment.lifecycleScope.launch {
            viewModel.navigationEvent.collect { event ->
                when (val navEvent = event?.contentIfNotHandled) {
                    is NavEvent.To -> fragment.findNavController().navigate(navEvent.actionId, navEvent.args)
                    null -> Unit
                }
            }
        }
    }

    fun unregister() {
        job?.cancel()
        job = null
    }
}
