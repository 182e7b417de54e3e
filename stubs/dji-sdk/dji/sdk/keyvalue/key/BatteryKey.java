// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.battery.BatteryLedsInfo;
import dji.sdk.keyvalue.value.battery.BatteryOverviewValue;
import java.util.List;

/** Battery keys, one value per battery index. */
public class BatteryKey {
    public static final DJIKeyInfo<BatteryLedsInfo> KeyBatteryLEDsEnabled = DJIKeyInfo.state("KeyBatteryLEDsEnabled");
    public static final DJIKeyInfo<List<BatteryOverviewValue>> KeyBatteryOverviews = DJIKeyInfo.state("KeyBatteryOverviews");
    public static final DJIKeyInfo<Double> KeyBatteryTemperature = DJIKeyInfo.state("KeyBatteryTemperature");
    public static final DJIKeyInfo<Integer> KeyChargeRemaining = DJIKeyInfo.state("KeyChargeRemaining");
    public static final DJIKeyInfo<Integer> KeyChargeRemainingInPercent = DJIKeyInfo.state("KeyChargeRemainingInPercent");
    public static final DJIKeyInfo<Integer> KeyCurrent = DJIKeyInfo.state("KeyCurrent");
    public static final DJIKeyInfo<String> KeyFirmwareVersion = DJIKeyInfo.state("KeyFirmwareVersion");
    public static final DJIKeyInfo<Integer> KeyFullChargeCapacity = DJIKeyInfo.state("KeyFullChargeCapacity");
    public static final DJIKeyInfo<Integer> KeyLifetimeRemainingInPercent = DJIKeyInfo.state("KeyLifetimeRemainingInPercent");
    public static final DJIKeyInfo<Integer> KeyNumberOfDischarges = DJIKeyInfo.state("KeyNumberOfDischarges");
    public static final DJIKeyInfo<String> KeySerialNumber = DJIKeyInfo.state("KeySerialNumber");
    public static final DJIKeyInfo<Integer> KeyVoltage = DJIKeyInfo.state("KeyVoltage");
}
