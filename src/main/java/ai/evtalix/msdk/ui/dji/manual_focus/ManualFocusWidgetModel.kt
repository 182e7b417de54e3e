/*
 * Holds the focus state for the manual focus widget and writes focus ring values for a chosen
 * camera index and lens. The four StateFlows are taken once from djiManager.cameraManager in init,
 * right after injection, and do not depend on cameraIndex or lensType. Those two values only
 * choose the key that setFocusModeValue writes. updateCameraSource stores the new source and
 * restarts the model.
 */
package ai.evtalix.msdk.ui.dji.manual_focus

import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.managers.DJIManager

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.utils.common.ContextUtil
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.base.ICameraIndex
import dji.v5.ux.core.base.WidgetModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

import io.reactivex.rxjava3.core.Completable

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

class ManualFocusWidgetModel(
    val model: DJISDKModel, store: ObservableInMemoryKeyedStore
) : WidgetModel(model, store), ICameraIndex {
    @Inject
    lateinit var djiManager: DJIManager

    companion object {
        private const val TAG = "ManualFocusWidgetModel"
    }

    /**
     * The default source is the main camera's zoom lens until updateCameraSource replaces it.
     */
    private var cameraIndex: ComponentIndexType = ComponentIndexType.LEFT_OR_MAIN

    private var lensType: CameraLensType = CameraLensType.CAMERA_LENS_ZOOM

    val focusModeState: StateFlow<CameraFocusMode>

    val focusModeCurrentState: StateFlow<Int>

    val focusModeMinState: StateFlow<Int>

    val focusModeMaxState: StateFlow<Int>

    init {
        // Injection must run first, since the flow assignments below read the lateinit djiManager.
        FeatureComponentHolder.get(ContextUtil.getContext()).inject(this)
        focusModeState = djiManager.cameraManager.cameraFocusMode
        focusModeCurrentState = djiManager.cameraManager.cameraFocusCurrent
        focusModeMinState = djiManager.cameraManager.cameraFocusMin
        focusModeMaxState = djiManager.cameraManager.cameraFocusMax
    }

    override fun inSetup() {
    }

    override fun inCleanup() {
    }

    override fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        this.cameraIndex = cameraIndex
        this.lensType = lensType
        restart()
    }

    override fun getCameraIndex(): ComponentIndexType {
        return cameraIndex
    }

    override fun getLensType(): CameraLensType {
        return lensType
    }

    /**
     * Returns a Completable that does nothing until subscribed. The value is not clamped to the
     * min and max flows here, so range checking is up to the caller.
     */
    fun setFocusModeValue(value: Int): Completable {
        return model.setValue(KeyTools.createCameraKey(
            CameraKey.KeyCameraFocusRingValue, cameraIndex, lensType
        ), value)
    }
}
