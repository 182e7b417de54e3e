/*
 * Number picker bound to the camera's interval-shoot setting for the model's camera index. On
 * setup the model binds that key into a DataProcessor, and each update moves the picker to the
 * reported interval. Turning the picker writes a new setting that keeps the last known count with
 * the chosen seconds. Write errors are swallowed, and the picker is not moved back when a write
 * fails.
 */
package ai.evtalix.msdk.ui.dji.camera_selectors.interval_time

import android.content.Context
import android.util.AttributeSet

import com.shawnlin.numberpicker.NumberPicker

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.PhotoIntervalShootSettings
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.widget.FrameLayoutWidget
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Completable

/**
 * Picker of the seconds between photos in interval photo mode; the photo count is kept.
 */
class IntervalTimeWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayoutWidget<Any>(context, attrs) {

    private val widgetModel by lazy {
        IntervalTimeWidgetModel(DJISDKModel.getInstance(), ObservableInMemoryKeyedStore.getInstance())
    }

    private lateinit var picker: NumberPicker

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        picker = NumberPicker(context).apply {
            // These bounds limit written intervals to whole seconds from 2 to 60.
            minValue = MIN_INTERVAL
            maxValue = MAX_INTERVAL
        }
        picker.setOnValueChangedListener { _, _, seconds ->
            addDisposable(widgetModel.setInterval(seconds).onErrorComplete().subscribe())
        }
        addView(picker)
    }

    override fun reactToModelChanges() {
        // The interval is a Double, and toInt truncates it, so 2.5 seconds shows as 2.
        addReaction(widgetModel.intervalSettings.toFlowable()
            .observeOn(SchedulerProvider.ui())
            .subscribe { picker.value = it.interval.toInt() })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgetModel.setup()
    }

    override fun onDetachedFromWindow() {
        widgetModel.cleanup()
        super.onDetachedFromWindow()
    }

    private class IntervalTimeWidgetModel(
        djiSdkModel: DJISDKModel,
        keyedStore: ObservableInMemoryKeyedStore
    ) : CameraWidgetModel(djiSdkModel, keyedStore) {

        /**
         * Starts as a continuous series at the minimum interval, so a write made before the camera
         * reports still carries count 255.
         */
        val intervalSettings: DataProcessor<PhotoIntervalShootSettings> =
            DataProcessor.create(PhotoIntervalShootSettings(CONTINUOUS, MIN_INTERVAL.toDouble()))

        /**
         * A getter, so each use builds the key with the current camera index rather than the one
         * at construction.
         */
        private val key get() = KeyTools.createKey(CameraKey.KeyPhotoIntervalShootSettings, cameraIndex)

        override fun inSetup() = bindDataProcessor(key, intervalSettings)

        override fun inCleanup() = Unit

        /**
         * Takes the count from the last bound value, so with count 10 and the picker at 5 the
         * camera is sent (10, 5.0).
         */
        fun setInterval(seconds: Int): Completable =
            djiSdkModel.setValue(key, PhotoIntervalShootSettings(intervalSettings.value.count, seconds.toDouble()))
    }

    private companion object {
        /** The camera needs about two seconds per photo. */
        const val MIN_INTERVAL = 2
        const val MAX_INTERVAL = 60

        /** A count of 255 shoots until interval shooting is stopped. */
        const val CONTINUOUS = 255
    }
}
