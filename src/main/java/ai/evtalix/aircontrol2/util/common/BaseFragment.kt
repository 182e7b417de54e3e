package ai.evtalix.aircontrol2.util.common

import android.content.pm.ActivityInfo
import androidx.fragment.app.Fragment

/** Fragment base that applies [getScreenOrientation] to its activity whenever it resumes. */
open class BaseFragment : Fragment() {
    open fun getScreenOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    override fun onResume() {
        super.onResume()
        activity?.requestedOrientation = getScreenOrientation()
    }
}
