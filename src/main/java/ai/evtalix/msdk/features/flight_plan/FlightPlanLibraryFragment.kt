/*
 * Shows the flight plan library screen: a Compose view renders the list and offers create and
 * import actions, while classic views hold copy and delete buttons that appear only in edit mode.
 * Importing chains two system pickers: a document picker for a .kmz or .kml file, whose URI is
 * stored on the view model, then a folder picker whose result goes to import, or to copy when edit
 * mode is on. View model state comes back through collectors started on each resume, which toggle
 * the action bar and show toast message ids that are later reset to -1. Navigation events pass
 * through an observer that is registered in onCreateView and unregistered in onDestroyView.
 */
package ai.evtalix.msdk.features.flight_plan

import ai.evtalix.aircontrol2.architecuture.navigation.NavEvent
import ai.evtalix.aircontrol2.architecuture.navigation.NavigationObserver
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.util.common.BaseFragment
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.flight_plan.components.FlightPlanLibraryView

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.ui.platform.ComposeView
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dji.v5.ux.core.extension.showShortToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FlightPlanLibraryFragment : BaseFragment() {
    /*
     *  DATA
     */
    private val navObserver by lazy { NavigationObserver(viewModel, this) }
    /**
     * The factory asks the feature component for the instance instead of constructing one, then
     * casts it to the requested type.
     */
    internal val viewModel: FlightPlanLibraryViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val component = FeatureComponentHolder.get(requireContext())
                return component.provideFlightPlanLibraryViewModel() as T
            }
        }
    }


    /*
     *  ROUTING
     */
    private lateinit var actionsLayout: LinearLayout
    private var popoverWindow: PopupWindow? = null
    /**
     * Holds the pending reset of toastMessage, so a newer toast can cancel the older timer.
     */
    private var toastDismissListenerJob: Job? = null
    internal val selectFileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data?.data
                data?.let {
                    // The file's own name, or the URI string when the provider gives none.
                    val name = DocumentFile.fromSingleUri(requireContext(), it)?.name ?: it.toString()
                    // The check is case-sensitive, so a file named "PLAN.KMZ" gets the invalid
                    // format toast.
                    if (name.endsWith(".kmz") || name.endsWith(".kml")) {
                        // The uri is stored on the view model before the folder picker opens, so it
                        // survives until the folder result comes back.
                        viewModel.setKmlUri(it)
                        launchSaveLocationPicker(ai.evtalix.aircontrol2.R.string.please_select_save_location)

                    } else {
                        Toast.makeText(
                            requireContext(),
                            ai.evtalix.aircontrol2.R.string.invalid_file_format,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            }
        }
    /**
     * Import and copy share this folder picker, and edit mode is read when the result arrives:
     * with edit mode on, the folder goes to copy; with it off, it goes to import, which uses the
     * URI stored earlier.
     */
    private val selectFolderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data?.data
                data?.let {
                    if (viewModel.isEditMode.value) {
                        viewModel.copy(data)
                    } else viewModel.import(data)


                }
            }
        }


    /*
     *  LIFECYCLE METHODS
     */
    override fun getScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    /**
     * super.onCreateView is called, but the view it returns is discarded in favour of the inflated
     * layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_flight_plan_library, container, false)
        actionsLayout = root.findViewById(R.id.plans_action_layout)
        val composeView = root.findViewById<ComposeView>(R.id.library_compose_view)
        composeView.setContent {
            EvtalixTheme {
                FlightPlanLibraryView(
                    viewModel,
                    onNavigateBack = { findNavController().popBackStack() },
                    onCancelEdit = { viewModel.isEditMode.value = false },
                    onCreateArea = { viewModel.navigate(SingleEvent(NavEvent.To(ai.evtalix.aircontrol2.R.id.action_flightPlanLibraryFragment_to_createEditAreaFlightPlanFragment))) },
                    onCreateWaypoint = { viewModel.navigate(SingleEvent(NavEvent.To(ai.evtalix.aircontrol2.R.id.action_flightPlanLibraryFragment_to_createEditWaypointFlightPlanFragment))) },
                    onImportKml = {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            // Any type can be picked here, because the extension is checked only
                            // after selection in selectFileLauncher.
                            type = "*/*"
                            flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                        }
                        selectFileLauncher.launch(intent)
                    }

                )
            }
        }

        root.findViewById<TextView>(R.id.copy_plans_txtview).setOnClickListener {
            // Only rows whose flag is true count, so a map of {a=true, b=false} yields one plan
            // and opens the picker.
            val plansToCopyList = viewModel.checkedRowMap.value.filter { it.value }
            if (plansToCopyList.keys.isEmpty()) {
                showToast(ai.evtalix.aircontrol2.R.string.please_select_flight_plans)
                return@setOnClickListener
            }
            launchSaveLocationPicker(ai.evtalix.aircontrol2.R.string.please_select_copy_location)

        }

        // Delete uses the same check as copy, so at least one checked row is needed before the
        // dialog opens.
        root.findViewById<ImageButton>(R.id.delete_plans_btn).setOnClickListener {
            val plansToCopyList = viewModel.checkedRowMap.value.filter { it.value }
            if (plansToCopyList.keys.isEmpty()) {
                showToast(ai.evtalix.aircontrol2.R.string.please_select_flight_plans)
                return@setOnClickListener
            }
            showDeleteDialog()
        }




        // Registering here and unregistering in onDestroyView limits navigation handling to the
        // lifetime of the view.
        navObserver.register()

        return root
    }






    override fun onDestroyView() {
        navObserver.unregister()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        setupListeners()
        // The list is fetched again each time the screen returns to the foreground, not only once.
        viewModel.fetchFlightPlans()
    }





    internal fun enableEditMode() {
        actionsLayout.visibility = View.VISIBLE
    }

    internal fun disableEditMode() {
        actionsLayout.visibility = View.GONE
    }

    /**
     * Both callers lead to selectFolderLauncher and differ only in the hint they show: a save
     * location for import, or a copy location for copy.
     */
    private fun launchSaveLocationPicker(@StringRes messageId: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION
                or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        selectFolderLauncher.launch(intent)
        Toast.makeText(
            requireContext(),
            messageId,
            Toast.LENGTH_LONG,
        ).show()
    }



    /**
     * Called from onResume, so it runs again on every resume; the collectors stop on pause.
     */
    private fun setupListeners() {
        lifecycleScope.launchUntilPaused(this) {
            // Each collect runs in its own child coroutine, because a collect does not return and
            // would block the second flow if they shared one.
            launch {
                viewModel.isEditMode.collect { isEditMode ->
                    if (isEditMode) enableEditMode() else disableEditMode()
                }
            }
            launch {
                viewModel.toastMessage.collect {
                    // -1 means there is no message to show
                    if (it != -1) {
                        showToast(it)
                    }
                }
            }
        }


    }



    /**
     * The view model's delete runs only on the positive button, and cancel just closes the dialog.
     */
    private fun showDeleteDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(ai.evtalix.aircontrol2.R.string.delete_flight_plan_message)
            .setPositiveButton(ai.evtalix.aircontrol2.R.string.delete) { _, _ ->
                viewModel.delete()
            }
            .setNegativeButton(ai.evtalix.aircontrol2.R.string.cancel, null)
            .show()
    }




    companion object {
        private const val TAG: String = "FlightPlanLibraryFragment"
    }

    /**
     * Each call cancels the previous reset timer before starting a new one; if messages are posted
     * at 0 ms and at 1500 ms, the first timer is cancelled and toastMessage returns to -1 at 3500
     * ms.
     */
    internal fun showToast(@StringRes messageId: Int) {
        toastDismissListenerJob?.cancel()
        view?.showShortToast(messageId)
        toastDismissListenerJob = lifecycleScope.launch(Dispatchers.IO) {
            delay(2000)
            // Setting the value back to -1 means a collector started on a later resume sees the
            // no-message value and does not show the last toast again.
            viewModel.toastMessage.value = -1
        }
    }
}
