// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.communication;

import dji.v5.ux.core.util.UnitConversionUtil;

/** The unit preferences the widgets display in. */
public interface GlobalPreferencesInterface {
    void setUpListener();

    void cleanup();

    UnitConversionUtil.UnitType getUnitType();

    void setUnitType(UnitConversionUtil.UnitType unitType);

    UnitConversionUtil.SpeedMetricUnitType getSpeedUnitType();

    void setSpeedUnitType(UnitConversionUtil.SpeedMetricUnitType speedUnitType);

    UnitConversionUtil.TemperatureUnitType getTemperatureUnitType();

    void setTemperatureUnitType(UnitConversionUtil.TemperatureUnitType temperatureUnitType);
}
