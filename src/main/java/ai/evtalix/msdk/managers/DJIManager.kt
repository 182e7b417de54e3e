/*
 * Bootstraps the DJI Mobile SDK and turns its callbacks into state flows that the rest of the app
 * watches. SDK init starts when the external-flight setting is off. On init-complete the LDM check
 * decides whether the app registers. Product connect and disconnect set isConnected and start or
 * stop a listener on the product-type key. A combine of product type and isConnected yields
 * droneConnected, which is shared by the feature managers built here. Custom button actions are
 * routed to those managers by group.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.managers.FOVManager
import ai.evtalix.aircontrol2.models.drone.Adjustment
import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.services.location.LocationService
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.msdk.MSDKFOVProvider
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonGroups
import ai.evtalix.msdk.features.pilot.store.AircraftSettingController
import ai.evtalix.msdk.features.pilot.store.PilotStreamingDataStore
import ai.evtalix.msdk.managers.interfaces.CustomActionListener

import android.content.Context
import android.util.Log

import com.mapbox.geojson.Point

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.common.register.DJISDKInitEvent
import dji.v5.common.utils.GeoidManager
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import dji.v5.manager.SDKManager
import dji.v5.manager.interfaces.SDKManagerCallback
import dji.v5.ux.core.util.UxSharedPreferencesUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class DJIManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    locationService: LocationService,
    private val applicationService: CustomActionListener,
    private val settingsDataStore: SettingsDataStore,
    private val pilotStreamingDataStore: PilotStreamingDataStore
) {

    companion object {
        /**
         * Log tag. The retry constants govern registration retries, not downloads.
         */
        private val TAG = "DJIManager"
        private val DOWNLOAD_RETRY_DELAY = 1000L
        private val DOWNLOAD_RETRY_LIMIT = 3
    }


    /**
     * Registration retries made so far. It is only incremented, so at most DOWNLOAD_RETRY_LIMIT
     * retries happen over the manager's lifetime.
     */
    private var connectionAttemptCount = 0
    /**
     * Set once the aircraft name has been inspected, so the default-name rename is tried at most
     * once per instance.
     */
    private var hasCheckedDeviceName = false
    /**
     * The product-type key is listened to and cancelled with this manager as holder; the name key
     * is written to rename the aircraft.
     */
    private val productTypeKey = KeyTools.createKey(ProductKey.KeyProductType)
    private val aircraftNameKey = KeyTools.createKey(FlightControllerKey.KeyAircraftName)

    private val _isRegistered = MutableStateFlow(false)
    val isRegistered: StateFlow<Boolean> = _isRegistered

    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected

    private val _drone = MutableStateFlow<ProductType?>(null)
    val drone: StateFlow<ProductType?> = _drone

    private val _droneConnected = MutableStateFlow(false)
    val droneConnected: StateFlow<Boolean> = _droneConnected

    private val _sdkInitialized = MutableStateFlow(false)
    val sdkInitialized: StateFlow<Boolean> = _sdkInitialized

    /**
     * Most sub-managers receive the derived droneConnected flow, some as the mutable instance, so
     * each one sees the value computed in the combine block in init.
     */
    val batteryManager = DJIBatteryManager(context, coroutineScope = coroutineScope, droneConnected = _droneConnected)
    val serialNumberManager = DJISerialNumberManager(context, drone = _droneConnected)
    val logManager = DJILogManager(context, droneConnected = _droneConnected, productType = _drone)
    val cameraManager = DJICameraManager(context, coroutineScope= coroutineScope, isDroneConnected = _droneConnected)
    /**
     * FOV values come from the camera manager through the MSDK provider adapter.
     */
    val fovManager = FOVManager(MSDKFOVProvider(cameraManager))
    val flightControlManager = DJIFlightControlManager(context, coroutineScope, _droneConnected, drone, locationService, pilotStreamingDataStore)
    val gimbalManager = DJIGimbalManager(context, coroutineScope = coroutineScope, droneConnected = _droneConnected)
    val customButtonManager = DJICustomButtonManager(context, coroutineScope, _droneConnected)
    val mediaManager = DJIMediaManager(context)
    val rcManager = DJIRcManager(_isConnected)
    val megaphoneManager = DJIMegaphoneManager(context)
    val ldmManager = DJILDMManager(context = context, sdkInitialized = sdkInitialized)
    val upgradeManager = DJIUpgradeManager(isConnected, droneConnected)
    val waypointManager = DJIWaypointManager(context)
    val waypointBuilderManager = DJIWaypointBuilderManager()
    val perceptionManager = MSDKPerceptionManager(context, droneConnected)
    private val aircraftSettingController = AircraftSettingController(context, settingsDataStore)



    init {
        coroutineScope.launch {
            // Each false emission calls initSDK again; a true emission leaves the SDK untouched.
            settingsDataStore.externalFlightSetting.collect { enabled ->
                if (!enabled) {
                    initSDK()
                }
            }
        }

        coroutineScope.launch {
            // combine re-runs whenever either flow emits, so this side effect runs on every change
            // while the result stays true, not only on the first connect.
            combine(_drone, _isConnected) { type, connected ->
                val connected = type != null && type != ProductType.UNRECOGNIZED && type != ProductType.UNKNOWN && connected
                _droneConnected.value = connected
                if (connected) {
                    UxSharedPreferencesUtil.initialize(context)
                    GeoidManager.getInstance().init(context)
                }
            }.collect()
        }

        coroutineScope.launch {
            // Each name from the log manager is passed on, but the rename logic acts only on the
            // first non-null one.
            logManager.name.collect { name ->
                setupDeviceNameListener(name)
            }
        }

        // Runs synchronously during construction, after the collectors above are launched.
        aircraftSettingController.updateUXSDKSettings()
    }

    fun initSDK() {
        SDKManager.getInstance().init(context, object: SDKManagerCallback {
            override fun onInitProcess(event: DJISDKInitEvent?, totalProcess: Int) {
                // Earlier init events are ignored. Registration waits for the suspend LDM check,
                // and when it returns false the app is never registered and sdkInitialized stays
                // false.
                if (event == DJISDKInitEvent.INITIALIZE_COMPLETE) {
                    coroutineScope.launch {
                        val ldmEnabled = ldmManager.checkAndEnableLDM()
                        if (ldmEnabled) {
                            SDKManager.getInstance().registerApp()
                            _sdkInitialized.value = true
                        }
                    }
                }
            }

            override fun onRegisterSuccess() {
                Log.d(TAG, "onRegisterSuccess: Register Success")
                _isRegistered.value = true
            }

            override fun onRegisterFailure(error: IDJIError?) {
                Log.d(TAG, "onRegisterFailure: Register failed: $error")
                _isRegistered.value = false
                // With a limit of 3, the count goes 0→1→2→3 across failures, giving three delayed
                // retries. Each retry waits one second, destroys the SDK instance and runs the
                // whole init again, including the LDM check.
                if (connectionAttemptCount < DOWNLOAD_RETRY_LIMIT) {
                    connectionAttemptCount++
                    coroutineScope.launch {
                        delay(DOWNLOAD_RETRY_DELAY)
                        SDKManager.getInstance().destroy()
                        initSDK()
                    }
                }
            }

            // Marks the link up, starts streaming the product type into _drone, then attaches the
            // waypoint listeners.
            override fun onProductConnect(productId: Int) {
                Log.d(TAG, "onProductConnect: Emitting connected from product connect")
                _isConnected.value = true
                initProduct()
                waypointManager.initListeners()
            }

            override fun onProductDisconnect(productId: Int) {
                Log.d(TAG, "onProductDisconnect: Emitting disconnected from product disconnect")
                // Setting isConnected false is enough to drop droneConnected, even though _drone
                // keeps its last type.
                _isConnected.value = false
                removeProduct()
            }

            override fun onProductChanged(productId: Int) {
                Log.i(TAG, "onProductChanged: connected ${productId}")
            }

            override fun onDatabaseDownloadProgress(current: Long, total: Long) {
                Log.i(TAG, "onDatabaseDownloadProgress: $current/$total")
            }
        })
    }

    private fun initProduct() {
        // The callback is not suspending, so emission is launched on the scope. This manager is
        // the listen holder that removeProduct later cancels against.
        productTypeKey.listen(this) { type ->
            coroutineScope.launch {
                _drone.emit(type)
            }
        }

    }

    private fun removeProduct() {
        // Only the product-type listener registered in initProduct is cancelled here.
        KeyManager.getInstance().cancelListen(productTypeKey, this)
    }

    /**
     * Dispatches on the action's group. Groups other than these four, including Slide, are ignored
     * here.
     */
    fun executeAction(action: CustomButtonAction) {
        val group = action.group
        if (group == CustomButtonGroups.Camera) {
            cameraManager.executeAction(action)
        } else if (group == CustomButtonGroups.Gimbal) {
            gimbalManager.executeAction(action)
        } else if (group == CustomButtonGroups.FlightController) {
            flightControlManager.executeAction(action)
        } else if (group == CustomButtonGroups.App) {
            applicationService.executeAction(action)
        }
    }

    /**
     * Slide actions carry an adjustment and are handled only by the camera manager. Other groups
     * are ignored.
     */
    fun executeSlideAction(action: CustomButtonAction, adjustment: Adjustment) {
        if (action.group == CustomButtonGroups.Slide) {
            cameraManager.executeSlideAction(action, adjustment)
        }
    }

    private fun setupDeviceNameListener(aircraftName: String?) {
        // A null name leaves the flag unset, so a later non-null name is still checked.
        if (!hasCheckedDeviceName && aircraftName != null) {
            val defaultName = context.getString(R.string.default_dji_aircraft_name)
            val defaultNameSpace = context.getString(R.string.default_dji_aircraft_name_space)
            val newName = context.getString(R.string.aircraft_name)
            // The name is compared against both default-name resources. Only a match triggers a
            // write of the app's own aircraft name.
            if (aircraftName == defaultName || aircraftName == defaultNameSpace) {
                KeyManager.getInstance().setValue(aircraftNameKey, newName, object: CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                    }

                    override fun onFailure(error: IDJIError) {
                    }

                })
            }
            // Set right after the asynchronous write is issued, whatever its outcome, so the check
            // is not repeated.
            hasCheckedDeviceName = true
        }
    }


    private fun startSimulating() {
        coroutineScope.launch {
            // Waits two seconds before asking SimulatorManager to start at the fixed point.
            delay(2000)
            val point = Point.fromLngLat(-84.425967, 42.743903)
            val result = SimulatorManager.startSimulating(point, 5)
            // A Result is either success or failure, so exactly one toast is shown.
            if (result.isSuccess) {
                context.createToast("Simulator Enabled")
            } else if (result.isFailure) {
                context.createToast("Failed to start simulating: ${result.exceptionOrNull()}")
            }
        }
    }

    private fun stopSimulating() {
        coroutineScope.launch {
            // Stops without delay and reports the outcome by toast, including the exception on
            // failure.
            val result = SimulatorManager.stopSimulating()
            if (result.isSuccess) {
                context.createToast("Simulator Disabled")
            } else if (result.isFailure) {
                context.createToast("Failed to stop simulating: ${result.exceptionOrNull()}")
            }
        }
    }

}
