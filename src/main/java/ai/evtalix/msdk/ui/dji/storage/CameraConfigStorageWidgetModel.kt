package ai.evtalix.msdk.ui.dji.storage

import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.ext.toReadableString
import ai.evtalix.msdk.managers.DJIManager

import android.content.Context

import dji.v5.utils.common.ContextUtil
import dji.v5.ux.core.base.CameraWidgetModel
import dji.v5.ux.core.base.DJISDKModel
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Widget model for the [CameraConfigStorageWidget]: the file format new media is stored in, taken
 * from the camera manager.
 */
class CameraConfigStorageWidgetModel(
    djiSdkModel: DJISDKModel,
    keyedStore: ObservableInMemoryKeyedStore
) : CameraWidgetModel(djiSdkModel, keyedStore) {

    @Inject
    lateinit var djiManager: DJIManager

    init {
        FeatureComponentHolder.get(ContextUtil.getContext()).inject(this)
    }

    /** The video format in video mode, the photo format otherwise. */
    fun storageFormat(context: Context): Flow<String> = with(djiManager.cameraManager) {
        combine(cameraMode, imageFormat, videoFormat) { mode, image, video ->
            if (mode.isVideoMode) video.toReadableString(context) else image.toReadableString(context)
        }
    }

    override fun inSetup() = Unit

    override fun inCleanup() = Unit
}
