// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.video.interfaces;

/** A channel that carries one video stream from the aircraft. */
public interface IVideoChannel {
    void removeVideoChannelStateChangeListener(VideoChannelStateChangeListener listener);
}
