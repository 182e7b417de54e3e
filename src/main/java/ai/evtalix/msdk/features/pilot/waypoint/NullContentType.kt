/*
 * Content-type function that ignores its item and returns null for every item.
 */
package ai.evtalix.msdk.features.pilot.waypoint

val NullContentType: (Any?) -> Any? = { null }
