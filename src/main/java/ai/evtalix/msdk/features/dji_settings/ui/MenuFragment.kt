package ai.evtalix.msdk.features.dji_settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A page of the settings panel: it inflates its own layout and has a title. A page opens a sub page
 * in its own container with addFragment; the back stack brings the page back.
 */
abstract class MenuFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun getPreferencesTitle(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * Replaces this page with [fragment] in the same container, named by its class. With
     * [addToBackStack], going back shows this page again. A null manager (page not added) does nothing.
     */
    fun addFragment(fragmentManager: FragmentManager?, fragment: Fragment, addToBackStack: Boolean) {
        val tag = fragment.javaClass.simpleName
        fragmentManager?.beginTransaction()?.apply {
            replace(id, fragment, tag)
            if (addToBackStack) addToBackStack(tag)
        }?.commit()
    }
}
