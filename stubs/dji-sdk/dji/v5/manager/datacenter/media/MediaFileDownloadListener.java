// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.datacenter.media;

import dji.v5.common.error.IDJIError;

/** Told how a download goes: the bytes arrive in order; position counts the bytes of the file delivered so far. */
public interface MediaFileDownloadListener {
    void onStart();

    void onProgress(long total, long current);

    void onRealtimeDataUpdate(byte[] data, long position);

    void onFinish();

    void onFailure(IDJIError error);
}
