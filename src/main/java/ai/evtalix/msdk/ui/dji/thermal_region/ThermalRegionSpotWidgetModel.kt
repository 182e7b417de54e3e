/*
 * Keeps the thermal camera's spot and region temperature measurement in step with touches on the
 * live video view. Camera keys for spot temperature, region temperature and measure mode are bound
 * into processors, and a stream listener publishes the video resolution once per size change. A
 * caller passes a ThermalControlMode with a StreamInfo and view size. The measure mode is switched
 * first, and only once that succeeds is the view point or box converted to stream-relative
 * coordinates and written. Writes use the cameraIndex and lensType in effect at call time.
 */
package ai.evtalix.msdk.ui.dji.thermal_region

import ai.evtalix.msdk.ui.dji.thermal_region.model.ThermalControlMode

import android.graphics.PointF
import android.graphics.RectF
import android.util.Log

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.ThermalAreaMetersureTemperature
import dji.sdk.keyvalue.value.camera.ThermalTemperatureMeasureMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.sdk.keyvalue.value.common.DoubleRect
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.camera.StreamInfo
import dji.v5.manager.interfaces.ICameraStreamManager
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.SchedulerProvider
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.GlobalPreferenceKeys
import dji.v5.ux.core.communication.GlobalPreferencesInterface
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor
import dji.v5.ux.core.util.UnitConversionUtil

class ThermalRegionSpotWidgetModel(
    val model: DJISDKModel,
    store: ObservableInMemoryKeyedStore,
    private val preferencesManager: GlobalPreferencesInterface?
) : WidgetModel(model, store), ICameraIndex {

    companion object{
        private const val TAG = "ThermalRegionSpotWidgetModel"
    }

    /**
     * Last published resolution. Both start null so the first frame after setup is always
     * published; inCleanup nulls them again so a later setup republishes.
     */
    private var previousStreamWidth: Int? = null
    private var previousStreamHeight: Int? = null

    /**
     * Read when each camera key is built in inSetup and in the setters, so it must be set before
     * those run.
     */
    private var cameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN

    private var lensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM

    // Only publishes stream info when the stream resolution changes
    private val streamListener =
        ICameraStreamManager.ReceiveStreamListener { data: ByteArray, offset: Int, length: Int, streamInfo: StreamInfo ->
            if(previousStreamWidth == streamInfo.width && previousStreamHeight == streamInfo.height){
                return@ReceiveStreamListener
            }
            // Stored before publishing, so later frames of the same size return early and
            // subscribers see one update per resolution change rather than one per frame.
            previousStreamWidth = streamInfo.width
            previousStreamHeight = streamInfo.height
            streamInfoProcessor.onNext(streamInfo)
        }

    override fun getCameraIndex(): ComponentIndexType {
        return cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return lensType
    }

    /**
     * The keys in inSetup are built from these two fields at bind time, so assigning them alone
     * leaves the old bindings; restart() is called right after.
     */
    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        restart()
    }

    /**
     * Seeded with an empty StreamInfo so subscribers have a value before the first frame arrives.
     */
    val streamInfoProcessor: DataProcessor<StreamInfo> = DataProcessor.create(StreamInfo())
    /**
     * Starts at UNKNOWN, which neither public mode maps to, so the first setThermalMode call
     * always writes to the camera.
     */
    private val thermalModeProcessor: DataProcessor<ThermalTemperatureMeasureMode> =
        DataProcessor.create(ThermalTemperatureMeasureMode.UNKNOWN)
    val thermalRegionTemperatureProcessor: DataProcessor<ThermalAreaMetersureTemperature> =
        DataProcessor.create(
            ThermalAreaMetersureTemperature()
        )
    /**
     * Holds 0.0 until the camera reports a spot temperature.
     */
    val thermalSpotTemperatureProcessor: DataProcessor<Double> =
        DataProcessor.create(0.0)
    val unitTypeDataProcessor: DataProcessor<UnitConversionUtil.UnitType> =
        DataProcessor.create(UnitConversionUtil.UnitType.METRIC)


    override fun inSetup() {
        // Registered before the key bindings; inCleanup removes this same listener instance.
        MediaDataCenter.getInstance().cameraStreamManager.addReceiveStreamListener(
            cameraIndex,
            streamListener
        )
        bindDataProcessor<Double>(
            KeyTools.createCameraKey(
                CameraKey.KeyThermalSpotMetersureTemperature,
                cameraIndex,
                lensType
            ), thermalSpotTemperatureProcessor
        )
        bindDataProcessor<ThermalTemperatureMeasureMode>(
            KeyTools.createCameraKey(
                CameraKey.KeyThermalTemperatureMeasureMode,
                cameraIndex,
                lensType
            ), thermalModeProcessor
        )
        bindDataProcessor<ThermalAreaMetersureTemperature>(
            KeyTools.createCameraKey(
                CameraKey.KeyThermalRegionMetersureTemperature,
                cameraIndex,
                lensType
            ), thermalRegionTemperatureProcessor
        )
        // Unit type comes from two sources: this preference key binding, and the value pushed from
        // preferencesManager below.
        bindDataProcessor(GlobalPreferenceKeys.create("UnitType"), unitTypeDataProcessor)
        preferencesManager?.setUpListener()
        // Seeds the processor at once from the stored preference, so the unit is right before any
        // change event.
        preferencesManager?.apply {
            unitTypeDataProcessor.onNext(unitType)
        }
    }


    override fun inCleanup() {
        MediaDataCenter.getInstance().cameraStreamManager.removeReceiveStreamListener(
            streamListener
        )
        // Cleared here so the resolution is published again when the listener is next added.
        previousStreamWidth = null
        previousStreamHeight = null
        preferencesManager?.cleanup()
    }

    /**
     * None shares REGION mode with Region, but then measures the full frame (0,0,1,1) instead of a
     * user box. Position is written only when the mode switch reports success. A failed switch
     * leaves the position unchanged.
     */
    fun setThermalMode(mode: ThermalControlMode, streamInfo: StreamInfo, screenWidth: Float, screenHeight: Float){
        val measureMode = when(mode){
            is ThermalControlMode.Point -> ThermalTemperatureMeasureMode.SPOT
            is ThermalControlMode.Region -> ThermalTemperatureMeasureMode.REGION
            ThermalControlMode.None -> ThermalTemperatureMeasureMode.REGION
        }
        setThermalMode(measureMode){ isSetOk ->
            if (isSetOk) {
                when(mode){
                    is ThermalControlMode.Point -> {
                        updateThermalSpot(mode.pointF, streamInfo, screenWidth, screenHeight)
                    }
                    is ThermalControlMode.Region -> {
                        updateThermalRegion(mode.box, streamInfo, screenWidth, screenHeight)
                    }
                    ThermalControlMode.None -> {
                        // Measure over the whole frame
                        val doubleRect = DoubleRect(0.0, 0.0, 1.0, 1.0)
                        // Passed straight through: the rectangle is already normalized, so no view
                        // size or stream info is needed.
                        updateThermalRegion(doubleRect)
                    }
                }
            }
        }
    }

    /**
     * Skips the camera write when the bound mode already matches, and reports success at once.
     * onResult is called from doOnComplete/doOnError, which sit before observeOn, so it runs on
     * whatever thread the write finishes on, not necessarily the UI thread.
     */
    private fun setThermalMode(thermalMode: ThermalTemperatureMeasureMode, onResult: (Boolean) -> Unit) {
        if(thermalMode == thermalModeProcessor.value){
            Log.d(TAG, "setThermalMode: Thermal mode is already set to: $thermalMode")
            onResult(true)
            return
        }
        // Both subscribe callbacks are empty, so the outcome reaches the caller only through
        // onResult. The error consumer keeps RxJava from sending the failure to its global error
        // handler.
        model.setValue(
            KeyTools.createCameraKey(
                CameraKey.KeyThermalTemperatureMeasureMode,
                cameraIndex,
                CameraLensType.CAMERA_LENS_THERMAL
            ),
            thermalMode
        )
            .doOnComplete {
                Log.d(TAG, "setThermalMode: Thermal mode set to: $thermalMode")
                onResult(true)
            }
            .doOnError {
                Log.e(TAG, "setThermalMode: Could not set thermal mode: ${it.message}")
                // A false result stops setThermalMode(mode, …) from sending any spot or region
                // position.
                onResult(false)
            }
            .observeOn(SchedulerProvider.ui())
            .subscribe({}, {})
    }

    /**
     * Converts a box in view pixels to stream-relative fractions, then writes it as the region
     * area key. The result is only logged.
     */
    private fun updateThermalRegion(box: RectF, streamInfo: StreamInfo, viewWidth: Float, viewHeight: Float) {
        val doubleRect: DoubleRect = getNormalizedCoordinates(viewWidth, viewHeight, streamInfo, box)
        model.setValue(
            KeyTools.createCameraKey(
                CameraKey.KeyThermalRegionMetersureArea,
                cameraIndex,
                lensType
            ),
            doubleRect
        )
            .doOnComplete {
                Log.d(TAG, "updateThermalRegion: Thermal region updated: $doubleRect")
            }
            .doOnError {
                Log.e(TAG, "updateThermalRegion: Could not update thermal region: ${it.message}")
            }
            .observeOn(SchedulerProvider.ui())
            .subscribe({}, {})
    }

    /**
     * Writes an already-normalized rectangle unchanged. The public entry uses it for the
     * whole-frame case.
     */
    private fun updateThermalRegion(doubleRect: DoubleRect) {
        model.setValue(
            KeyTools.createCameraKey(
                CameraKey.KeyThermalRegionMetersureArea,
                cameraIndex,
                lensType
            ),
            doubleRect
        )
            .doOnComplete {
                Log.d(TAG, "updateThermalRegion: Thermal region updated: $doubleRect")
            }
            .doOnError {
                Log.e(TAG, "updateThermalRegion: Could not update thermal region: ${it.message}")
            }
            .observeOn(SchedulerProvider.ui())
            .subscribe({}, {})
    }

    /**
     * Same flow as the box version, but for a single point written to the spot key.
     */
    private fun updateThermalSpot(spot: PointF, streamInfo: StreamInfo, viewWidth: Float, viewHeight: Float) {
        val doublePoint2D: DoublePoint2D = getNormalizedSpot(spot, streamInfo, viewWidth, viewHeight)
        model.setValue(
            KeyTools.createCameraKey(
                CameraKey.KeyThermalSpotMetersurePoint,
                cameraIndex,
                lensType
            ),
            doublePoint2D
        )
            .doOnComplete {
                Log.d(TAG, "updateThermalSpot: Thermal spot updated: $doublePoint2D")
            }
            .doOnError {
                Log.e(TAG, "updateThermalSpot: Could not update thermal spot: ${it.message}")
            }
            .observeOn(SchedulerProvider.ui())
            .subscribe({}, {})
    }

    // The stream is assumed to be centered in the view; coordinates are relative to the stream size
    private fun getNormalizedCoordinates(viewWidth: Float, viewHeight: Float, streamInfo: StreamInfo, rectF: RectF): DoubleRect {
        // Worked example: view 1920×1080 and stream 1280×720 give extra 640×360, so the margins
        // are 320 and 180. The box left 340, top 180, 640×360 becomes x=(340−320)/1280=0.015625,
        // y=0, width=0.5, height=0.5. Results are not clamped: a box in the margin gives negative
        // or >1 values. A zero stream width or height makes the float division yield Infinity or
        // NaN.
        val extraWidth = viewWidth - streamInfo.width
        val extraHeight = viewHeight - streamInfo.height
        val normalizedX = ((rectF.left - (extraWidth/2)) / streamInfo.width)
        val normalizedY = ((rectF.top - (extraHeight/2)) / streamInfo.height)
        val normalizedWidth = (rectF.width() / streamInfo.width)
        val normalizedHeight = (rectF.height() / streamInfo.height)
        val doubleRect = DoubleRect()
        doubleRect.x = normalizedX.toDouble()
        doubleRect.y = normalizedY.toDouble()
        doubleRect.width = normalizedWidth.toDouble()
        doubleRect.height = normalizedHeight.toDouble()
        return doubleRect
    }

    /**
     * Same centring arithmetic as for the box: a touch at (960, 540) with the sizes above maps to
     * (0.5, 0.5).
     */
    private fun getNormalizedSpot(spot: PointF, streamInfo: StreamInfo, viewWidth: Float, viewHeight: Float): DoublePoint2D {
        val extraWidth = viewWidth - streamInfo.width
        val extraHeight = viewHeight - streamInfo.height
        val normalizedX = ((spot.x - (extraWidth/2)) / streamInfo.width)
        val normalizedY = ((spot.y - (extraHeight/2)) / streamInfo.height)
        val doublePoint2D = DoublePoint2D()
        doublePoint2D.x = normalizedX.toDouble()
        doublePoint2D.y = normalizedY.toDouble()
        return doublePoint2D
    }

    /**
     * Inverse of getNormalizedSpot: 0.5 with stream width 1280 and screen width 1920 gives 640 +
     * 320 = 960. Values outside 0–1 map into the margins.
     */
    fun convertNormalizedCoordinateToPixels(screenWidth: Float, screenHeight: Float, streamInfo: StreamInfo, normalizedX: Float, normalizedY: Float): PointF {
        val extraWidth = screenWidth - streamInfo.width
        val extraHeight = screenHeight - streamInfo.height
        val pixelX = ((normalizedX * streamInfo.width) + (extraWidth/2))
        val pixelY = ((normalizedY * streamInfo.height) + (extraHeight/2))
        return PointF(pixelX, pixelY)
    }

}
