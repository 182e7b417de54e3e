/*
 * Feeds the altitude widget by binding the flight controller altitude key and the global UnitType
 * preference key to two processors, seeded with 0.0 and METRIC. Setup also starts the preferences
 * listener and pushes the stored unit type at once. Cleanup cancels every KeyManager listen
 * registered for this object and tears down the preferences manager. The preference steps are
 * skipped when no manager is given.
 */
package ai.evtalix.msdk.ui.dji.compact_hsi.components.altitude

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.v5.manager.KeyManager
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.GlobalPreferenceKeys
import dji.v5.ux.core.communication.GlobalPreferencesInterface
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import dji.v5.ux.core.util.UnitConversionUtil

class AircraftAltitudeWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore,
    private val preferencesManager: GlobalPreferencesInterface?
) : WidgetModel(djiSdkModel, keyedStore) {

    //region Fields
    val unitTypeProcessor: DataProcessor<UnitConversionUtil.UnitType> = DataProcessor.create(UnitConversionUtil.UnitType.METRIC)

    /**
     * Starts at 0.0 meters, so the widget shows zero until the first altitude value arrives.
     */
    val altitudeProcessor: DataProcessor<Double> = DataProcessor.create(0.0)

    //endregion

    //region Lifecycle
    override fun inSetup() {
        bindDataProcessor(
            KeyTools.createKey(FlightControllerKey.KeyAltitude),
            altitudeProcessor
        )

        bindDataProcessor(GlobalPreferenceKeys.create("UnitType"),
            unitTypeProcessor
        )
        preferencesManager?.setUpListener()
        // Pushing the stored unit right away keeps the display from staying on the METRIC default
        // until the preference next changes.
        preferencesManager?.let { unitTypeProcessor.onNext(preferencesManager.getUnitType()) }
    }

    override fun inCleanup() {
        // Cancels by listener identity, removing every listen registered with this model as the
        // holder.
        KeyManager.getInstance().cancelListen(this)
        preferencesManager?.cleanup()
    }
}
