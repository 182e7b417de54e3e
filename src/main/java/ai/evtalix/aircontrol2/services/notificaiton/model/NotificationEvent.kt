package ai.evtalix.aircontrol2.services.notificaiton.model

import ai.evtalix.aircontrol2.services.dialog.DialogServiceBase

/**
 * A dialog to show once an activity is available, shown under tag.
 */
data class NotificationEvent(
    val dialog: Class<out DialogServiceBase>,
    val tag: String
)
