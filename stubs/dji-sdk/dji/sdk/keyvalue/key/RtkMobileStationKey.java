// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.rtkmobilestation.RTKTakeoffAltitudeInfo;

/** Keys of the aircraft's RTK module. */
public class RtkMobileStationKey {
    public static final DJIKeyInfo<RTKTakeoffAltitudeInfo> KeyRTKTakeoffAltitudeInfo = DJIKeyInfo.state("KeyRTKTakeoffAltitudeInfo");
}
