// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode;

/** Flight assistant keys. */
public class FlightAssistantKey {
    public static final DJIKeyInfo<AuxiliaryLightMode> KeyBottomAuxiliaryLightMode = DJIKeyInfo.state("KeyBottomAuxiliaryLightMode");
    public static final DJIKeyInfo<AuxiliaryLightMode> KeyTopAuxiliaryLightMode = DJIKeyInfo.state("KeyTopAuxiliaryLightMode");
}
