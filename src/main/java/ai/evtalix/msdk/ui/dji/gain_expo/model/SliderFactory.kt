/*
 * Maps each flight mode to the pair of flight-controller keys behind one tuning slider. It does
 * this for nine settings: horizontal speed, ascent and descent speed, yaw rate, yaw buffer, brake
 * sensitivity, and pitch/roll, yaw and throttle expo. Every function follows the same path: an
 * exhaustive when over AircraftFlightMode picks a Pair of keys, the pair is destructured, and the
 * two keys are wrapped in a new SliderConfig with the range key first. The object keeps no state,
 * so the functions can be called in any order and as often as needed.
 */
package ai.evtalix.msdk.ui.dji.gain_expo.model

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.DoubleValueConfig
import dji.sdk.keyvalue.value.common.IntValueConfig

object SliderFactory {

    /**
     * Returns a SliderConfig for horizontal speed settings
     */
    fun getHorizontalSpeedKeys(
        flightMode: AircraftFlightMode
    ): SliderConfig<DoubleValueConfig, Double> {
        // The when has no else branch, so it must cover every AircraftFlightMode constant. Adding
        // a mode makes this function and each sibling fail to compile until a branch is added. For
        // example, SPORT yields the InSportRange key as rangeKey and the InSport key as updateKey.
        val (rangeKey, updateKey) = when (flightMode) {
            AircraftFlightMode.NORMAL -> {
                Pair(
                    FlightControllerKey.KeyMaxHorizontalSpeedInNormalRange,
                    FlightControllerKey.KeyMaxHorizontalSpeedInNormal
                )
            }
            AircraftFlightMode.SPORT -> {
                Pair(
                    FlightControllerKey.KeyMaxHorizontalSpeedInSportRange,
                    FlightControllerKey.KeyMaxHorizontalSpeedInSport
                )
            }
            AircraftFlightMode.TRIPOD -> {
                Pair(
                    FlightControllerKey.KeyMaxHorizontalSpeedInTripodRange,
                    FlightControllerKey.KeyMaxHorizontalSpeedInTripod
                )
            }
        }
        // The declared return type pins T to DoubleValueConfig and U to Double, so a key whose
        // value type differs is rejected at compile time rather than failing later at the call
        // site.
        return SliderConfig(rangeKey, updateKey)
    }

    /**
     * Returns a SliderConfig for ascent speed settings
     */
    fun getAscentSpeedKeys(flightMode: AircraftFlightMode): SliderConfig<DoubleValueConfig, Double> {
        // This uses the same mapping scheme as the horizontal speed keys but with the KeyVertVelUp
        // family. Ascent and descent use separate key families, so changing one does not touch the
        // other.
        val (rangeKey, updateKey) = when (flightMode) {
            AircraftFlightMode.NORMAL -> {
                Pair(
                    FlightControllerKey.KeyVertVelUpInNormalRange,
                    FlightControllerKey.KeyVertVelUpInNormal
                )
            }
            AircraftFlightMode.SPORT -> {
                Pair(
                    FlightControllerKey.KeyVertVelUpInSportRange,
                    FlightControllerKey.KeyVertVelUpInSport
                )
            }
            AircraftFlightMode.TRIPOD -> {
                Pair(
                    FlightControllerKey.KeyVertVelUpInTripodRange,
                    FlightControllerKey.KeyVertVelUpInTripod
                )
            }
        }
        return SliderConfig(rangeKey, updateKey)
    }

    /**
     * Returns a SliderConfig for descent speed settings
     */
    fun getDescentSpeedKeys(
        flightMode: AircraftFlightMode
    ): SliderConfig<DoubleValueConfig, Double> {
        // Descent uses the KeyVertVelDown family. The Range key of each pair must stay first,
        // because SliderConfig takes rangeKey before updateKey by position.
        val (rangeKey, updateKey) = when (flightMode) {
            AircraftFlightMode.NORMAL -> {
                Pair(
                    FlightControllerKey.KeyVertVelDownInNormalRange,
                    FlightControllerKey.KeyVertVelDownInNormal
                )
            }
            AircraftFlightMode.SPORT -> {
                Pair(
                    FlightControllerKey.KeyVertVelDownInSportRange,
                    FlightControllerKey.KeyVertVelDownInSport
                )
            }
            AircraftFlightMode.TRIPOD -> {
                Pair(
                    FlightControllerKey.KeyVertVelDownInTripodRange,
                    FlightControllerKey.KeyVertVelDownInTripod
                )
            }
        }
        return SliderConfig(rangeKey, updateKey)
    }

    /**
     * Returns a SliderConfig for angular velocity settings
     */
    fun getAngularVelocityKeys(
        flightMode: AircraftFlightMode
    ): SliderConfig<IntValueConfig, Int> {
        // Yaw rate keys carry integer types: the range key yields an IntValueConfig and the update
        // key an Int. The speed functions above use DoubleValueConfig and Double instead.
        val (rangeKey, updateKey) = when (flightMode) {
            AircraftFlightMode.NORMAL -> {
                Pair(
                    FlightControllerKey.KeyFCYawRateInNormalRange,
                    FlightControllerKey.KeyFCYawRateInNormal
                )
            }
            AircraftFlightMode.SPORT -> {
                Pair(
                    FlightControllerKey.KeyFCYawRateInSportRange,
                    FlightControllerKey.KeyFCYawRateInSport
                )
            }
            AircraftFlightMode.TRIPOD -> {
                Pair(
                    FlightControllerKey.KeyFCYawRateInTripodRange,
                    FlightControllerKey.KeyFCYawRateInTripod
                )
            }
        }
        // Because this returns SliderConfig<IntValueConfig, Int>, callers must treat this config's
        // values as whole numbers.
        return SliderConfig(rangeKey, updateKey)
    }

    /**
     * Returns a SliderConfig for yaw smoothness settings
     */
    fun getYawSmoothnessKeys(
        flightMode: AircraftFlightMode
    ): SliderConfig<IntValueConfig, Int> {
        // Yaw smoothness is backed by the KeyFCYawBuffer keys. The function name and the key name
        // differ, so search by key name when tracing where these values go.
        val (rangeKey, updateKey) = when (flightMode) {
            AircraftFlightMode.NORMAL -> {
                Pair(
                    FlightControllerKey.KeyFCYawBufferInNormalRange,
                    FlightControllerKey.KeyFCYawBufferInNormal
                )
            }
            AircraftFlightMode.SPORT -> {
                Pair(
                    FlightControllerKey.KeyFCYawBufferInSportRange,
                    FlightControllerKey.KeyFCYawBufferInSport
                )
            }
            AircraftFlightMode.TRIPOD -> {
                Pair(
                    FlightControllerKey.KeyFCYawBufferInTripodRange,
                    FlightControllerKey.KeyFCYawBufferInTripod
                )
            }
        }
        return SliderConfig(rangeKey, updateKey)
    }

    /**
     * Returns a SliderConfig for brake sensitivity settings
     */
    fun getBrakeSensitivityKeys(
        flightMode: AircraftFlightMode
    ): SliderConfig<IntValueConfig, Int> {
        // Brake sensitivity is the last of the integer-typed settings; the expo functions that
        // follow return Double-based configs again.
        val (rangeKey, updateKey) = when (flightMode) {
            AircraftFlightMode.NORMAL -> {
                Pair(
                    FlightControllerKey.KeyBrakeSensitivityInNormalRange,
                    FlightControllerKey.KeyBrakeSensitivityInNormal
                )
            }
            AircraftFlightMode.SPORT -> {
                Pair(
                    FlightControllerKey.KeyBrakeSensitivityInSportRange,
                    FlightControllerKey.KeyBrakeSensitivityInSport
                )
            }
            AircraftFlightMode.TRIPOD -> {
                Pair(
                    FlightControllerKey.KeyBrakeSensitivityInTripodRange,
                    FlightControllerKey.KeyBrakeSensitivityInTripod
                )
            }
        }
        return SliderConfig(rangeKey, updateKey)
    }

    /**
     * Returns SliderConfig for pitch/roll expo settings in the specified flight mode
     */
    fun getPitchRollExpoKeys(
        flightMode: AircraftFlightMode
    ): SliderConfig<DoubleValueConfig, Double> {
        // Expo keys put the mode before the setting in their names (KeyNormalMode...,
        // KeySportMode..., KeyTripodMode...), unlike the ...InNormal pattern above. The second key
        // is named rateKey here, but it is passed by position and still fills SliderConfig's
        // updateKey slot.
        val (rangeKey, rateKey) = when (flightMode) {
            AircraftFlightMode.NORMAL -> {
                Pair(
                    FlightControllerKey.KeyNormalModePitchRollExpRange,
                    FlightControllerKey.KeyNormalModePitchRollExp
                )
            }
            AircraftFlightMode.SPORT -> {
                Pair(
                    FlightControllerKey.KeySportModePitchRollExpRange,
                    FlightControllerKey.KeySportModePitchRollExp
                )
            }
            AircraftFlightMode.TRIPOD -> {
                Pair(
                    FlightControllerKey.KeyTripodModePitchRollExpRange,
                    FlightControllerKey.KeyTripodModePitchRollExp
                )
            }
        }
        return SliderConfig(rangeKey, rateKey)
    }

    /**
     * Returns SliderConfig for yaw expo settings in the specified flight mode
     */
    fun getYawExpoKeys(
        flightMode: AircraftFlightMode
    ): SliderConfig<DoubleValueConfig, Double> {
        // Yaw expo mirrors the pitch/roll expo mapping using the ...YawExp key family, and TRIPOD
        // maps to its KeyTripodMode pair just like the other two modes.
        val (rangeKey, rateKey) = when (flightMode) {
            AircraftFlightMode.NORMAL -> {
                Pair(
                    FlightControllerKey.KeyNormalModeYawExpRange,
                    FlightControllerKey.KeyNormalModeYawExp
                )
            }
            AircraftFlightMode.SPORT -> {
                Pair(
                    FlightControllerKey.KeySportModeYawExpRange,
                    FlightControllerKey.KeySportModeYawExp
                )
            }
            AircraftFlightMode.TRIPOD -> {
                Pair(
                    FlightControllerKey.KeyTripodModeYawExpRange,
                    FlightControllerKey.KeyTripodModeYawExp
                )
            }
        }
        return SliderConfig(rangeKey, rateKey)
    }

    /**
     * Returns SliderConfig for vertical expo settings in the specified flight mode
     */
    fun getUpDownExpoKeys(
        flightMode: AircraftFlightMode
    ): SliderConfig<DoubleValueConfig, Double> {
        // Up/down expo is backed by the ThrottleExp keys, so the function name and the key names
        // differ. Each mode again maps to its own Range and value pair.
        val (rangeKey, rateKey) = when (flightMode) {
            AircraftFlightMode.NORMAL -> {
                Pair(
                    FlightControllerKey.KeyNormalModeThrottleExpRange,
                    FlightControllerKey.KeyNormalModeThrottleExp
                )
            }
            AircraftFlightMode.SPORT -> {
                Pair(
                    FlightControllerKey.KeySportModeThrottleExpRange,
                    FlightControllerKey.KeySportModeThrottleExp
                )
            }
            AircraftFlightMode.TRIPOD -> {
                Pair(
                    FlightControllerKey.KeyTripodModeThrottleExpRange,
                    FlightControllerKey.KeyTripodModeThrottleExp
                )
            }
        }
        // The range key goes first and the rate key second, matching the order every other
        // function in this object uses.
        return SliderConfig(rangeKey, rateKey)
    }
}
