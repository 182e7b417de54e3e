package ai.evtalix.aircontrol2.services.button

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.models.ButtonEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Physical key presses of the controller or device, passed on from the activity to the screens.
 * Each press is a one-shot event for the screen it names (any screen when none).
 */
@Singleton
class EvtalixButtonService @Inject constructor() {
    private val _buttonEvent = MutableSharedFlow<SingleEvent<ButtonEvent>>(extraBufferCapacity = 16)
    val buttonEvent: SharedFlow<SingleEvent<ButtonEvent>> = _buttonEvent.asSharedFlow()

    fun onButtonPressed(keyCode: Int, host: KClass<*>? = null) {
        _buttonEvent.tryEmit(SingleEvent(ButtonEvent(keyCode, host)))
    }
}
