// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.datacenter.camera

/** The size in pixels of a camera stream's frames. */
class StreamInfo(val width: Int = 0, val height: Int = 0)
