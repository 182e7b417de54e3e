/*
 * Shows the smartcam view only when value is true and the component's main index is LEFT_OR_MAIN,
 * and hides it otherwise.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.models.CameraComponent
import android.view.View
import dji.sdk.keyvalue.value.common.ComponentIndexType

class SmartcamVisibilityUpdater(private val fragment: PilotFragment) {
    suspend operator fun invoke(component: CameraComponent?, value: Boolean) {
        // smartcam only available for left camera
        if (value && component?.main == ComponentIndexType.LEFT_OR_MAIN) {
            fragment.smartcamView?.visibility = View.VISIBLE
        } else {
            fragment.smartcamView?.visibility = View.GONE
        }
    }
}
