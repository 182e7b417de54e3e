package ai.evtalix.aircontrol2.services.dialog

import androidx.fragment.app.DialogFragment

/**
 * Base of the dialogs queued through NotificationService, which creates them from their class, so
 * subclasses keep a no-argument constructor.
 */
open class DialogServiceBase : DialogFragment()
