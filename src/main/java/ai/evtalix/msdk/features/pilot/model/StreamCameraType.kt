/*
 * Layout label with two values, matching the two StreamCamera variants by name.
 */
package ai.evtalix.msdk.features.pilot.model

enum class StreamCameraType {
    SINGLE,
    DUO,
}
