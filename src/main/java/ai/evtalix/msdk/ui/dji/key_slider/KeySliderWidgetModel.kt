/*
 * Connects one slider to two SDK keys and the unit preference. inSetup binds the update key to
 * updateProcessor, listens on the range key and pushes each non-null range into rangeProcessor,
 * and seeds unitTypeDataProcessor from preferencesManager when one is given. setUpdateValue writes
 * a new value back to the update key through djiSdkModel. inCleanup stops the range listener and
 * cleans up the preferences manager, so it must pair with inSetup.
 */
package ai.evtalix.msdk.ui.dji.key_slider

import ai.evtalix.msdk.ui.dji.key_slider.model.KeySliderModel

import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.KeyTools
import dji.v5.et.cancelListen
import dji.v5.et.listen
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.GlobalPreferenceKeys
import dji.v5.ux.core.communication.GlobalPreferencesInterface
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import dji.v5.ux.core.util.UnitConversionUtil

import io.reactivex.rxjava3.core.Completable

class KeySliderWidgetModel<T, U : Any>(
    val djiSdkModel: DJISDKModel,
    private val sliderModel: KeySliderModel<T, U>,
    store: ObservableInMemoryKeyedStore,
    private val preferencesManager: GlobalPreferencesInterface?
) : WidgetModel(djiSdkModel, store) {

    /**
     * Each processor starts at the model's default, so observers get a value before the first key
     * callback arrives.
     */
    val rangeProcessor: DataProcessor<T> = DataProcessor.create(sliderModel.rangeItem.defaultValue)
    val updateProcessor: DataProcessor<U> = DataProcessor.create(sliderModel.updateItem.defaultValue)
    /**
     * Stays METRIC when preferencesManager is null, because inSetup then pushes no stored unit
     * type.
     */
    val unitTypeDataProcessor: DataProcessor<UnitConversionUtil.UnitType> =
        DataProcessor.create(UnitConversionUtil.UnitType.METRIC)
    val rangeKey: DJIKey<T> = KeyTools.createKey(sliderModel.rangeItem.key)

    override fun inSetup() {
        val key = GlobalPreferenceKeys.create("UnitType")
        bindDataProcessor(key, unitTypeDataProcessor)
        preferencesManager?.setUpListener()
        preferencesManager?.let {
            unitTypeDataProcessor.onNext(it.unitType)
        }

        val updateKey = KeyTools.createKey(sliderModel.updateItem.key)
        bindDataProcessor(updateKey, updateProcessor)

        // Null ranges are dropped, so rangeProcessor keeps the last non-null range or the default.
        rangeKey.listen(this) { range ->
            range?.let {
                rangeProcessor.onNext(it)
            }
        }
    }

    fun setUpdateValue(value: U): Completable {
        // Built from the same key info that inSetup binds to updateProcessor.
        val key = KeyTools.createKey(sliderModel.updateItem.key)
        return djiSdkModel.setValue(key, value)
    }

    override fun inCleanup() {
        // Passes the same holder that inSetup gave to listen.
        rangeKey.cancelListen(this)
        preferencesManager?.cleanup()
    }

    companion object {
        private const val TAG = "KeySliderWidgetModel"
    }
}
