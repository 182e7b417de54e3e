// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.lib.codec.util;

/** A failure of the video codec layer. */
public class DJIRuntimeException extends RuntimeException {
    public DJIRuntimeException(String message) { super(message); }
}
