package ai.evtalix.aircontrol2.architecuture.navigation

import android.os.Bundle
import androidx.annotation.IdRes

/** A navigation command a view model sends to its fragment. */
sealed class NavEvent {
    /** Navigate along the nav-graph action [actionId] with [args]. */
    data class To(@IdRes val actionId: Int, val args: Bundle? = null) : NavEvent()
}
