// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.datacenter.video;

import dji.v5.common.video.stream.StreamSource;
import java.util.List;

public interface StreamSourceListener {
    void onStreamSourceUpdate(List<StreamSource> sources);
}
