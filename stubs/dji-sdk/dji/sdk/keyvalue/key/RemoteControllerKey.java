// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.remotecontroller.ControlMode;
import dji.sdk.keyvalue.value.remotecontroller.FiveDimensionPressedStatus;
import dji.sdk.keyvalue.value.remotecontroller.PairingState;
import dji.sdk.keyvalue.value.remotecontroller.RcFirmwareType;
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType;
import java.util.List;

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
    /** The aircraft families the controller's firmware can be switched to. */
    public static final DJIKeyInfo<List<RcFirmwareType>> KeyCompatibleRcFirmwareTypes = DJIKeyInfo.state("KeyCompatibleRcFirmwareTypes");
    /** Which stick moves what (mode 1, 2 or 3). */
    public static final DJIKeyInfo<ControlMode> KeyControlMode = DJIKeyInfo.state("KeyControlMode");
    public static final DJIKeyInfo<PairingState> KeyPairingStatus = DJIKeyInfo.state("KeyPairingStatus");
    /** The aircraft family the controller's firmware talks to; writing it switches the firmware. */
    public static final DJIKeyInfo<RcFirmwareType> KeyRcFirmwareType = DJIKeyInfo.state("KeyRcFirmwareType");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyRequestPairing = new DJIActionKeyInfo<>("KeyRequestPairing");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStopPairing = new DJIActionKeyInfo<>("KeyStopPairing");
}
