/*
 * Backs a flight plan library screen by holding the loaded plans, a sort direction, an edit mode
 * with a per-row checked map, and a toast message id as state flows for the UI. Plans load on the
 * IO dispatcher whenever the account's user state emits, and again after any copy or delete. The
 * entity list is mapped to FlightPlan models for display. In edit mode, row taps toggle checks
 * that copy and delete act on; outside it, a tap opens the waypoint or area editor. Import needs
 * setKmlUri first, then tries a waypoint parse and falls back to an area parse.
 */
package ai.evtalix.msdk.features.flight_plan

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.NavEvent
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.architecuture.viewmodels.BaseViewModel
import ai.evtalix.aircontrol2.feature.account.model.toAccountData
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.feature.login.account_repository.EvtalixAccountRepository
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.util.ext.getUnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository
import ai.evtalix.msdk.features.flight_plan.repository.ImportRepository
import ai.evtalix.msdk.models.flight_plan.FlightPlan
import ai.evtalix.msdk.models.flight_plan.toFlightPlan
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.viewModelScope
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class FlightPlanLibraryViewModel @Inject constructor(
    evtalixAccountRepository: EvtalixAccountRepository,
    private val application: Application,
    private val flightPlanRepository: FlightPlanRepository,
    private val importRepository: ImportRepository,
    settingsDataStore: SettingsDataStore,
) : BaseViewModel(application) {

    /**
     * Set by setKmlUri and read by import; while it is null, import only shows the invalid-format
     * toast.
     */
    private var fileUri: Uri? = null
    /**
     * Keyed by FlightPlan id; a false entry means a row was checked and then unchecked, so copy
     * and delete keep only the true entries.
     */
    private val _checkedRowMap = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val checkedRowMap: StateFlow<Map<String, Boolean>> = _checkedRowMap.asStateFlow()
    private val _flightPlans = MutableStateFlow(listOf<FlightPlanEntity>())
    /**
     * Eagerly started, so the mapped list stays current without collectors and starts empty.
     */
    val flightPlans: StateFlow<List<FlightPlan>> = _flightPlans.map {
        it.map { entity -> entity.toFlightPlan() }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, listOf())

    /**
     * Collected in init; each change re-sorts the current list with FlightPlanComparator and
     * reverses it when true.
     */
    val isDescendingSort = MutableStateFlow(true)
    val isEditMode = MutableStateFlow(false)
    /**
     * Until the settings store emits, the value comes from the unit system of the device's default
     * locale.
     */
    val measurementUnitSetting: StateFlow<MeasurementUnitSetting> = settingsDataStore.unitSettings.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = MeasurementUnitSetting.getDefaultSetting(Locale.getDefault().getUnitSystem()))
    // -1 means no toast to show
    val toastMessage = MutableStateFlow(-1)
    private val flightPlanComparator = FlightPlanComparator()

    private val scopedStorageService = ScopedStorageService(application)

    init {
        // Each emission of the account's user state triggers a reload; the paired value itself is
        // never used.
        evtalixAccountRepository.userState.combine(evtalixAccountRepository.userState) { i1, i2 ->
            Pair(i1, i2?.toAccountData())
        }.onEach {
            fetchFlightPlans()
        }.launchIn(viewModelScope)

        isDescendingSort.onEach {
            // Sorting ascending and then reversing gives descending order, so [A, B, C] becomes
            // [C, B, A] when the flag is true.
            _flightPlans.value = _flightPlans.value.sortedWith(flightPlanComparator).let { sorted ->
                if (it) sorted.reversed() else sorted
            }
        }.launchIn(viewModelScope)

        isEditMode.onEach {
            // Leaving edit mode drops every check, so the next edit session starts with nothing
            // selected; copy and delete clear their selection this way.
            if(!it) _checkedRowMap.value = emptyMap()
        }.launchIn(viewModelScope)
    }

    /**
     * Copies each checked plan to saveLocationUri, skipping ids not found in the loaded list, then
     * leaves edit mode and reloads.
     */
    fun copy(saveLocationUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            _checkedRowMap.value.filter {
                it.value
            }.keys.forEach {
                _flightPlans.value.find { testEntity -> testEntity.id == it }?.let { entity ->
                    flightPlanRepository.copyFlightPlan(entity, saveLocationUri, scopedStorageService)
                }
            }

            // Leaving edit mode here empties the checked map through the collector in init before
            // the reload below is launched.
            isEditMode.value = false
            fetchFlightPlans()
        }
    }

    fun delete() {
        viewModelScope.launch(Dispatchers.IO) {
            // Loop through all the selected rows that need to be deleted
            _checkedRowMap.value.filter {
                it.value
            }.keys.forEach {
                // We can lookup in _flightPlans because they should've loaded else they couldn't be selected
                _flightPlans.value.find { testEntity -> testEntity.id == it }?.let { entity ->
                    flightPlanRepository.deleteFlightPlan(entity, scopedStorageService)
                }
            }

            isEditMode.value = false
            fetchFlightPlans()
        }
    }

    /**
     * Reads the sort flag once at launch and reverses the repository's list when it is true; the
     * comparator is not applied here.
     */
    fun fetchFlightPlans() {
        viewModelScope.launch(Dispatchers.IO) {
            val isDescending = isDescendingSort.value
            _flightPlans.value = flightPlanRepository.getFlightPlans().let {
                if(isDescending) it.reversed() else it
            }
        }
    }

    fun import(destinationUri: Uri) {
        val fileUri = this.fileUri
        // Uses the URI string when the document reports no name; a null fileUri is caught by the
        // first branch below before the name matters.
        val name = fileUri?.let { DocumentFile.fromSingleUri(application, it)?.name } ?: fileUri.toString()
        when {
            fileUri == null -> toastMessage.value = R.string.invalid_file_format
            // The type is chosen by a case-sensitive suffix of the file's name (of the URI string
            // when the provider gives none), so ".KML" gets the invalid-format toast.
            name.endsWith(".kml") -> importKml(destinationUri, fileUri)
            name.endsWith(".kmz") -> importKmz(destinationUri, fileUri)
            else -> toastMessage.value = R.string.invalid_file_format
        }
    }

    /**
     * In edit mode, toggles the row's check and treats a missing entry as unchecked. Otherwise it
     * navigates to an editor with the plan id under "flightPlanUuid".
     */
    fun onRowSelected(flightPlanEntity: FlightPlan) {
        if(isEditMode.value) {
            _checkedRowMap.value = checkedRowMap.value.toMutableMap().also {
                it[flightPlanEntity.id] = !it.getOrDefault(flightPlanEntity.id, false)
            }
        } else {
            val bundle = Bundle().apply {
                putString("flightPlanUuid", flightPlanEntity.id)
            }
            // Only WAYPOINT plans open the waypoint editor; every other type opens the area
            // editor.
            val event = if (flightPlanEntity.type == FlightPlanType.WAYPOINT) {
                NavEvent.To(R.id.action_flightPlanLibraryFragment_to_createEditWaypointFlightPlanFragment, bundle)
            } else {
                NavEvent.To(R.id.action_flightPlanLibraryFragment_to_createEditAreaFlightPlanFragment, bundle)
            }
            navigate(SingleEvent(event))
        }
    }

    fun setKmlUri(uri: Uri) {
        fileUri = uri
    }

    /**
     * Runs inside the IO coroutine of the import methods; isArea selects the area editor, and
     * false selects the waypoint editor.
     */
    private fun finalizeImport(flightPlanId: String, isArea: Boolean, saveLocationUri: Uri) {
        // Persists both read and write grants on the destination so they remain after the process
        // restarts.
        application.contentResolver.takePersistableUriPermission(saveLocationUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val bundle = Bundle().apply {
            putString("flightPlanUuid", flightPlanId)
        }
        val event = if (isArea) {
            NavEvent.To(R.id.action_flightPlanLibraryFragment_to_createEditAreaFlightPlanFragment, bundle)
        } else {
            NavEvent.To(R.id.action_flightPlanLibraryFragment_to_createEditWaypointFlightPlanFragment, bundle)
        }
        navigate(SingleEvent(event))
    }

    /**
     * A non-empty flightPlanId marks success. An empty id from the waypoint import triggers the
     * area import, and when both fail only the area result's error id is shown.
     */
    private fun importKml(destinationUri: Uri, originalUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val importWaypointResult = importRepository.importWaypointKml(originalUri, destinationUri)
            if (importWaypointResult.flightPlanId.isNotEmpty()) {
                finalizeImport(importWaypointResult.flightPlanId, false, destinationUri)
            } else {
                val importAreaResult = importRepository.importAreaKml(destinationUri, originalUri)
                if (importAreaResult.flightPlanId.isNotEmpty()) {
                    finalizeImport(importAreaResult.flightPlanId, true, destinationUri)
                } else {
                    // Setting a resource id here is what surfaces the toast; -1 is the no-toast
                    // value.
                    toastMessage.value = importAreaResult.errorMessageId
                }
            }
        }
    }

    /**
     * Same waypoint-then-area fallback as importKml, applied to KMZ files.
     */
    private fun importKmz(destinationUri: Uri, originalUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            // Both results are checked through flightPlanId alone, so any non-empty id counts as a
            // successful import.
            val importWaypointResult = importRepository.importWaypointKmz(destinationUri, originalUri)
            if (importWaypointResult.flightPlanId.isNotEmpty()) {
                finalizeImport(importWaypointResult.flightPlanId, false, destinationUri)
            } else {
                val importAreaResult = importRepository.importAreaKmz(destinationUri, originalUri)
                if (importAreaResult.flightPlanId.isNotEmpty()) {
                    finalizeImport(importAreaResult.flightPlanId, true, destinationUri)
                } else {
                    toastMessage.value = importAreaResult.errorMessageId
                }
            }
        }
    }
}
