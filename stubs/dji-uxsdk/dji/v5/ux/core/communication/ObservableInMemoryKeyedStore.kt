// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.communication

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import java.util.concurrent.ConcurrentHashMap

/** A key of the in-memory store; keys made separately with the same name are equal. */
data class UXKey(val name: String)

/** Keys of the unit preferences ("UnitType", "SpeedUnitType", "TemperatureUnitType"). */
object GlobalPreferenceKeys {
    @JvmStatic
    fun create(name: String) = UXKey(name)
}

/** Keys of UI events shared between widgets. */
object UXKeys {
    @JvmStatic
    fun create(name: String) = UXKey(name)
}

/** One change of a stored value. */
class BroadcastValues(val previousValue: Any?, val currentValue: Any?)

/** Values shared between widgets; each observer first gets the value stored last, then every change. */
class ObservableInMemoryKeyedStore private constructor() {
    private val values = ConcurrentHashMap<UXKey, BehaviorProcessor<BroadcastValues>>()

    private fun processor(key: UXKey) = values.getOrPut(key) { BehaviorProcessor.create() }

    fun addObserver(key: UXKey): Flowable<BroadcastValues> = processor(key).onBackpressureBuffer()

    fun setValue(key: UXKey, value: Any?): Completable = Completable.fromAction {
        val processor = processor(key)
        synchronized(processor) { processor.onNext(BroadcastValues(processor.value?.currentValue, value)) }
    }

    companion object {
        private val instance = ObservableInMemoryKeyedStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
