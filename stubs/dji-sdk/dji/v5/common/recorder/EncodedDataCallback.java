// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.recorder;

/** Receives encoded audio, one chunk of size bytes at a time. */
public interface EncodedDataCallback {
    void onAudioEncodedCallback(byte[] data, int size);
}
