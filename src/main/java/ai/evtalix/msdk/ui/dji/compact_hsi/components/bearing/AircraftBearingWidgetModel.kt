/*
 * Feeds the bearing widget with aircraft attitude: setup binds the flight-controller attitude key
 * to one processor, and cleanup cancels the key listeners held by this model.
 */
package ai.evtalix.msdk.ui.dji.compact_hsi.components.bearing

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.Attitude
import dji.v5.manager.KeyManager
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

class AircraftBearingWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
) : WidgetModel(djiSdkModel, keyedStore) {

    /**
     * Holds the latest attitude, starting from a default-constructed Attitude before any reading
     * is bound.
     */
    val aircraftAttitudeProcessor: DataProcessor<Attitude> = DataProcessor.create(Attitude())

    override fun inSetup() {
        bindDataProcessor(
            KeyTools.createKey(FlightControllerKey.KeyAircraftAttitude),
            aircraftAttitudeProcessor
        )
    }

    override fun inCleanup() {
        KeyManager.getInstance().cancelListen(this)
    }    
    
}
