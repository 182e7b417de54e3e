// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.base;

import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;

/** Something bound to one camera (component index) and lens. */
public interface ICameraIndex {
    ComponentIndexType getCameraIndex();

    CameraLensType getLensType();

    void updateCameraSource(ComponentIndexType cameraIndex, CameraLensType lensType);
}
