/*
 * Lists the three flight modes that SliderFactory uses to pick which keys each slider gets.
 */
package ai.evtalix.msdk.ui.dji.gain_expo.model

enum class AircraftFlightMode {
    NORMAL,
    SPORT,
    TRIPOD,
}
