// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

/** Payload keys, one value per payload position. */
public class PayloadKey {
    public static final DJIKeyInfo<Boolean> KeyConnection = DJIKeyInfo.state("KeyConnection");
}
