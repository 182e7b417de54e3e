/*
 * Mirrors the flight controller's low-battery return-to-home flag into a Boolean stream and can
 * write its inverse back. Setup binds the key to a processor that starts at false. Until that
 * binding delivers a value, toggleAutoRth inverts the default rather than the aircraft's actual
 * setting.
 */
package ai.evtalix.msdk.features.dji_settings.widgets.rth

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.create
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

class AutoRTHWidgetModel(val model: DJISDKModel, store: ObservableInMemoryKeyedStore) :
    WidgetModel(model, store) {
    private val autoRthProcessor: DataProcessor<Boolean> = DataProcessor.create(false)
    val autoRth: Flowable<Boolean>
        get() = autoRthProcessor.toFlowable()

    override fun inSetup() {
        bindDataProcessor(
            FlightControllerKey.KeyLowBatteryRTHEnabled.create(),
            autoRthProcessor
        )
    }

    override fun inCleanup() {
        //No impl
    }

    /**
     * For example, if the last value seen is true, this sets the key to false.
     */
    fun toggleAutoRth(): Completable {
        return djiSdkModel.setValue(
            FlightControllerKey.KeyLowBatteryRTHEnabled.create(),
            !autoRthProcessor.value
        )
    }
}
