/*
 * Tracks whether zoom is linked for one camera index and lens, and republishes the selected lens
 * as a stream. Setup binds the link-zoom key, built from both cameraIndex and lensType, to
 * linkZoomEnabledProcessor, and the setter writes the same key. updateCameraSource stores the new
 * index and lens, emits the lens, and then calls restart.
 */
package ai.evtalix.msdk.ui.dji.link_zoom

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore
import dji.v5.ux.core.util.DataProcessor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

class LinkZoomWidgetModel constructor(
    val model: DJISDKModel,
    store: ObservableInMemoryKeyedStore
): WidgetModel(model, store), ICameraIndex {

    private var cameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN

    private var lensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM

    /**
     * The initial value is taken from lensType, so lensType must be declared above this line to be
     * initialized first.
     */
    private val cameraLensProcessor: DataProcessor<CameraLensType> = DataProcessor.create(lensType)
    /**
     * This processor is public so the widget can read its current value synchronously when it is
     * tapped. It starts at false.
     */
    val linkZoomEnabledProcessor: DataProcessor<Boolean> = DataProcessor.create(false)

    val cameraLens: Flowable<CameraLensType>
        get() = cameraLensProcessor.toFlowable()

    val linkZoomEnabled: Flowable<Boolean>
        get() = linkZoomEnabledProcessor.toFlowable()

    override fun inSetup() {
        // The key depends on both index and lens, so the binding in place reflects the values
        // present when setup ran.
        bindDataProcessor(KeyTools.createCameraKey(CameraKey.KeyLinkZoomEnabled, cameraIndex, lensType), linkZoomEnabledProcessor)
    }

    override fun inCleanup() {
        // nothing to clean up.
    }

    fun setLinkZoomEnabled(enabled: Boolean): Completable {
        // The write targets the same index and lens as the binding, so a successful write should
        // come back through linkZoomEnabledProcessor.
        return djiSdkModel.setValue(KeyTools.createCameraKey(CameraKey.KeyLinkZoomEnabled, cameraIndex, lensType), enabled)
    }

    override fun getCameraIndex(): ComponentIndexType {
        return cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return lensType
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        // The lens is emitted before restart(), so the widget's visibility reacts to the change
        // straight away.
        cameraLensProcessor.onNext(lensType)
        restart()
    }
}
