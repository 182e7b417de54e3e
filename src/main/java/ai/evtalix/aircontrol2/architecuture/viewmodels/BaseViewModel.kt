/*
 * Gives view models one place to post navigation. navigate stores a SingleEvent in a state flow,
 * and a NavigationObserver collecting navigationEvent takes each event's content once.
 */
package ai.evtalix.aircontrol2.architecuture.viewmodels

import ai.evtalix.aircontrol2.architecuture.navigation.NavEvent
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** View model base whose navigation events a NavigationObserver carries out. */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    private val _navigationEvent = MutableStateFlow<SingleEvent<NavEvent>?>(null)
    val navigationEvent: StateFlow<SingleEvent<NavEvent>?> = _navigationEvent

    fun navigate(event: SingleEvent<NavEvent>) {
        // StateFlow skips a value equal to the current one; SingleEvent does not override equals,
        // so each new wrapper is emitted but reposting the same one is not.
        _navigationEvent.value = event
    }
}
