// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

import java.util.Arrays;

public class VideoResolutionFrameRate {
    private VideoResolution resolution;
    private VideoFrameRate frameRate;

    public VideoResolutionFrameRate() {}

    public VideoResolutionFrameRate(VideoResolution resolution, VideoFrameRate frameRate) {
        this.resolution = resolution;
        this.frameRate = frameRate;
    }

    public VideoResolution getResolution() { return resolution; }
    public void setResolution(VideoResolution resolution) { this.resolution = resolution; }
    public VideoFrameRate getFrameRate() { return frameRate; }
    public void setFrameRate(VideoFrameRate frameRate) { this.frameRate = frameRate; }

    private Object[] fields() { return new Object[] {resolution, frameRate}; }
    @Override public boolean equals(Object o) { return o instanceof VideoResolutionFrameRate && Arrays.deepEquals(fields(), ((VideoResolutionFrameRate) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "VideoResolutionFrameRate" + Arrays.deepToString(fields()); }
}
