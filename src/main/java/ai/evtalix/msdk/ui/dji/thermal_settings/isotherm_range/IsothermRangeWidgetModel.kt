/*
 * The processors are public so the widget can read their current values and subscribe to them.
 * inSetup first binds the temperature-unit preference key, starts the preferences listener and
 * seeds the unit from it, then binds seven thermal-lens camera keys. inCleanup stops that
 * listener. The two setters write the isotherm bounds to the same keys that two of the processors
 * are bound to.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.isotherm_range

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraThermalPalette
import dji.sdk.keyvalue.value.camera.ThermalAreaMetersureTemperature
import dji.sdk.keyvalue.value.camera.ThermalGainMode
import dji.sdk.keyvalue.value.camera.ThermalGainModeTemperatureRange
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.GlobalPreferenceKeys
import dji.v5.ux.core.communication.GlobalPreferencesInterface
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import dji.v5.ux.core.util.UnitConversionUtil

/**
 * Widget model for the [IsothermRangeWidget]: the thermal lens's gain mode and its temperature
 * range, the isotherm bounds (Celsius), the measured area temperatures, the palette, the isotherm
 * flag and the user's temperature unit. Every camera key is built for the thermal lens.
 */
class IsothermRangeWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore,
    private val preferencesManager: GlobalPreferencesInterface?
) : CameraWidgetModel(djiSdkModel, keyedStore) {

    /**
     * Until the camera reports, the gain range and area temperatures are default-constructed
     * values and the enum processors hold UNKNOWN.
     */
    val paletteGainRangeProcessor: DataProcessor<ThermalGainModeTemperatureRange> =
        DataProcessor.create(ThermalGainModeTemperatureRange())
    val paletteGainModeProcessor: DataProcessor<ThermalGainMode> = DataProcessor.create(ThermalGainMode.UNKNOWN)
    val temperatureUnitProcessor: DataProcessor<UnitConversionUtil.TemperatureUnitType> =
        DataProcessor.create(UnitConversionUtil.TemperatureUnitType.CELSIUS)
    val areaTemperatureProcessor: DataProcessor<ThermalAreaMetersureTemperature> =
        DataProcessor.create(ThermalAreaMetersureTemperature())
    val paletteProcessor: DataProcessor<CameraThermalPalette> = DataProcessor.create(CameraThermalPalette.UNKNOWN)
    val isothermEnabledProcessor: DataProcessor<Boolean> = DataProcessor.create(false)
    /**
     * Both bounds start at 0, so a read before the first report sees a 0..0 range.
     */
    val lowerIsothermValueProcessor: DataProcessor<Int> = DataProcessor.create(0)
    val upperIsothermValueProcessor: DataProcessor<Int> = DataProcessor.create(0)

    override fun inSetup() {
        // The unit is bound through the preference name as a string key, not through a camera key.
        bindDataProcessor(GlobalPreferenceKeys.create("TemperatureUnitType"), temperatureUnitProcessor)
        // With no preferences manager, the unit comes only from the keyed store or stays CELSIUS.
        preferencesManager?.setUpListener()
        // Seeds the unit at once from the stored preference, so the widget does not wait for the
        // preference to change.
        preferencesManager?.let { temperatureUnitProcessor.onNext(it.temperatureUnitType) }
        bindDataProcessor(thermalKey(CameraKey.KeyThermalGainModeTemperatureRange), paletteGainRangeProcessor)
        bindDataProcessor(thermalKey(CameraKey.KeyThermalGainMode), paletteGainModeProcessor)
        bindDataProcessor(thermalKey(CameraKey.KeyThermalRegionMetersureTemperature), areaTemperatureProcessor)
        bindDataProcessor(thermalKey(CameraKey.KeyThermalPalette), paletteProcessor)
        bindDataProcessor(thermalKey(CameraKey.KeyThermalIsothermEnabled), isothermEnabledProcessor)
        bindDataProcessor(thermalKey(CameraKey.KeyThermalIsothermLowerValue), lowerIsothermValueProcessor)
        bindDataProcessor(thermalKey(CameraKey.KeyThermalIsothermUpperValue), upperIsothermValueProcessor)
    }

    override fun inCleanup() {
        // Stops the listener started in inSetup; with a null manager both calls do nothing.
        preferencesManager?.cleanup()
    }

    /** Writes the lower isotherm bound (Celsius); a refused write leaves the bound as it was. */
    fun setLowerThermalRange(value: Int) {
        djiSdkModel.setValue(thermalKey(CameraKey.KeyThermalIsothermLowerValue), value).onErrorComplete().subscribe()
    }

    /** Writes the upper isotherm bound (Celsius). */
    fun setUpperThermalRange(value: Int) {
        // Neither setter checks one bound against the other; a refused write is swallowed the same
        // way.
        djiSdkModel.setValue(thermalKey(CameraKey.KeyThermalIsothermUpperValue), value).onErrorComplete().subscribe()
    }

    /**
     * Every key targets the thermal lens whatever lensType this model holds. cameraIndex is read
     * on each call, so keys follow the latest camera source.
     */
    private fun <T> thermalKey(info: DJIKeyInfo<T>) =
        KeyTools.createCameraKey(info, cameraIndex, CameraLensType.CAMERA_LENS_THERMAL)
}
