/*
 * Keeps per-battery aircraft data from DJI key listeners and publishes it as state flows keyed by
 * battery index. The drone-connection flow drives everything: on connect it listens to the battery
 * overview key, whose index list feeds a collector that clears and rebuilds ten per-battery key
 * listeners each time the list changes. On disconnect it cancels the overview listener, stops that
 * collector and clears all per-battery data. Listener callbacks write into two maps, frames
 * (capacity, wear, cycles, firmware, serial) and statuses (charge, voltage, current, temperature,
 * serial), each replaced as a whole map on every update. batteryKeyMap records which keys to
 * cancel on the next reset.
 */
package ai.evtalix.msdk.managers

import ai.evtalix.msdk.models.AircraftBatteryFrame
import ai.evtalix.msdk.models.AircraftBatteryStatus
import android.content.Context
import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.battery.BatteryOverviewValue
import dji.v5.et.cancelListen
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Manages battery-related functionality in the drone system, including status monitoring and updates.
 *
 * This class observes battery status updates based on the provided [droneConnected] state flow
 * and manages battery information.
 */
class DJIBatteryManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val droneConnected: StateFlow<Boolean>,
) {
    /**
     * Serialises access to batteryKeyMap, which is written by the rebuild collector and cleared by
     * the connection observer, two separate coroutines.
     */
    private val batteryKeyMapMutex = Mutex()

    // MARK: Constants
    companion object {
        private const val TAG = "DJIBatteryManager"
    }

    // MARK: Available Batteries
    private val availableBatteryKey: DJIKey<List<BatteryOverviewValue>> = KeyTools.createKey(BatteryKey.KeyBatteryOverviews)
    /**
     * Indexes from the overview key, or an empty list when the key reports null.
     */
    private val _availableBatteries = MutableStateFlow<List<Int>>(emptyList())
    val availableBatteries: StateFlow<List<Int>> = _availableBatteries

    // MARK: Battery State
    private val keys: MutableList<DJIKey<*>> = mutableListOf(
        availableBatteryKey
    )

    /**
     * Per-battery keys, kept so resetBatteryListeners can cancel exactly the listeners that
     * setupBatteryListener registered.
     */
    private val batteryKeyMap: MutableMap<Int, List<DJIKey<*>>> = mutableMapOf()
    /**
     * Collector that rebuilds per-battery listeners whenever availableBatteries changes; null
     * while disconnected.
     */
    private var batteryCollectorJob: Job? = null
    /**
     * An index is present here only between its setupBatteryListener call and the next reset.
     */
    private val _batteryStateData = MutableStateFlow<Map<Int, AircraftBatteryStatus>>(emptyMap())
    val batteryStateData: StateFlow<Map<Int, AircraftBatteryStatus>> = _batteryStateData

    // MARK: Battery Frame
    private val _batteryFrameData = MutableStateFlow<Map<Int, AircraftBatteryFrame>>(emptyMap())
    val batteryFrameData: StateFlow<Map<Int, AircraftBatteryFrame>> = _batteryFrameData

    // MARK: Object Initialization
    init {
        // Observation starts during construction, so coroutineScope must already be active.
        observeDroneConnection()
    }

    /**
     * Observes the drone connection state
     * and starts or stops battery state updates accordingly.
     */
    private fun observeDroneConnection() {
        // A StateFlow never completes, so this collect runs for as long as coroutineScope lives.
        coroutineScope.launch(Dispatchers.IO) {
            droneConnected.collect { isConnected ->
                if (isConnected) {
                    // StateFlow drops equal consecutive values, so repeated true values do not
                    // register listeners twice.
                    setupListeners()
                } else {
                    removeListeners()
                    // Joining before the reset means the collector has stopped and cannot register
                    // new per-battery listeners after the clear below.
                    batteryCollectorJob?.cancelAndJoin()
                    batteryCollectorJob = null
                    resetBatteryListeners()
                }
            }
        }
    }

    /**
     * Sets up listeners for battery updates
     */
    private fun setupListeners() {
        // The overview list is reduced to each entry's index; overviews for batteries 0 and 1
        // become [0, 1].
        availableBatteryKey.listen(this) { newValue ->
            _availableBatteries.value = newValue?.map { it.index } ?: emptyList()
        }

        // Only one rebuild collector runs at a time; unlike the disconnect path, this cancel is
        // not joined.
        batteryCollectorJob?.cancel()
        batteryCollectorJob = coroutineScope.launch {
            // A StateFlow emits its current value first, so the collector starts with a reset even
            // before the overview key reports.
            availableBatteries.collect { availableBatteries ->
                resetBatteryListeners()
                // If the list goes from [0] to [0, 1], the reset drops battery 0's listeners and
                // data, then both batteries get fresh listeners and empty entries.
                for (batteryIndex in availableBatteries) {
                    setupBatteryListener(batteryIndex)
                }
            }
        }
    }

    /**
     * Sets up listeners for battery state updates
     *
     * @param index The index of the battery
     */
    private suspend fun setupBatteryListener(index: Int) {
        // The second createKey argument binds each key to this battery's index.
        val fullChargeCapacityKey = KeyTools.createKey(BatteryKey.KeyFullChargeCapacity, index)
        val lifetimeRemainingKey = KeyTools.createKey(BatteryKey.KeyLifetimeRemainingInPercent, index)
        val numberOfDischargesKey = KeyTools.createKey(BatteryKey.KeyNumberOfDischarges, index)
        val firmwareVersionKey = KeyTools.createKey(BatteryKey.KeyFirmwareVersion, index)
        val serialNumberKey = KeyTools.createKey(BatteryKey.KeySerialNumber, index)
        val voltageKey = KeyTools.createKey(BatteryKey.KeyVoltage, index)
        val currentKey = KeyTools.createKey(BatteryKey.KeyCurrent, index)
        val temperatureKey = KeyTools.createKey(BatteryKey.KeyBatteryTemperature, index)
        val chargeRemainingKey = KeyTools.createKey(BatteryKey.KeyChargeRemaining, index)
        val chargeRemainingPercentKey = KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent, index)

        // Set the initial frame and status values for this battery
        val batteryData = AircraftBatteryFrame()
        val batteryStateValue = AircraftBatteryStatus()

        // Entries must exist before any listener fires, because both update methods ignore indexes
        // missing from their map.
        _batteryFrameData.value += index to batteryData
        _batteryStateData.value += index to batteryStateValue

        // Listen for battery stat changes
        fullChargeCapacityKey.listen(this) { newValue ->
            updateBatteryFrame(index, _batteryFrameData.value[index]?.copy(currentCapacity = newValue))
        }

        // Each listener copies the current entry with one field replaced; if the entry is gone,
        // ?.copy yields null and the update is dropped.
        lifetimeRemainingKey.listen(this) { newValue ->
            updateBatteryFrame(index, _batteryFrameData.value[index]?.copy(lifetimeRemainingPercent = newValue))
        }

        numberOfDischargesKey.listen(this) { newValue ->
            updateBatteryFrame(index, _batteryFrameData.value[index]?.copy(cycles = newValue))
        }

        firmwareVersionKey.listen(this) {newValue ->
            updateBatteryFrame(index, _batteryFrameData.value[index]?.copy(batteryFirmware = newValue))
        }

        serialNumberKey.listen(this) { newValue ->
            updateBatteryFrame(index, _batteryFrameData.value[index]?.copy(batterySerialNumber = newValue))
            // The serial number is kept in both the frame and the status map.
            updateBatteryStatus(index , _batteryStateData.value[index]?.copy(batterySerialNumber = newValue))
        }

        voltageKey.listen(this) { newValue ->
            updateBatteryStatus(index, _batteryStateData.value[index]?.copy(voltage = newValue))
        }

        currentKey.listen(this) { newValue ->
            updateBatteryStatus(index, _batteryStateData.value[index]?.copy(current = newValue))
        }

        temperatureKey.listen(this) { newValue ->
            updateBatteryStatus(index, _batteryStateData.value[index]?.copy(temperature = newValue))
        }

        chargeRemainingKey.listen(this) { newValue ->
            updateBatteryStatus(index, _batteryStateData.value[index]?.copy(chargeValue = newValue))
        }

        chargeRemainingPercentKey.listen(this) { newValue ->
            updateBatteryStatus(index, _batteryStateData.value[index]?.copy(chargePercent = newValue))
        }

        // This local list shadows the class-level keys field and holds only this battery's keys.
        val keys = listOf<DJIKey<*>>(
            fullChargeCapacityKey,
            lifetimeRemainingKey,
            numberOfDischargesKey,
            firmwareVersionKey,
            serialNumberKey,
            voltageKey,
            currentKey,
            temperatureKey,
            chargeRemainingKey,
            chargeRemainingPercentKey,
        )

        // The keys are recorded under the lock only after every listener above is registered.
        batteryKeyMapMutex.withLock {
            batteryKeyMap[index] = keys
        }
    }

    /**
     * Resets the battery state listeners
     */
    private suspend fun resetBatteryListeners() {
        // Cancels every stored key's listener for this holder, then empties both data maps and the
        // key map, all inside one lock so a rebuild cannot interleave.
        batteryKeyMapMutex.withLock {
            batteryKeyMap.forEach { (_, keys) ->
                keys.forEach { key ->
                    key.cancelListen(this)
                }
            }
            _batteryFrameData.value = emptyMap()
            _batteryStateData.value = emptyMap()
            batteryKeyMap.clear()
        }
    }

    /**
     * Removes all listeners for battery state updates
     */
    private fun removeListeners() {
        // Covers only the class-level keys list, the overview key; per-battery keys are cancelled
        // by resetBatteryListeners.
        for (key in keys) {
            KeyManager.getInstance().cancelListen(key, this)
        }
    }

    /**
     * Updates the battery frame with new frame and state values.
     *
     * @param index The index of the battery.
     * @param newData The new battery frame value.
     */
    private fun updateBatteryFrame(index: Int, newData: AircraftBatteryFrame?) {
        // Null means the entry was already missing when the listener built its copy.
        if (newData == null) return

        val newBatteryData = _batteryFrameData.value.toMutableMap()
        // Re-reads the entry, so an update arriving after a reset does not bring a removed battery
        // back.
        val batteryData = newBatteryData[index] ?: return

        // Writes all five frame fields from newData onto the stored entry.
        newBatteryData[index] = batteryData.copy(
            lifetimeRemainingPercent = newData.lifetimeRemainingPercent,
            currentCapacity = newData.currentCapacity,
            cycles = newData.cycles,
            batteryFirmware = newData.batteryFirmware,
            batterySerialNumber = newData.batterySerialNumber
        )

        // Assigning a new map makes the StateFlow emit; changing the old map in place would not.
        _batteryFrameData.value = newBatteryData
    }

    /**
     * Updates the battery status with new frame and state values.
     *
     * @param index The index of the battery.
     * @param newData The new battery status value.
     */
    private fun updateBatteryStatus(index: Int, newData: AircraftBatteryStatus?) {
        // Same null rule as updateBatteryFrame: a missing entry at listener time means no update.
        if (newData == null) return

        val newBatteryData = _batteryStateData.value.toMutableMap()
        // An index removed by a reset since the listener ran is skipped rather than added again.
        val batteryData = newBatteryData[index] ?: return

        // Writes all six status fields from newData onto the stored entry.
        newBatteryData[index] = batteryData.copy(
            chargeValue = newData.chargeValue,
            chargePercent = newData.chargePercent,
            voltage = newData.voltage,
            current = newData.current,
            temperature = newData.temperature,
            batterySerialNumber = newData.batterySerialNumber
        )

        // A new map instance is assigned so collectors of batteryStateData see the change.
        _batteryStateData.value = newBatteryData
    }

    // MARK: Battery State
    /**
     * Returns the primary battery status flow.
     */
    fun getPrimaryBatteryStatus(): Flow<AircraftBatteryStatus?> = object : Flow<AircraftBatteryStatus?> {
        // Each collect subscribes to batteryStateData and emits the entry for index 0, or null
        // when that battery has no entry.
        override suspend fun collect(collector: FlowCollector<AircraftBatteryStatus?>) {
            // A change to any battery re-emits, so the same index-0 value can arrive several times
            // in a row.
            batteryStateData.collect { state ->
                collector.emit(state[0])
            }
        }
    }

    /**
     * Returns the secondary battery status flow.
     */
    fun getSecondaryBatteryStatus(): Flow<AircraftBatteryStatus?> = object : Flow<AircraftBatteryStatus?> {
        override suspend fun collect(collector: FlowCollector<AircraftBatteryStatus?>) {
            // Same as the primary status flow, but reads index 1.
            batteryStateData.collect { state ->
                collector.emit(state[1])
            }
        }
    }

    /**
     * Returns the primary battery frame flow.
     */
    fun getPrimaryBatteryFrame(): Flow<AircraftBatteryFrame?> = object : Flow<AircraftBatteryFrame?> {
        // Emits the frame for index 0, or null when absent, on every change to batteryFrameData.
        override suspend fun collect(collector: FlowCollector<AircraftBatteryFrame?>) {
            batteryFrameData.collect { frame ->
                collector.emit(frame[0])
            }
        }
    }

    /**
     * Returns the secondary battery frame flow.
     */
    fun getSecondaryBatteryFrame(): Flow<AircraftBatteryFrame?> = object : Flow<AircraftBatteryFrame?> {
        // Emits the frame for index 1, or null when absent; changes to other batteries also
        // trigger an emission.
        override suspend fun collect(collector: FlowCollector<AircraftBatteryFrame?>) {
            batteryFrameData.collect { frame ->
                collector.emit(frame[1])
            }
        }
    }


}
