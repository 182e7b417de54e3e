/*
 * Holds one camera frame as a byte array, with the offset and length of the frame within it, its
 * dimensions and its SDK frame format. equals and hashCode are overridden so two frames compare by
 * the contents of their byte arrays, not by array identity.
 */
package ai.evtalix.msdk.features.pilot.model

import dji.v5.manager.interfaces.ICameraStreamManager

data class CameraFrameData(
    val frameData: ByteArray,
    val offset: Int,
    val length: Int,
    val width: Int,
    val height: Int,
    val format: ICameraStreamManager.FrameFormat
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CameraFrameData

        if (!frameData.contentEquals(other.frameData)) return false
        if (offset != other.offset) return false
        if (length != other.length) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return format == other.format
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals checks, so equal frames give equal hashes.
        var result = frameData.contentHashCode()
        result = 31 * result + offset
        result = 31 * result + length
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + format.hashCode()
        return result
    }
}
