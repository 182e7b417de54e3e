package ai.evtalix.aircontrol2.architecuture

import androidx.fragment.app.DialogFragment

/** Base of the app's dialogs. */
open class BaseDialogFragment : DialogFragment()
