/*
 * Watches the drone connection flow and, whenever it reports connected, asks the repository
 * whether serial numbers are activated. If they are not, it posts a notification carrying the
 * warranty dialog class. Flight readiness is passed straight through from the repository. Nothing
 * is watched until setupWarrantyListener is called, and each call launches a further collector on
 * the IO scope.
 */
package ai.evtalix.msdk.feature.warranty

import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker
import ai.evtalix.aircontrol2.services.dialog.DialogServiceBase
import ai.evtalix.aircontrol2.services.notificaiton.NotificationService
import ai.evtalix.aircontrol2.services.notificaiton.model.NotificationEvent
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyDialogFragment
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyRepository
import ai.evtalix.msdk.managers.DJIManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class RaptorWarrantyChecker(
    private val warrantyRepository: WarrantyRepository,
    private val djiManager: DJIManager,
    private val notificationService: NotificationService
) : WarrantyChecker {

    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Read once at construction, so every call to isDroneFlightReady returns this same flow
     * instance.
     */
    private val droneFlightReady = warrantyRepository.isDroneFlightReady()

    override fun isDroneFlightReady(): StateFlow<Boolean> = droneFlightReady
    override fun setupWarrantyListener() {
        coroutineScope.launch {
            // collect suspends for as long as the flow stays active, so this coroutine lives with
            // the scope. Each true value emitted triggers a fresh activation check.
            djiManager.droneConnected.collect {
                if (it) {
                    val dialog = getWarrantyDialog()
                    dialog?.let {
                        val notification = NotificationEvent(dialog = dialog, tag = "WarrantyDialogTag")
                        notificationService.addNotification(notification)
                    }
                }
            }
        }
    }
    /**
     * A null result means activation is already done and no notification is posted.
     */
    private suspend fun getWarrantyDialog(): Class<out DialogServiceBase>? = if (!warrantyRepository.serialNumbersActivated()) {
        WarrantyDialogFragment::class.java
    } else {
        null
    }

}
