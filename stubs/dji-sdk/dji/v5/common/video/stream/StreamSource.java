// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.video.stream;

/** A video source the aircraft offers. */
public class StreamSource { }
