package ai.evtalix.aircontrol2.models

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import kotlin.reflect.KClass

/** A physical RC or device key press, meant for the screen [host] (any screen when null). */
data class ButtonEvent(val keyCode: Int, val host: KClass<*>? = null)

/**
 * Runs [onValid] with the key code when the event is meant for [host] and not handled yet, and
 * marks it handled. An event for another screen stays unhandled for that screen.
 */
fun SingleEvent<ButtonEvent>.validateHost(host: KClass<*>, onValid: (keyCode: Int) -> Unit) {
    val target = peekContent().host
    if (target != null && target != host) return
    contentIfNotHandled?.let { onValid(it.keyCode) }
}
