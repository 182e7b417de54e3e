/*
 * Shows a resume-or-start-over dialog whenever showResumeFlightPlanDialog emits true, and reports
 * the choice to startFlightPlan.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ResumeFlightPlanCollectionBlock(private val fragment: PilotFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.showResumeFlightPlanDialog.collect { show ->
            if (show) {
                MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle(R.string.resume_flight_plan)
                    setCancelable(true)
                    setMessage(R.string.resume_flight_plan_message)
                    // The positive button passes true and the negative button passes false.
                    setPositiveButton(R.string.dialog_active_flight_negative) { _, _ ->
                        fragment.viewModel.startFlightPlan(true)
                    }
                    setNegativeButton(R.string.start_over) { _, _ ->
                        fragment.viewModel.startFlightPlan(false)
                    }
                    // Button presses also dismiss the dialog, so this runs however it closes.
                    // Resetting the flag to false means a later true is a fresh change that shows
                    // the dialog again.
                    setOnDismissListener {
                        fragment.viewModel.showResumeFlightPlanDialog.value = false
                    }
                    show()
                }
            }
        }
    }
}
