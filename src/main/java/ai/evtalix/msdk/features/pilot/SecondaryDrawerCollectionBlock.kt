/*
 * Shows at most one secondary pilot drawer, either the flight plan library or the smartcam
 * settings library, according to the view model's selected drawer item.
 */
package ai.evtalix.msdk.features.pilot

import android.view.View

class SecondaryDrawerCollectionBlock(private val fragment: PilotFragment) {
    suspend operator fun invoke() {
        // Each branch sets both drawers, so switching straight from FLIGHT_PLAN to SMARTCAM hides
        // the one that was open. NONE hides both, and null drawers are skipped.
        fragment.viewModel.secondaryNavDrawerItem.collect {
            when (it) {
                SecondaryPilotDrawer.NONE -> {
                    fragment.flightPlanLibraryDrawer?.visibility = View.GONE
                    fragment.smartcamSettingLibraryDrawer?.visibility = View.GONE
                }
                SecondaryPilotDrawer.FLIGHT_PLAN -> {
                    fragment.flightPlanLibraryDrawer?.visibility = View.VISIBLE
                    fragment.smartcamSettingLibraryDrawer?.visibility = View.GONE
                }
                SecondaryPilotDrawer.SMARTCAM -> {
                    fragment.flightPlanLibraryDrawer?.visibility = View.GONE
                    fragment.smartcamSettingLibraryDrawer?.visibility = View.VISIBLE
                }
            }
        }
    }
}
