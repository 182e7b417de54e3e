/*
 * Shows a list of remote-controller button actions and saves the one the user taps for one button.
 * onCreateView reads the button name from the "BUTTON" argument, narrows the action list through
 * getAdapterList, and wires RCActionsAdapter's click callback to DJIActionViewModel, which hands
 * the choice to DJICustomButtonService. The dialog closes after every click, whether or not the
 * choice was saved. The dialog width is set once the activity is created.
 */
package ai.evtalix.msdk.features.dji_settings.view.controls.modal

import ai.evtalix.aircontrol2.architecuture.BaseDialogFragment
import ai.evtalix.aircontrol2.databinding.DialogDjiActionBinding
import ai.evtalix.aircontrol2.util.setWidthPercent
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonGroups
import ai.evtalix.msdk.features.dji_settings.view.controls.adapters.RCActionsAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DJIActionModal : BaseDialogFragment() {

    companion object {
        const val TAG: String = "DJIActionModal"
    }

    private lateinit var binding: DialogDjiActionBinding

    /**
     * The view model comes from FeatureComponentHolder's provider instead of default construction,
     * so the unchecked cast holds only while that provider returns a DJIActionViewModel.
     */
    private val viewModel by viewModels<DJIActionViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FeatureComponentHolder
                    .get(requireContext())
                    .provideDJIActionViewModel() as T
            }
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RCActionsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DialogDjiActionBinding.inflate(inflater, container, false)

        // The argument should hold a CustomButton constant name; with null or an unknown name the
        // full list still shows, but clicks save nothing.
        val buttonActionType = arguments?.getString("BUTTON")
        val actionList = getAdapterList(buttonActionType)

        recyclerView = binding.recyclerView
        // Initialize the adapter; a selected action is saved for the button, then the dialog closes
        adapter = RCActionsAdapter(actionList)
        adapter.onItemClicked = { action ->
            if (buttonActionType != null) {
                // valueOf throws for a name that is not a CustomButton constant; the exception is
                // swallowed, so dismissAllowingStateLoss still runs.
                try {
                    val buttonAction = CustomButton.valueOf(buttonActionType)
                    viewModel.onActionSelected(buttonAction, action)

                } catch (ex: Exception) {
                }
            }
            dismissAllowingStateLoss()
        }

        // Attach the adapter to the RecyclerView
        recyclerView.adapter = adapter

        // Set the layout manager for the RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Set a divider for the items
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                LinearLayoutManager.VERTICAL
            )
        )


        return binding.root
    }

    private fun getAdapterList(buttonTypeString: String?): List<CustomButtonAction> {
        val list = CustomButtonAction.values().toList()
        try {
            // Null and unknown names both end in the catch block and fall through to the
            // unfiltered list.
            val buttonType = CustomButton.valueOf(buttonTypeString ?: "")
            return when (buttonType) {
                // For C4, only actions in the None or Slide groups are offered, so an action in
                // any other group is hidden for that button.
                CustomButton.C4 -> list.filter {
                    it.group == CustomButtonGroups.None || it.group == CustomButtonGroups.Slide
                }
                else -> list
            }
        } catch (ex: Exception) {
        }
        return list
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog width is set here rather than in onCreateView.
        setWidthPercent(60)
    }

}
