// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.video.interfaces;

/** Told of a video channel's state changes. */
public interface VideoChannelStateChangeListener { }
