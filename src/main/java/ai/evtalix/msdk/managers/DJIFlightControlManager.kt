/*
 * Bridges the DJI key-value SDK to coroutine flows for flight-controller state, and runs LED,
 * auxiliary-light and home-point commands. A collector on droneConnected registers SDK listeners
 * on each connect and cancels them on disconnect. While registered, those listeners push values
 * into the private mutable flows, and the public read-only views expose them. The suspend helpers
 * wrap each callback-based getValue, setValue or performAction in suspendCancellableCoroutine, so
 * the commands can read, change and write settings in sequence. The auto-follow job combines the
 * stored preference, home-point state and phone location, and moves the home point to the remote
 * controller when they drift apart.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.services.location.LocationService
import ai.evtalix.aircontrol2.util.DroneError
import ai.evtalix.msdk.ext.toLocationCoordinate2D
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.features.pilot.store.PilotStreamingDataStore
import ai.evtalix.msdk.flavor.MSDKFlavorConfig
import ai.evtalix.msdk.managers.arch.DroneManager

import android.content.Context
import android.location.Location

import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement

import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.battery.BatteryLedsInfo
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState
import dji.sdk.keyvalue.value.flightcontroller.LEDsSettings
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHInfo
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import dji.v5.ux.core.util.ViewUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class DJIFlightControlManager(
    internal val context: Context,
    private val coroutineScope: CoroutineScope,
    private val droneConnected: StateFlow<Boolean>,
    productType: StateFlow<ProductType?>,
    private val locationService: LocationService,
    private val pilotStreamingDataStore: PilotStreamingDataStore,
) : DroneManager(context) {

    /**
     * Assigned in init from the constructor parameter of the same name. setDiscreetMode reads it
     * to decide whether the top auxiliary light is written.
     */
    private val productType: StateFlow<ProductType?>

    private val ledSettingsKey: DJIKey<LEDsSettings> =
        KeyTools.createKey(FlightControllerKey.KeyLEDsSettings)

    internal val _ledSettings = MutableStateFlow<LEDsSettings?>(null)
    val ledSettings: StateFlow<LEDsSettings?> = _ledSettings.asStateFlow()

    /**
     * Created without an index, unlike ledBatteryKey2, which passes index 1, so the two keys
     * address different battery components.
     */
    private val ledBatteryKey1: DJIKey<BatteryLedsInfo> =
        KeyTools.createKey(BatteryKey.KeyBatteryLEDsEnabled)

    internal val _ledBattery1 = MutableStateFlow<BatteryLedsInfo?>(null)
    val ledBattery1: StateFlow<BatteryLedsInfo?> = _ledBattery1.asStateFlow()

    private val ledBatteryKey2: DJIKey<BatteryLedsInfo> =
        KeyTools.createKey(BatteryKey.KeyBatteryLEDsEnabled, 1)

    internal val _ledBattery2 = MutableStateFlow<BatteryLedsInfo?>(null)
    val ledBattery2: StateFlow<BatteryLedsInfo?> = _ledBattery2.asStateFlow()

    /**
     * This key and the others in keys are built once at construction. removeListeners cancels them
     * as a group.
     */
    private val homeLocationKey = KeyTools.createKey(FlightControllerKey.KeyHomeLocation)

    private val _homeLocation = MutableStateFlow<LocationCoordinate2D?>(null)
    val homeLocation = _homeLocation.asStateFlow()

    private val homeLocationSetKey = KeyTools.createKey(FlightControllerKey.KeyIsHomeLocationSet)

    private val _isHomeLocationSet = MutableStateFlow(false)
    val isHomeLocationSet = _isHomeLocationSet.asStateFlow()

    private val bottomAuxiliaryLightModeKey =
        KeyTools.createKey(FlightAssistantKey.KeyBottomAuxiliaryLightMode)

    internal val _bottomAuxiliaryLightMode = MutableStateFlow<AuxiliaryLightMode?>(null)
    val bottomAuxiliaryLightMode: StateFlow<AuxiliaryLightMode?> =
        _bottomAuxiliaryLightMode.asStateFlow()

    private val topAuxiliaryLightModeKey =
        KeyTools.createKey(FlightAssistantKey.KeyTopAuxiliaryLightMode)

    internal val _topAuxiliaryLightMode = MutableStateFlow<AuxiliaryLightMode?>(null)
    val topAuxiliaryLightMode: StateFlow<AuxiliaryLightMode?> = _topAuxiliaryLightMode.asStateFlow()

    private val autoRTHReasonKey = KeyTools.createKey(FlightControllerKey.KeyAutoRTHReason)

    /**
     * Starts as UNKNOWN, and the listener maps a null report back to UNKNOWN, so collectors never
     * see null.
     */
    internal val _flightMode = MutableStateFlow(FlightMode.UNKNOWN)
    private var flightModeKey: DJIKey<FlightMode>? = null
    val flightMode: StateFlow<FlightMode> = _flightMode

    internal val _aircraftAttitude = MutableStateFlow<Attitude?>(null)
    val aircraftAttitude = _aircraftAttitude.asStateFlow()
    private var aircraftAttitudeKey: DJIKey<Attitude>? = null

    internal val _rthTriggered = MutableStateFlow<GoHomeState?>(null)
    private var rthTriggeredKey: DJIKey<GoHomeState>? = null
    val rthTriggered: StateFlow<GoHomeState?> = _rthTriggered

    /**
     * Seeded with a default-constructed LowBatteryRTHInfo. The listener ignores null reports, so
     * the last non-null value stays in place.
     */
    private val _lowBatteryRTH = MutableStateFlow(LowBatteryRTHInfo())
    val lowBatteryRTH: StateFlow<LowBatteryRTHInfo> = _lowBatteryRTH
    private var lowBatteryRTHKey: DJIKey<LowBatteryRTHInfo>? = null

    /**
     * Read from the data store that setRCHomepointAutoFollowEnabled writes, so changing the
     * setting feeds straight into the auto-follow combine.
     */
    val rcHomepointAutoFollowEnabled = pilotStreamingDataStore.homepointFollowRCEnabled

    private var rcHomepointAutoFollowJob: Job? = null

    /**
     * Keys that removeListeners cancels in bulk. The keys stored in nullable vars are created
     * fresh on each connect and cancelled separately.
     */
    private val keys = mutableListOf<DJIKey<*>>(
        homeLocationSetKey,
        homeLocationKey,
        autoRTHReasonKey,
        ledSettingsKey,
        ledBatteryKey1,
        ledBatteryKey2,
        bottomAuxiliaryLightModeKey,
        topAuxiliaryLightModeKey,
    )

    init {
        this.productType = productType
        this.coroutineScope.launch(Dispatchers.IO) {
            // Every true emission re-registers all listeners, and every false emission removes
            // them. If the flow starts false, removeListeners runs before any nullable key exists,
            // which the ?.let calls tolerate.
            droneConnected.collect { connected ->
                if (connected) {
                    setupListeners()
                } else {
                    removeListeners()
                }
            }
        }
    }

    /**
     * Registers every listener with this manager as the holder, which is the same object
     * removeListeners passes to cancelListen. The nullable keys are kept in fields so they can be
     * cancelled on disconnect.
     */
    internal suspend fun setupListeners() {
        lowBatteryRTHKey = KeyTools.createKey(FlightControllerKey.KeyLowBatteryRTHInfo).also {
            KeyManager.getInstance().listen(
                it,
                this
            ) { _, newValue ->
                if (newValue != null) {
                    // Null reports are dropped here, whereas the go-home listener below writes
                    // null through.
                    _lowBatteryRTH.value = newValue
                }
            }
        }

        rthTriggeredKey =
            KeyTools.createKey(FlightControllerKey.KeyGoHomeStatus).apply {
                listen(this@DJIFlightControlManager, false) { state: GoHomeState? ->
                    _rthTriggered.value = state
                }
            }

        homeLocationSetKey.listen(this, false) {
            // A null report counts as "not set". tryEmit on a MutableStateFlow always succeeds.
            _isHomeLocationSet.tryEmit(it ?: false)
        }

        homeLocationKey.listen(this, false) {
            _homeLocation.tryEmit(it)
        }

        aircraftAttitudeKey =
            KeyTools.createKey(FlightControllerKey.KeyAircraftAttitude).apply {
                listen(this@DJIFlightControlManager, false) { attitude: Attitude? ->
                    _aircraftAttitude.value = attitude
                }
            }

        flightModeKey =
            KeyTools.createKey(FlightControllerKey.KeyFlightMode).apply {
                listen(this@DJIFlightControlManager, false) { mode: FlightMode? ->
                    _flightMode.value = mode ?: FlightMode.UNKNOWN
                }
            }

        ledSettingsKey.listen(this, false) {
            _ledSettings.value = it
        }

        ledBatteryKey1.listen(this, false) {
            _ledBattery1.value = it
        }

        ledBatteryKey2.listen(this, false) {
            _ledBattery2.value = it
        }

        bottomAuxiliaryLightModeKey.listen(this, false) {
            _bottomAuxiliaryLightMode.value = it
        }

        topAuxiliaryLightModeKey.listen(this, false) {
            _topAuxiliaryLightMode.value = it
        }

        // Started last, after the home-location listeners above are in place.
        setupAutoRCListener()
    }

    internal fun removeListeners() {
        // Each cancel uses this manager as the holder, matching how every listener was registered.
        keys.forEach { KeyManager.getInstance().cancelListen(it, this) }
        lowBatteryRTHKey?.let { key -> KeyManager.getInstance().cancelListen(key, this) }
        rthTriggeredKey?.let { key -> KeyManager.getInstance().cancelListen(key, this) }
        flightModeKey?.let { key -> KeyManager.getInstance().cancelListen(key, this) }
        aircraftAttitudeKey?.let { key -> KeyManager.getInstance().cancelListen(key, this) }
        // Cancels the auto-follow job so the home point is not moved while disconnected.
        stopAutoRCListener()
    }

    override fun executeAction(action: CustomButtonAction) {
        // Runs the action on the IO dispatcher and returns at once. runCustomButtonAction receives
        // this manager.
        coroutineScope.launch(Dispatchers.IO) {
            runCustomButtonAction(this@DJIFlightControlManager, action)
        }
    }

    suspend fun toggleNavigationBeacon(): DroneError? {
        // A failed read returns the beacon error without writing. Otherwise the current navigation
        // flag is flipped and the whole settings object is written back.
        val setting = readLedSettings() ?: return getDroneError(R.string.nav_beacon_error)
        setting.navigationLEDsOn = !setting.navigationLEDsOn
        return setLedSettings(setting)
    }

    /**
     * If any lights are on, set the front, rear, status and battery LEDs OFF and Auxillary to OFF.
     * If all lights are off already, set those LEDs on and auxillary to AUTO.
     * The navigation beacon is switched off in both cases.
     *
     * @return null if success else an error code.
     */
    suspend fun toggleDiscreetMode(): DroneError? {
        // Only an LED-settings read failure aborts early. A failed battery read leaves that
        // battery counted as off. The auxiliary states come from the cached flows, not a fresh
        // read, with null treated as OFF.
        val setting = readLedSettings() ?: return getDroneError(R.string.led_settings_error)

        val navigationOn = setting.navigationLEDsOn
        val frontOn = setting.frontLEDsOn
        val rearOn = setting.rearLEDsOn
        val statusOn = setting.statusIndicatorLEDsOn

        val batteryOne = readBatteryLedSettings(ledBatteryKey1)
        val batteryTwo = readBatteryLedSettings(ledBatteryKey2)
        val batteryOneOn = batteryOne?.batteryLed == true
        val batteryTwoOn = batteryTwo?.batteryLed == true

        val bottomAuxOn =
            (bottomAuxiliaryLightMode.value ?: AuxiliaryLightMode.OFF) != AuxiliaryLightMode.OFF
        val topAuxOn =
            (topAuxiliaryLightMode.value ?: AuxiliaryLightMode.OFF) != AuxiliaryLightMode.OFF

        val anyOn = navigationOn
                || frontOn
                || rearOn
                || statusOn
                || bottomAuxOn
                || topAuxOn
                || batteryOneOn
                || batteryTwoOn

        // Example: only the front LEDs are on, so anyOn is true and setDiscreetMode(true) turns
        // everything off. With every light off, anyOn is false and the lights are restored.
        return setDiscreetMode(anyOn)
    }

    /**
     * Builds a new LEDsSettings rather than editing the current one, so the navigation beacon ends
     * up false in both directions. The returned error comes only from setAllBatteryLed. The
     * results of the LED and auxiliary writes are not passed back.
     */
    suspend fun setDiscreetMode(enabled: Boolean): DroneError? {
        val productType = productType.value

        setLedSettings(
            LEDsSettings().apply {
                navigationLEDsOn = false
                frontLEDsOn = !enabled
                rearLEDsOn = !enabled
                statusIndicatorLEDsOn = !enabled
            }
        )
        val auxModeToSet = if (enabled) AuxiliaryLightMode.OFF else AuxiliaryLightMode.AUTO
        // The top light is written only for products that isTopAuxiliarySupported accepts. The
        // bottom light is always written.
        if(isTopAuxiliarySupported(productType)) {
            setAuxiliaryLightMode(true, auxModeToSet)
        }
        setAuxiliaryLightMode(false, auxModeToSet)
        return setAllBatteryLed(!enabled)
    }

    internal suspend fun updateHomePointToDroneLocation(): DroneError? {
        // Disable RC Autofollow
        setRCHomepointAutoFollowEnabled(false)

        val updateKey =
            KeyTools.createKey(FlightControllerKey.KeyHomeLocationUsingCurrentAircraftLocation)
        val errorCode = performAction(updateKey)
        val message = if (errorCode == null) {
            R.string.home_point_set_to_aircraft_location
        } else {
            R.string.failed_to_set_home_point_location_to_aircraft
        }
        // The toast is shown for both outcomes. The error code is still returned to the caller.
        ViewUtil.showToast(context, context.getString(message))
        return errorCode
    }

    internal suspend fun updateHomePointToRCLocation(showToast: Boolean = true): DroneError? {
        // With no phone location known, this returns the RC-location error without sending a
        // command or showing a toast.
        val location = locationService.location.value ?: return getDroneError(R.string.rc_location_error)
        val errorCode = updateHomePointToLocation(location)

        val message = if (errorCode == null) {
            R.string.home_point_set_to_rc_location
        } else {
            R.string.failed_to_set_home_point_location_to_rc
        }
        if (showToast) {
            ViewUtil.showToast(context, context.getString(message))
        }
        return errorCode
    }

    /**
     * Fire-and-forget wrapper on the IO dispatcher. The returned error is discarded, so any
     * outcome is reported only by the toast.
     */
    fun updateHomePointToRcLocationAsync(showToast: Boolean = true) {
        coroutineScope.launch(Dispatchers.IO) {
            updateHomePointToRCLocation(showToast)
        }
    }

    fun updateHomePointToDroneLocationAsync() {
        coroutineScope.launch(Dispatchers.IO) {
            updateHomePointToDroneLocation()
        }
    }

    /**
     * Sends the RC-location home-point action with the phone's Location converted to a
     * LocationCoordinate2D as its parameter. The auto-follow job calls this directly, without a
     * toast.
     */
    private suspend fun updateHomePointToLocation(location: Location): DroneError? {
        val updateKey =
            KeyTools.createKey(FlightControllerKey.KeyHomeLocationUsingCurrentRemoteControllerLocation)
        return performActionWithParam(updateKey, location.toLocationCoordinate2D())
    }

    private fun readHomeLocation(): LocationCoordinate2D? {
        val updateKey = KeyTools.createKey<LocationCoordinate2D>(FlightControllerKey.KeyHomeLocation)
        return updateKey.get()
    }

    /**
     * The callback receives the continuation, and the coroutine stays suspended until that
     * callback resumes it. The other SDK wrappers below follow the same pattern.
     */
    private suspend fun readLedSettings(): LEDsSettings? {
        return suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance().getValue(ledSettingsKey, GetLedSettingsCallback(continuation))
        }
    }

    private suspend fun readBatteryLedSettings(key: DJIKey<BatteryLedsInfo>): BatteryLedsInfo? {
        return suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance().getValue(key, GetBatteryLedsCallback(continuation))
        }
    }

    suspend fun setLedSettings(setting: LEDsSettings): DroneError? {
        return suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance()
                .setValue(ledSettingsKey, setting, SetLedSettingsCallback(continuation))
        }
    }

    private suspend fun setBatterySettings(
        key: DJIKey<BatteryLedsInfo>,
        value: BatteryLedsInfo
    ): DroneError? {
        return suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance()
                .setValue(key, value, SetBatterySettingsCallback(continuation))
        }
    }

    private suspend fun performAction(key: DJIKey.ActionKey<*, EmptyMsg>): DroneError? {
        return suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance().performAction(key, PerformActionCallback(continuation))
        }
    }

    private suspend fun <T> performActionWithParam(key: DJIKey.ActionKey<T, EmptyMsg>, value: T): DroneError? {
        return suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance().performAction(key, value, PerformActionWithParamCallback(continuation))
        }
    }

    /**
     * Reads the current bottom mode synchronously and advances it one step in the order AUTO, ON,
     * OFF.
     */
    internal suspend fun cycleBottomAuxiliaryModes(): DroneError? =
        suspendCancellableCoroutine { continuation ->
            val auxModeKey =
                KeyTools.createKey(FlightAssistantKey.KeyBottomAuxiliaryLightMode)
            val orderedModes = listOf(
                AuxiliaryLightMode.AUTO,
                AuxiliaryLightMode.ON,
                AuxiliaryLightMode.OFF
            )
            // Example: ON is at index 1, so (1 + 1) % 3 = 2 gives OFF. OFF gives (2 + 1) % 3 = 0,
            // which is AUTO. A null or unlisted mode has index -1, so (-1 + 1) % 3 = 0 also gives
            // AUTO.
            val newMode = orderedModes[(orderedModes.indexOf(auxModeKey.get()) + 1) % orderedModes.size]
            // The callback is handed the continuation, this manager and the chosen mode.
            KeyManager.getInstance().setValue(auxModeKey, newMode, CycleAuxiliaryModeCallback(continuation, this, newMode))
        }

    suspend fun setAuxiliaryLightMode(topAuxiliary: Boolean, mode: AuxiliaryLightMode): DroneError? {
        // The flag picks the top or bottom key. The same flag and mode are passed to the callback
        // along with the continuation.
        return suspendCancellableCoroutine { continuation ->
            val localAuxiliaryModeKey =
                if (topAuxiliary) topAuxiliaryLightModeKey else bottomAuxiliaryLightModeKey
            KeyManager.getInstance()
                .setValue(localAuxiliaryModeKey, mode, SetAuxiliaryLightModeCallback(continuation, topAuxiliary, mode))
        }
    }

    /**
     * Sets both the battery and the aircraft LED flags on each battery. If the first battery can't
     * be read, this returns an error and leaves the second untouched. If only the second can't be
     * read, this returns the first write's result.
     */
    suspend fun setAllBatteryLed(enabled: Boolean): DroneError? {
        var batteryOne = readBatteryLedSettings(ledBatteryKey1)
            ?: return getDroneError(R.string.battery_led_settings_error)

        batteryOne.batteryLed = enabled
        batteryOne.aircraftLed = enabled
        val err1 = setBatterySettings(ledBatteryKey1, batteryOne)

        val batteryTwo = readBatteryLedSettings(ledBatteryKey2)  ?: return err1

        batteryTwo.batteryLed = enabled
        batteryTwo.aircraftLed = enabled
        val err2 = setBatterySettings(ledBatteryKey2, batteryTwo)

        // The first battery's error takes precedence. The second battery's error is returned only
        // when the first write succeeded.
        return err1 ?: err2
    }

    /**
     * The flavor check runs first, and a true result from it makes this return false even for the
     * listed products. Otherwise only M300_RTK and M350_RTK qualify.
     */
    fun isTopAuxiliarySupported(productType: ProductType?) : Boolean {
        if (MSDKFlavorConfig.isEnterpriseAircraft(productType)) return false
        return when (productType) {
            ProductType.M300_RTK -> true
            ProductType.M350_RTK -> true
            else -> false
        }
    }

    /**
     * Here the flavor check works the opposite way: a true result makes this return true.
     * Otherwise M300_RTK, M350_RTK and M30_SERIES qualify.
     */
    fun isBeaconSupported(productType: ProductType?) : Boolean {
        if (MSDKFlavorConfig.isEnterpriseAircraft(productType)) return true
        return when (productType) {
            ProductType.M300_RTK -> true
            ProductType.M350_RTK -> true
            ProductType.M30_SERIES -> true
            else -> false
        }
    }

    private fun setupAutoRCListener() {
        // Cancelling any earlier job first keeps repeated connects from stacking several
        // collectors.
        rcHomepointAutoFollowJob?.cancel()
        // Launched in the scope's own dispatcher. combine re-runs the block whenever any of the
        // four flows emits, and collect() keeps it active until the job is cancelled.
        rcHomepointAutoFollowJob = coroutineScope.launch {
            combine(
                rcHomepointAutoFollowEnabled,
                isHomeLocationSet,
                homeLocation,
                locationService.location,
            ) { settingEnabled, isHomepointSet, currentHomeLocation, userLocation ->
                // Move the home point to the RC when it drifted away from the pilot
                if (userLocation != null
                    && shouldUpdateHomepointToRC(settingEnabled, isHomepointSet, currentHomeLocation, userLocation)) {
                    // The returned error is ignored here, and no toast is shown.
                    updateHomePointToLocation(userLocation)
                }
            }.collect()
        }
    }

    private fun stopAutoRCListener() {
        rcHomepointAutoFollowJob?.cancel()
        rcHomepointAutoFollowJob = null
    }

    /**
     * Returns false whenever the setting is off, either location is missing, or the drone reports
     * no home point set. Otherwise it compares the great-circle distance against the threshold.
     */
    internal fun shouldUpdateHomepointToRC(
        settingEnabled: Boolean,
        isHomepointSet: Boolean,
        currentHomeLocation: LocationCoordinate2D?,
        userLocation: Location?,
    ): Boolean {
        if (!settingEnabled
            || currentHomeLocation == null
            || userLocation == null
            || !isHomepointSet) {
            return false
        }
        // Point.fromLngLat takes longitude first, so the arguments follow that order.
        val homePoint = Point.fromLngLat(
            currentHomeLocation.longitude,
            currentHomeLocation.latitude
        )
        val rcPoint = Point.fromLngLat(
            userLocation.longitude,
            userLocation.latitude
        )
        // TurfMeasurement.distance measures in kilometers
        return TurfMeasurement.distance(
            homePoint,
            rcPoint
        ) > HOMEPOINT_DISTANCE_THRESHOLD_METERS / 1000
    }

    fun setRCHomepointAutoFollowEnabledAsync(enabled: Boolean) {
        // Launched without a dispatcher override. The new value reaches the auto-follow combine
        // through rcHomepointAutoFollowEnabled.
        coroutineScope.launch {
            setRCHomepointAutoFollowEnabled(enabled)
        }
    }

    suspend fun setRCHomepointAutoFollowEnabled(enabled: Boolean) {
        pilotStreamingDataStore.setHomepointFollowEnabled(enabled)
    }

    companion object {
        private const val TAG = "DJIFlightControlManager"
        /**
         * Distance in metres between the home point and the pilot beyond which auto-follow moves
         * the home point. shouldUpdateHomepointToRC divides it by 1000 to compare in kilometres.
         */
        private const val HOMEPOINT_DISTANCE_THRESHOLD_METERS = 5.0
    }
}
