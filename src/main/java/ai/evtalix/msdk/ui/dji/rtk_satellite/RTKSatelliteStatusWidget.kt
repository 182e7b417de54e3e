/*
 * Declares only a private log tag string used within this file.
 */
package ai.evtalix.msdk.ui.dji.rtk_satellite

private const val TAG = "RTKSatelliteStatusWidget"
