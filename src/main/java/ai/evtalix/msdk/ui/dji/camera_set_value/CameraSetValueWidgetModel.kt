package ai.evtalix.msdk.ui.dji.camera_set_value

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/**
 * Widget model for the [CameraSetValueWidget]: the exposure compensation, ISO, shutter speed and
 * aperture of the shown lens, each with the values it can take (the camera's range, or the usual
 * range from [CameraRangeHelper] until the camera reports one).
 */
class CameraSetValueWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
) : CameraWidgetModel(djiSdkModel, keyedStore) {

    /** Which value the selector edits; None while it is closed. */
    sealed class ModelState {
        object None : ModelState()
        object Exposure : ModelState()
        object ISO : ModelState()
        object Shutter : ModelState()
        object Aperture : ModelState()
    }

    private inner class Setting<T : Enum<T>>(
        val key: DJIKeyInfo<T>,
        val rangeKey: DJIKeyInfo<List<T>>,
        val defaultRange: List<T>,
        val label: (T) -> String
    ) {
        val value: DataProcessor<Any> = DataProcessor.create(Unit)
        val range: DataProcessor<List<T>> = DataProcessor.create(emptyList())
        val options: List<T> get() = range.value.ifEmpty { defaultRange }

        fun labels(): List<String> = options.map(label)

        fun selectedIndex(): Int = options.indexOfFirst { it == value.value }

        fun bind() {
            @Suppress("UNCHECKED_CAST")
            bindDataProcessor(KeyTools.createCameraKey(key, cameraIndex, lensType), value as DataProcessor<T>)
            bindDataProcessor(KeyTools.createCameraKey(rangeKey, cameraIndex, lensType), range)
        }

        fun set(index: Int): Completable = options.getOrNull(index)
            ?.let { djiSdkModel.setValue(KeyTools.createCameraKey(key, cameraIndex, lensType), it) }
            ?: Completable.complete()
    }

    private val settings: Map<ModelState, Setting<*>> = mapOf(
        ModelState.Exposure to Setting(
            CameraKey.KeyExposureCompensation, CameraKey.KeyExposureCompensationRange,
            CameraRangeHelper.getExposureDefaultList()
        ) { ev ->
            // NEG_2P7EV reads "-2.7", POS_0P3EV "+0.3", NEG_0EV "0".
            val amount = ev.name.substringAfter('_').removeSuffix("EV").replace('P', '.')
            if (amount == "0") amount else (if (ev.name.startsWith("NEG")) "-" else "+") + amount
        },
        ModelState.ISO to Setting(CameraKey.KeyISO, CameraKey.KeyISORange, CameraRangeHelper.getIsoDefaultRange()) {
            it.name.removePrefix("ISO_")
        },
        ModelState.Shutter to Setting(
            CameraKey.KeyShutterSpeed, CameraKey.KeyShutterSpeedRange, CameraRangeHelper.getShutterSpeedDefaultList()
        ) { it.name.removePrefix("SHUTTER_SPEED").replace('_', '/') },
        ModelState.Aperture to Setting(
            CameraKey.KeyAperture, CameraKey.KeyApertureRange, CameraRangeHelper.getApertureDefaultList()
        ) { "f/" + it.name.removePrefix("F").replace('_', '.') }
    )

    /** Emits whenever one of the values or ranges changes. */
    val settingsChanged: Flowable<Any>
        get() = Flowable.merge(settings.values.flatMap { listOf(it.value.toFlowable(), it.range.toFlowable()) })

    override fun inSetup() = settings.values.forEach { it.bind() }

    override fun inCleanup() = Unit

    /** The labels of the values the setting can take, in order. */
    fun options(state: ModelState): List<String> = settings[state]?.labels().orEmpty()

    /** The position of the setting's current value among [options], or -1 when unknown. */
    fun selectedIndex(state: ModelState): Int = settings[state]?.selectedIndex() ?: -1

    /** Sets the setting to the value at [index] of [options]. */
    fun setValue(state: ModelState, index: Int): Completable = settings[state]?.set(index) ?: Completable.complete()
}
