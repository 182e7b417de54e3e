// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.video.channel;

public enum VideoChannelType { PRIMARY_STREAM_CHANNEL, SECONDARY_STREAM_CHANNEL }
