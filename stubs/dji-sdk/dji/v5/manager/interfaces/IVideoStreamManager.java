// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.interfaces;

import dji.v5.common.video.channel.VideoChannelType;
import dji.v5.common.video.interfaces.IVideoChannel;
import dji.v5.manager.datacenter.video.StreamSourceListener;

/** The aircraft's video streams and the channels that carry them. */
public interface IVideoStreamManager {
    void addStreamSourcesListener(StreamSourceListener listener);

    void clearAllStreamSourcesListeners();

    IVideoChannel getAvailableVideoChannel(VideoChannelType type);
}
