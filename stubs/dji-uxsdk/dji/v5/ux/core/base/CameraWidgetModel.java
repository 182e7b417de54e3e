// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.base;

import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore;

/** A widget model bound to one camera and lens; a new source rebinds it. */
public abstract class CameraWidgetModel extends WidgetModel implements ICameraIndex {
    private ComponentIndexType cameraIndex = ComponentIndexType.LEFT_OR_MAIN;
    private CameraLensType lensType = CameraLensType.CAMERA_LENS_ZOOM;

    protected CameraWidgetModel(DJISDKModel djiSdkModel, ObservableInMemoryKeyedStore keyedStore) {
        super(djiSdkModel, keyedStore);
    }

    @Override
    public ComponentIndexType getCameraIndex() {
        return cameraIndex;
    }

    @Override
    public CameraLensType getLensType() {
        return lensType;
    }

    @Override
    public void updateCameraSource(ComponentIndexType cameraIndex, CameraLensType lensType) {
        this.cameraIndex = cameraIndex;
        this.lensType = lensType;
        restart();
    }
}
