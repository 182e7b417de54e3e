/*
 * Supplies the speed widget with aircraft velocity and the preferred speed unit. Setup binds the
 * flight-controller velocity key and a global preference key to two processors, then primes the
 * unit processor from the preferences manager. Cleanup cancels this model's key listeners and
 * releases the manager. With a null manager, the unit processor keeps its metres-per-second
 * default unless the bound preference key supplies a value.
 */
package ai.evtalix.msdk.ui.dji.compact_hsi.components.speed

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.Velocity3D
import dji.v5.manager.KeyManager
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.GlobalPreferenceKeys
import dji.v5.ux.core.communication.GlobalPreferencesInterface
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import dji.v5.ux.core.util.UnitConversionUtil

class AircraftSpeedWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore,
    private val preferencesManager: GlobalPreferencesInterface?
) : WidgetModel(djiSdkModel, keyedStore) {

    /**
     * Aircraft velocity from the flight controller
     */
    val velocityProcessor: DataProcessor<Velocity3D> = DataProcessor.create(Velocity3D())

    /**
     * Processor for speed units
     */
    val speedUnitsProcessor: DataProcessor<UnitConversionUtil.SpeedMetricUnitType> =
        DataProcessor.create(UnitConversionUtil.SpeedMetricUnitType.METERS_PER_SECOND)

    override fun inSetup() {
        bindDataProcessor(KeyTools.createKey(FlightControllerKey.KeyAircraftVelocity), velocityProcessor)

        bindDataProcessor(GlobalPreferenceKeys.create("SpeedUnitType"), speedUnitsProcessor)

        // The listener is set up first, and the stored speedUnitType is then pushed so the widget
        // starts with the saved unit rather than the default.
        preferencesManager?.setUpListener()

        preferencesManager?.let {
            speedUnitsProcessor.onNext(it.speedUnitType)
        }
    }

    override fun inCleanup() {
        KeyManager.getInstance().cancelListen(this)
        preferencesManager?.cleanup()
    }

    companion object {
        private const val TAG = "AircraftSpeedWidgetModel"
    }
}
