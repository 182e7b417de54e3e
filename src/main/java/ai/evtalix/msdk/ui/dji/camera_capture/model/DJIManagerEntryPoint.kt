/*
 * Declares one accessor that supplies a DJIManager instance.
 */
package ai.evtalix.msdk.ui.dji.camera_capture.model

import ai.evtalix.msdk.managers.DJIManager

interface DJIManagerEntryPoint {
    fun djiManager(): DJIManager
}
