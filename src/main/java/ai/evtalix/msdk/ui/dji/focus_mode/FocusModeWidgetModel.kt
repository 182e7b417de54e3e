package ai.evtalix.msdk.ui.dji.focus_mode

import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.managers.DJIManager

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.v5.utils.common.ContextUtil
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

import io.reactivex.rxjava3.core.Completable

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

/**
 * Widget model for the [FocusModeWidget]. The focus mode comes from the camera manager, which
 * follows the lens the pilot screen shows; writes go to this model's camera and lens.
 */
class FocusModeWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
) : CameraWidgetModel(djiSdkModel, keyedStore) {

    @Inject
    lateinit var djiManager: DJIManager

    init {
        FeatureComponentHolder.get(ContextUtil.getContext()).inject(this)
    }

    val focusMode: StateFlow<CameraFocusMode>
        get() = djiManager.cameraManager.cameraFocusMode

    override fun inSetup() = Unit

    override fun inCleanup() = Unit

    fun setFocusMode(mode: CameraFocusMode): Completable =
        djiSdkModel.setValue(KeyTools.createCameraKey(CameraKey.KeyCameraFocusMode, cameraIndex, lensType), mode)
}
