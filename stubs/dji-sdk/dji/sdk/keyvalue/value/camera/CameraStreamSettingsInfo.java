// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraStreamSettingsInfo {
    private List<CameraVideoStreamSourceType> cameraVideoStreamSources = new ArrayList<>();
    private Boolean requestCurrentScreen = false;

    public CameraStreamSettingsInfo() {}

    public CameraStreamSettingsInfo(List<CameraVideoStreamSourceType> cameraVideoStreamSources, Boolean requestCurrentScreen) {
        this.cameraVideoStreamSources = cameraVideoStreamSources;
        this.requestCurrentScreen = requestCurrentScreen;
    }

    public List<CameraVideoStreamSourceType> getCameraVideoStreamSources() { return cameraVideoStreamSources; }
    public void setCameraVideoStreamSources(List<CameraVideoStreamSourceType> cameraVideoStreamSources) { this.cameraVideoStreamSources = cameraVideoStreamSources; }
    public Boolean getRequestCurrentScreen() { return requestCurrentScreen; }
    public void setRequestCurrentScreen(Boolean requestCurrentScreen) { this.requestCurrentScreen = requestCurrentScreen; }

    private Object[] fields() { return new Object[] {cameraVideoStreamSources, requestCurrentScreen}; }
    @Override public boolean equals(Object o) { return o instanceof CameraStreamSettingsInfo && Arrays.deepEquals(fields(), ((CameraStreamSettingsInfo) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "CameraStreamSettingsInfo" + Arrays.deepToString(fields()); }
}
