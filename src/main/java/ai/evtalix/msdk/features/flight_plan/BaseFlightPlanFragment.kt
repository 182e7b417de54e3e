/*
 * Drives a flight plan editing screen that pairs a map with a Compose side menu, and leaves
 * loading, seeding, saving and menu content to subclasses. onCreateView reads the fragment
 * arguments to decide between two modes: an existing plan opened read-only, or an editable plan,
 * optionally seeded from an area. It also wires the back, save, toggle and edit buttons.
 * onViewCreated applies map styles, and each onResume starts collectors that move the camera,
 * update the scale bar, show toasts and react to a finished load before handing the scope to
 * initializeCoroutines. The shared isMenuExpanded flow drives both the menu state and how far the
 * camera is padded to the right.
 */
package ai.evtalix.msdk.features.flight_plan

import ai.evtalix.aircontrol2.feature.map.model.MapStyleEvent
import ai.evtalix.aircontrol2.services.map.model.CameraHorizontalOffsetType
import ai.evtalix.aircontrol2.services.map.model.LocationType
import ai.evtalix.aircontrol2.util.common.BaseFragment
import ai.evtalix.aircontrol2.util.ext.observeAndApplyStyle
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.di.DaggerViewModelFactory
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.pilot.PilotMapViewModel
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.scalebar.scalebar
import dji.v5.ux.core.extension.showShortToast
import java.lang.reflect.ParameterizedType
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Subclasses must extend this directly with a concrete view model class as the type argument,
 * because viewModelClass reads that argument by reflection.
 */
abstract class BaseFlightPlanFragment<VM : BaseFlightPlanViewModel> : BaseFragment() {
    lateinit var nameTextView: TextView
        protected set

    /**
     * Built through a hand-written factory that asks the feature component for the pilot map view
     * model; the unchecked cast assumes that is the class requested.
     */
    val mapViewModel : PilotMapViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureComponentHolder.get(requireContext()).providePilotMapViewModel() as T
            }
        }
    }

    /**
     * Set from the "areaSeedId" argument in onCreateView; when non-null, camera fitting uses the
     * seeded plan instead of flightPlanMapInfo.
     */
    internal var areaSeedId: String? = null

    /**
     * Holds the pending reset of the toast message, so a newer toast can cancel the reset
     * scheduled by an older one.
     */
    private var toastDismissListenerJob: Job? = null

    /**
     * Registered as a field initializer so it exists before the fragment reaches STARTED, as the
     * Activity Result API requires; a non-OK result or a missing URI is ignored.
     */
    protected val selectFolderLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.data?.let {
                    // Read and write access is persisted so the chosen folder stays usable after
                    // this callback returns, including after the app restarts.
                    requireContext().contentResolver.takePersistableUriPermission(
                        it,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    onSave(it)
                    // Only true when the save came from the unsaved-changes dialog. A plain save
                    // keeps the screen open. The screen is left once the save is done.
                    if (dismissOnSave)
                        // Suspends until the view model reports no pending changes, then leaves
                        // the screen; it runs on the fragment's lifecycleScope, so it ends with
                        // the fragment.
                        lifecycleScope.launch { viewModel.needsSavePrompt.first { !it }; findNavController().popBackStack() }
                }
            }
        }

    /**
     * False for an opened plan until the edit button is pressed; it decides which of the edit,
     * save and toggle buttons are visible.
     */
    private var isEditEnabled: Boolean = false

    protected lateinit var mapView: MapView

    /**
     * Read by selectFolderLauncher; the save button sets it to false and the dialog's save action
     * sets it to true, each just before calling onSave.
     */
    protected var dismissOnSave: Boolean = false

    /**
     * Returns the fragment itself, so the view model lives in this fragment's own store rather
     * than a parent's or the activity's.
     */
    private val owner: BaseFlightPlanFragment<VM> by lazy(LazyThreadSafetyMode.NONE) { this }

    val viewModel: VM by createViewModelLazy(
        viewModelClass(),
        { owner.viewModelStore },
        factoryProducer = {
            DaggerViewModelFactory(FeatureComponentHolder.get(requireContext()).viewModels())
        }
    )

    // Resolves VM from the subclass's generic type argument.
    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): KClass<VM> {
        // Throws ClassCastException when the direct superclass is not parameterized, for example
        // when a class extends another subclass of this one.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return (type as Class<VM>).kotlin
    }

    /**
     * Points of the current plan; used to fit the camera, and when empty it makes the menu toggle
     * center on a location instead.
     */
    abstract val flightPlanMapInfo: List<Point>

    /**
     * May return null; the camera code then fits an empty coordinate list.
     */
    abstract fun getSeededFlightPlan(seedId: String): List<Point>?

    abstract fun seedFlightPlan(seedId: String)

    abstract fun loadFlightPlan(id: String)

    /**
     * Runs inside the collector scope started on each resume, after the base collectors are
     * launched.
     */
    abstract fun CoroutineScope.initializeCoroutines()

    abstract fun onSave()

    /**
     * Called with the folder the user picked, after the persistable permission has been taken.
     */
    abstract fun onSave(folder: Uri)

    /**
     * Receives the current isMenuExpanded value and recomposes whenever the menu is toggled.
     */
    @Composable
    abstract fun Content(state: Boolean)

    /**
     * Starts expanded and is collapsed when an existing plan is opened; Content and the camera
     * padding both read it.
     */
    val isMenuExpanded = MutableStateFlow(true)

    abstract fun onStartEdit()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // A "flightPlanUuid" argument opens a stored plan read-only with the menu collapsed.
        // Without it the plan is editable and is seeded from areaSeedId when that argument is
        // present.
        val uuid = arguments?.getString("flightPlanUuid")
        areaSeedId = arguments?.getString("areaSeedId")
        val rootView =
            inflater.inflate(R.layout.fragment_flight_plan, container, false)

        if (uuid != null) {
            isMenuExpanded.value = false
            isEditEnabled = false
            loadFlightPlan(uuid)
        } else {
            areaSeedId?.let { seedFlightPlan(it) }
            isEditEnabled = true
        }

        mapView = rootView.findViewById(R.id.mapContainer)
        nameTextView = rootView.findViewById(R.id.flightPlanNameTextView)
        // collectAsState turns the flow into Compose state, so toggling the menu recomposes
        // Content.
        rootView.findViewById<ComposeView>(R.id.createEditAreaFlightPlanContainer).setContent {
            Content(isMenuExpanded.collectAsState().value)
        }

        rootView.findViewById<ImageButton>(R.id.waypoint_flight_plan_back_button)
            .setOnClickListener {
                // Asks before leaving only when the view model reports unsaved changes.
                if (viewModel.needsSavePrompt.value) {
                    showAreYouSureDialog()
                } else {
                    findNavController().popBackStack()
                }
            }

        val saveButton: ImageButton = rootView.findViewById(R.id.saveMissionBtn)
        saveButton.setOnClickListener { dismissOnSave = false; onSave() }
        saveButton.visibility = if (isEditEnabled) View.VISIBLE else View.GONE

        val toggleMenuButton: ImageButton = rootView.findViewById(R.id.toggle_menu_button)
        // Flips the menu and recenters the camera. An empty plan passes usePoint true, so the
        // camera goes to a location rather than fitting zero points.
        toggleMenuButton.setOnClickListener {
            val newValue = !isMenuExpanded.value
            val flag = if (newValue) {
                CameraHorizontalOffsetType.RIGHT
            } else {
                CameraHorizontalOffsetType.NONE
            }
            isMenuExpanded.value = newValue
            mapViewModel.onMyLocation(flag, flightPlanMapInfo.isEmpty())
        }
        toggleMenuButton.visibility = if (isEditEnabled) View.VISIBLE else View.GONE

        val editButton: ImageButton = rootView.findViewById(R.id.editMissionBtn)
        // Switching to edit mode is one-way here: the edit button hides and the save and toggle
        // buttons appear.
        editButton.setOnClickListener {
            isEditEnabled = true
            onStartEdit()
            editButton.visibility = View.GONE
            toggleMenuButton.visibility = View.VISIBLE
            saveButton.visibility = View.VISIBLE
        }
        editButton.visibility = if (isEditEnabled) View.GONE else View.VISIBLE
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collects style events only while the view is started; after each style update is
        // applied, handleInitialDraw repositions the camera.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mapViewModel.mapStyleEvent.collect {
                    if (it is MapStyleEvent.StyleUpdate) {
                        mapView.observeAndApplyStyle(
                            viewLifecycleOwner,
                            it.stylePath,
                            mapViewModel.mapStyle,
                        ) { _, _ ->
                            handleInitialDraw()
                        }
                    }
                }
            }
        }

        // Places the camera at a fixed center and zoom before any location or plan is known; later
        // camera events replace this position.
        val flyTo = CameraOptions.Builder()
            .center(Point.fromLngLat(-75.7127009, 36.0710395))
            .zoom(14.0)
            .padding(EdgeInsets(0.0, 0.0, 0.0, 0.0))
            .build()

        mapView.mapboxMap
            .setCamera(flyTo)
    }

    override fun onResume() {
        super.onResume()
        // Collectors are started again on every resume.
        setupMapCollectors()
    }

    internal fun handleInitialDraw() {
        // With two or more points, usePoint false makes the camera fit the plan; with zero or one
        // point it centers on a location instead.
        if (viewModel.mapPointList.value.size > 1) {
            moveMapToCurrentLocation(false)
        } else {
            moveMapToCurrentLocation(true)
        }
    }

    private fun moveMapToCurrentLocation(usePoint: Boolean) {
        val flag = if (isMenuExpanded.value) {
            CameraHorizontalOffsetType.RIGHT
        } else {
            CameraHorizontalOffsetType.NONE
        }
        mapViewModel.onMyLocation(flag, usePoint)
    }

    private fun setupMapCollectors() {
        // Runs in the map view model's scope, bounded by launchUntilPaused with this fragment.
        mapViewModel.viewModelScope.launchUntilPaused(this) {
            launch {
                mapViewModel.isMetric.collect { isMetric ->
                    mapView.scalebar
                        .updateSettings { metricUnits = isMetric }
                }
            }

            launch {
                // contentIfNotHandled yields each camera event only once, so a re-collected value
                // does not move the camera again.
                mapViewModel.cameraLocation.collect { cameraLocation ->
                    cameraLocation?.contentIfNotHandled?.let {
                        // With the menu expanded, the right padding grows by 55% of the fragment
                        // width, or by 0 if the view is gone. For a 1000 px view, fitted shapes
                        // get right padding 64 + 550 = 614.
                        val pixelOffset = when {
                            !isMenuExpanded.value -> {
                                0.0
                            }

                            else -> {
                                (view?.width ?: 0) * 0.55
                            }
                        }

                        // usePoint false fits the camera to the plan's points, taken from the
                        // seeded plan when areaSeedId is set.
                        val flyTo = when (!it.usePoint) {
                            true -> {
                                val featurePoints = when (areaSeedId) {
                                    null -> flightPlanMapInfo
                                    else -> {
                                        getSeededFlightPlan(areaSeedId!!)
                                    }
                                }

                                mapView.mapboxMap.cameraForCoordinates(
                                    featurePoints ?: emptyList(),
                                    EdgeInsets(64.0, 64.0, 64.0, 64.0 + pixelOffset)
                                )

                            }

                            false -> {
                                // A location is either an area, fitted like the plan, or a single
                                // point centered at the event's zoom with only the menu offset as
                                // padding.
                                when (val type = it.location) {
                                    is LocationType.Area -> {
                                        mapView.mapboxMap.cameraForCoordinates(
                                            type.area,
                                            EdgeInsets(64.0, 64.0, 64.0, 64.0 + pixelOffset)
                                        )
                                    }

                                    is LocationType.Point -> {
                                        CameraOptions.Builder()
                                            .center(type.point)
                                            .zoom(it.zoom)
                                            .padding(EdgeInsets(0.0, 0.0, 0.0, 0.0 + pixelOffset))
                                            .build()
                                    }
                                }
                            }
                        }

                        mapView.mapboxMap
                            .setCamera(flyTo)
                    }
                }
            }

            launch {
                // -1 means no message is pending.
                viewModel.toastMessage.collect { messageId ->
                    if (messageId != -1) {
                        showToast(messageId)
                    }
                }
            }

            launch {
                viewModel.hasLoadedFlightPlan.collect {
                    if (it) {
                        handleInitialDraw()
                    }
                }
            }

            initializeCoroutines()
        }
    }

    private fun showAreYouSureDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(ai.evtalix.aircontrol2.R.string.flight_plan_not_saved_message)
            .setPositiveButton(ai.evtalix.aircontrol2.R.string.save) { _, _ ->
                run {
                    // Saving from the dialog sets dismissOnSave so the screen closes once the save
                    // completes; choosing exit leaves without saving.
                    dismissOnSave = true
                    onSave()
                }
            }
            .setNegativeButton(ai.evtalix.aircontrol2.R.string.exit) { _, _ ->
                run {
                    findNavController().popBackStack()
                }
            }
            .show()
    }

    internal fun showToast(messageId: Int) {
        // Cancelling first stops an earlier reset from clearing a message posted after it.
        toastDismissListenerJob?.cancel()
        view?.showShortToast(messageId)
        toastDismissListenerJob = lifecycleScope.launch(Dispatchers.IO) {
            delay(2000)
            // Resetting to -1 lets the same message id be shown again later, because a state flow
            // does not re-emit a value equal to its current one.
            viewModel.toastMessage.value = -1
        }
    }

    companion object {
        private const val MENU_WIDTH_PERCENTAGE = 0.45
    }
}
