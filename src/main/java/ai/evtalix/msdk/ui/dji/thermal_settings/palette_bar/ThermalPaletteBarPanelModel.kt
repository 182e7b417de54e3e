/*
 * Holds the state the palette bar panel displays: the thermal lens's global minimum and maximum
 * temperatures, the selected palette, the isotherm flag and the user's temperature unit. Each
 * value lives in a `DataProcessor` with a default, and `inSetup` binds each processor to an SDK
 * camera key or a global preference key. The panel subscribes to the exposed flowables, and also
 * reads the unit processor's current value directly. Every camera key is built for the thermal
 * lens, whatever lens type the model holds.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings.palette_bar

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraThermalPalette
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.v5.et.createCamera
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.GlobalPreferenceKeys
import dji.v5.ux.core.communication.GlobalPreferencesInterface
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import dji.v5.ux.core.util.UnitConversionUtil

import io.reactivex.rxjava3.core.Flowable

/**
 * Widget model for the [ThermalPaletteBarPanel].
 */
class ThermalPaletteBarPanelModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore,
    private val preferencesManager: GlobalPreferencesInterface?
) : CameraWidgetModel(djiSdkModel, keyedStore) {

    companion object {
        private val TAG = ThermalPaletteBarPanelModel::class.java.simpleName
    }

    //region fields
    private val globalMinTempProcessor: DataProcessor<Double> =
        DataProcessor.create(0.0)
    /**
     * Exposing only a `Flowable` means only the bound key can feed the temperature values.
     */
    val globalMinTemp: Flowable<Double>
        get() = globalMinTempProcessor.toFlowable()
    private val globalMaxTempProcessor: DataProcessor<Double> =
        DataProcessor.create(0.0)
    val globalMaxTemp: Flowable<Double>
        get() = globalMaxTempProcessor.toFlowable()

    private val paletteProcessor: DataProcessor<CameraThermalPalette> =
        DataProcessor.create(CameraThermalPalette.UNKNOWN)
    val selectedPalette: Flowable<CameraThermalPalette>
        get() = paletteProcessor.toFlowable()
    /**
     * Kept public as a processor because the panel reads `.value` as a fallback unit.
     */
    val temperatureUnitProcessor: DataProcessor<UnitConversionUtil.TemperatureUnitType> =
        DataProcessor.create(UnitConversionUtil.TemperatureUnitType.CELSIUS)

    val isothermEnabledProcessor: DataProcessor<Boolean> =
        DataProcessor.create(false)
    //endregion

    //region Lifecycle
    override fun inSetup() {
        bindDataProcessor(GlobalPreferenceKeys.create("TemperatureUnitType"), temperatureUnitProcessor)
        // Keys are built with the `cameraIndex` current at setup time.
        bindDataProcessor(
            CameraKey.KeyThermalPalette.createCamera(cameraIndex, CameraLensType.CAMERA_LENS_THERMAL),
            paletteProcessor
        )
        bindDataProcessor(
            CameraKey.KeyThermalIsothermEnabled.createCamera(cameraIndex, CameraLensType.CAMERA_LENS_THERMAL),
            isothermEnabledProcessor
        )
        // Starts the preference listener, then seeds the unit with the stored setting so the
        // labels use it straight away.
        preferencesManager?.setUpListener()
        preferencesManager?.let { temperatureUnitProcessor.onNext(it.temperatureUnitType) }
        bindDataProcessor(
            KeyTools.createCameraKey(CameraKey.KeyThermalGlobalMaxTemperature,cameraIndex, CameraLensType.CAMERA_LENS_THERMAL),
            globalMaxTempProcessor
        )
        bindDataProcessor(
            KeyTools.createCameraKey(CameraKey.KeyThermalGlobalMinTemperature, cameraIndex,CameraLensType.CAMERA_LENS_THERMAL),
            globalMinTempProcessor
        )
    }

    /**
     * Stops the preference listener started in `inSetup`; the bindings are made only in `inSetup`.
     */
    override fun inCleanup() {
        preferencesManager?.cleanup()
    }
    //endregion
}
