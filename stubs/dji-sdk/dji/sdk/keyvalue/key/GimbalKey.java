// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation;

/** Gimbal keys. */
public class GimbalKey {
    public static final DJIKeyInfo<Attitude> KeyGimbalAttitude = DJIKeyInfo.state("KeyGimbalAttitude");
    public static final DJIActionKeyInfo<GimbalAngleRotation, EmptyMsg> KeyRotateByAngle = new DJIActionKeyInfo<>("KeyRotateByAngle");
    public static final DJIKeyInfo<Double> KeyYawRelativeToAircraftHeading = DJIKeyInfo.state("KeyYawRelativeToAircraftHeading");
}
