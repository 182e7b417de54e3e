package ai.evtalix.aircontrol2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * A base-app screen the feature module only navigates to (flight session, airspace map): shows
 * its destination's label.
 */
class PlainScreenFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = findNavController().currentDestination?.label }

    /** A base-app dialog the module only navigates to (map settings): shows its label. */
    class Dialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(findNavController().currentDestination?.label)
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }
}
