// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.remotecontroller.FiveDimensionPressedStatus;
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType;

/** Remote controller keys; button and wheel keys are events. */
public class RemoteControllerKey {
    public static final DJIKeyInfo<Boolean> KeyCustomButton1Down = DJIKeyInfo.event("KeyCustomButton1Down");
    public static final DJIKeyInfo<Boolean> KeyCustomButton2Down = DJIKeyInfo.event("KeyCustomButton2Down");
    public static final DJIKeyInfo<Boolean> KeyCustomButton3Down = DJIKeyInfo.event("KeyCustomButton3Down");
    public static final DJIKeyInfo<String> KeyFirmwareVersion = DJIKeyInfo.state("KeyFirmwareVersion");
    public static final DJIKeyInfo<FiveDimensionPressedStatus> KeyFiveDimensionPressedStatus = DJIKeyInfo.event("KeyFiveDimensionPressedStatus");
    public static final DJIKeyInfo<RemoteControllerType> KeyRemoteControllerType = DJIKeyInfo.state("KeyRemoteControllerType");
    public static final DJIKeyInfo<Integer> KeyScrollWheel = DJIKeyInfo.event("KeyScrollWheel");
    /** The remote controller's serial number, reported on connecting. */
    public static final DJIKeyInfo<String> KeySerialNumber = DJIKeyInfo.state("KeySerialNumber");
}
