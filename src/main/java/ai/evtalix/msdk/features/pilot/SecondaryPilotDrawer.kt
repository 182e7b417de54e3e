/*
 * Lists the secondary pilot drawers, where NONE means no drawer.
 */
package ai.evtalix.msdk.features.pilot

enum class SecondaryPilotDrawer {
    NONE,
    FLIGHT_PLAN,
    SMARTCAM
}
