package ai.evtalix.aircontrol2

/**
 * Marker the app uses to reach the DJI SDK feature module once it is loaded.
 */
interface MSDKEntryPoint
