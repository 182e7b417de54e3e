/*
 * Pushes the app's unit preferences for system, speed and temperature into the DJI UX SDK's global
 * preferences and its observable in-memory store. updateUXSDKSettings starts a collector on the
 * settings data store that passes each changed value to updateUnit. updateUnit initializes the UX
 * SDK preference modules once and then writes the three unit types. All work runs on a
 * single-parallelism IO dispatcher, so the launched blocks run one at a time and
 * initializedModules and previousSetting are never read or written from two of them at once.
 */
package ai.evtalix.msdk.features.pilot.store

import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem

import android.content.Context

import dji.v5.ux.core.communication.DefaultGlobalPreferences
import dji.v5.ux.core.communication.GlobalPreferenceKeys
import dji.v5.ux.core.communication.GlobalPreferencesManager
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.UnitConversionUtil
import dji.v5.ux.core.util.UxSharedPreferencesUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AircraftSettingController(
    private val context: Context,
    private val settingsDataStore: SettingsDataStore
) {
    companion object {
        private const val TAG = "AircraftSettingController"
    }

    /**
     * SupervisorJob keeps a failed update from cancelling the long-running collector or later
     * updates; blockingAwait in the update helpers holds this single worker until a store write
     * finishes.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + SupervisorJob())

    private var initializedModules = false
    private var previousSetting: MeasurementUnitSetting? = null

    /**
     * Each call starts another collector; the dedupe variable below belongs to that collector
     * alone.
     */
    fun updateUXSDKSettings() {
        coroutineScope.launch {
            // Only forward settings that differ from the last emitted one
            var previousMeasurementUnit: MeasurementUnitSetting? = null
            settingsDataStore.unitSettings.collect {
                if (it != previousMeasurementUnit) {
                    updateUnit(it)
                }
                previousMeasurementUnit = it
            }
        }
    }

    /**
     * Checks again against previousSetting, which all callers share, so a setting equal to the
     * last applied one is skipped even when it comes from a new collector or a direct call.
     */
    internal fun updateUnit(setting: MeasurementUnitSetting) {
        coroutineScope.launch {
            if (initializedModules.not()) {
                UxSharedPreferencesUtil.initialize(context)
                ObservableInMemoryKeyedStore.getInstance()
                GlobalPreferencesManager.initialize(
                    DefaultGlobalPreferences(context)
                )
                initializedModules = true
            }

            if (previousSetting != setting) {
                // Example: METRIC with KilometersPerHour applies UnitType.METRIC, KM_PER_HOUR and
                // CELSIUS.
                updateSystemUnit(setting.system)
                updateSpeedUnit(setting.aircraftSpeed)
                // Temperature is not a separate setting; it follows the unit system.
                updateTemperatureUnit(
                    when (setting.system) {
                        UnitSystem.IMPERIAL -> MeasurementUnit.Temperature.Fahrenheit
                        UnitSystem.METRIC -> MeasurementUnit.Temperature.Celsius
                    }
                )
                previousSetting = setting
            }
        }
    }

    /**
     * Each update helper writes the same value twice: once to GlobalPreferencesManager and once,
     * under a named key, to the observable store, then waits for the store write to finish.
     */
    private fun updateSystemUnit(unit: UnitSystem) {
        val systemUnitType = when (unit) {
            UnitSystem.IMPERIAL -> UnitConversionUtil.UnitType.IMPERIAL
            UnitSystem.METRIC -> UnitConversionUtil.UnitType.METRIC
        }
        val key = GlobalPreferenceKeys.create("UnitType")

        GlobalPreferencesManager.getInstance().unitType = systemUnitType

        val observableInMemoryKeyedStore = ObservableInMemoryKeyedStore.getInstance()

        observableInMemoryKeyedStore.setValue(key, systemUnitType)
            .doOnComplete {

            }.doOnError { throwable ->

            }.blockingAwait()
    }

    private fun updateSpeedUnit(unit: MeasurementUnit.Speed) {
        // Any speed unit outside these three returns early and leaves the UX SDK speed setting
        // unchanged.
        val speedUnitType = when (unit) {
            MeasurementUnit.Speed.KilometersPerHour -> UnitConversionUtil.SpeedMetricUnitType.KM_PER_HOUR
            MeasurementUnit.Speed.MetersPerSecond -> UnitConversionUtil.SpeedMetricUnitType.METERS_PER_SECOND
            MeasurementUnit.Speed.MilesPerHour -> UnitConversionUtil.SpeedMetricUnitType.MILES_PER_HOUR
            else -> return
        }
        val key = GlobalPreferenceKeys.create("SpeedUnitType")

        GlobalPreferencesManager.getInstance().speedUnitType = speedUnitType

        val observableInMemoryKeyedStore = ObservableInMemoryKeyedStore.getInstance()

        observableInMemoryKeyedStore.setValue(key, speedUnitType)
            .doOnComplete {

            }.doOnError { throwable ->

            }.blockingAwait()
    }

    /**
     * Only Celsius and Fahrenheit map here; updateUnit picks which one from the unit system.
     */
    private fun updateTemperatureUnit(unit: MeasurementUnit.Temperature) {
        val temperatureUnitType = when (unit) {
            MeasurementUnit.Temperature.Celsius -> UnitConversionUtil.TemperatureUnitType.CELSIUS
            MeasurementUnit.Temperature.Fahrenheit -> UnitConversionUtil.TemperatureUnitType.FAHRENHEIT
        }
        val key = GlobalPreferenceKeys.create("TemperatureUnitType")

        GlobalPreferencesManager.getInstance().temperatureUnitType = temperatureUnitType

        val observableInMemoryKeyedStore = ObservableInMemoryKeyedStore.getInstance()

        observableInMemoryKeyedStore.setValue(key, temperatureUnitType)
            .doOnComplete {

            }.doOnError { error ->

            }.blockingAwait()
    }
}
