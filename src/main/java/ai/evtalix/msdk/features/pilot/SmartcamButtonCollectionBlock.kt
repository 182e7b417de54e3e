/*
 * Shows the smartcam settings button only while the feature flag is true, removing it from layout
 * otherwise.
 */
package ai.evtalix.msdk.features.pilot

import android.view.View

class SmartcamButtonCollectionBlock(private val fragment: PilotFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.smartcamFeatureFlag.collect {
            fragment.smartcamSettingsButton?.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}
