// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode;
import dji.sdk.keyvalue.value.flightassistant.VisionAssistDirection;
import java.util.List;

/** Flight assistant keys. */
public class FlightAssistantKey {
    public static final DJIKeyInfo<AuxiliaryLightMode> KeyBottomAuxiliaryLightMode = DJIKeyInfo.state("KeyBottomAuxiliaryLightMode");
    public static final DJIKeyInfo<AuxiliaryLightMode> KeyTopAuxiliaryLightMode = DJIKeyInfo.state("KeyTopAuxiliaryLightMode");
    /** Which side the vision-assist camera looks to. */
    public static final DJIKeyInfo<VisionAssistDirection> KeyVisionAssistDirection = DJIKeyInfo.state("KeyVisionAssistDirection");
    public static final DJIKeyInfo<List<VisionAssistDirection>> KeyVisionAssistDirectionRange = DJIKeyInfo.state("KeyVisionAssistDirectionRange");
    public static final DJIKeyInfo<Boolean> KeyVisionAssistEnabled = DJIKeyInfo.state("KeyVisionAssistEnabled");
}
