/*
 * Shows and edits the aircraft's obstacle avoidance mode and perception direction through a view
 * model shared across the activity. While the fragment is resumed, three coroutines collect the
 * view model's flows for valid modes, current mode and direction, and push them into two toggle
 * groups, a description text and a slider pager. User taps go back to the view model through check
 * listeners. Each selection made from model data detaches the matching listener, calls check and
 * reattaches it, so it is not sent back as a user choice. Turning avoidance off, or turning it on
 * from off in sport mode, first asks for confirmation in a dialog.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.databinding.FragmentObstacleAvoidanceBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.ext.getTitle
import ai.evtalix.msdk.ui.dji.obstacle_settings.helpers.ObstacleAvoidanceSliderPager
import ai.evtalix.msdk.ui.dji.obstacle_settings.helpers.ObstacleAvoidanceTextFactory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection

import kotlinx.coroutines.launch

class ObstacleAvoidanceFragment : Fragment() {
    private lateinit var binding: FragmentObstacleAvoidanceBinding
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; the
     * factory only runs when the activity's store has none yet, and takes the view model from
     * FeatureComponentHolder for this context.
     */
    private val viewModel: ObstacleAvoidanceViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val factory =
                    FeatureComponentHolder.get(this@ObstacleAvoidanceFragment.requireContext())
                @Suppress("UNCHECKED_CAST")
                return factory.provideObstacleAvoidanceViewModel() as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentObstacleAvoidanceBinding.inflate(inflater, container, false)
        // onPerceptionChange relies on the adapter's page order: 0 horizontal, 1 upward, 2
        // downward.
        binding.obstacleAvoidanceSliderPager.adapter = ObstacleAvoidanceSliderPager(this)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each resume starts a fresh set of collectors through
        // launchUntilPaused.
        setupListeners()
    }

    private fun setupListeners() {
        // observe Flows for live updates of avoidance mode, direction, etc
        lifecycleScope.launchUntilPaused(this) {
            // collect suspends as long as its flow keeps emitting, so each flow gets its own child
            // coroutine; otherwise the later collectors would never start.
            launch {
                viewModel.validObstacleAvoidanceModes.collect {
                    onValidAvoidanceModeChange(it)
                }
            }
            launch {
                // A null mode is skipped, which leaves the previous selection and description on
                // screen.
                viewModel.obstacleAvoidanceMode.collect { mode -> mode?.let { setAvoidanceModeUI(it) } }
            }
            launch {
                viewModel.perceptionDirection.collect { onPerceptionChange(it) }
            }
        }
    }

    /**
     * Triggered when the perception direction value changes within the model
     */
    private fun onPerceptionChange(perceptionDirection: PerceptionDirection) {
        // remove listener prior to changing selection so the change isn't sent back to the model
        binding.obstacleAvoidanceDirectionGroup.removeOnButtonCheckedListener(
            avoidanceDirectionCheckListener
        )
        // For example, UPWARD gives page 1 and the upward button; the when is exhaustive over the
        // three directions.
        val (position, buttonId) = when (perceptionDirection) {
            PerceptionDirection.HORIZONTAL -> 0 to R.id.btn_avoidance_direction_horizontal
            PerceptionDirection.UPWARD -> 1 to R.id.btn_avoidance_direction_upward
            PerceptionDirection.DOWNWARD -> 2 to R.id.btn_avoidance_direction_downward
        }

        binding.obstacleAvoidanceDirectionGroup.check(buttonId)
        // The smooth scroll animates the pager to the page of the new direction once it is laid out;
        // before its first layout (a page opened again on a kept direction) it jumps there.
        binding.obstacleAvoidanceSliderPager.setCurrentItem(position, binding.obstacleAvoidanceSliderPager.isLaidOut)

        // restore listener
        binding.obstacleAvoidanceDirectionGroup.addOnButtonCheckedListener(
            avoidanceDirectionCheckListener
        )
    }

    /**
     * Kept in a property so the same instance can be removed and added again around programmatic
     * checks.
     */
    private val avoidanceModeCheckListener: MaterialButtonToggleGroup.OnButtonCheckedListener =
        MaterialButtonToggleGroup.OnButtonCheckedListener { _, checkedId, isChecked ->
            when (checkedId) {
                R.id.btn_avoidance_mode_avoid -> handleModeSwitch(
                    isChecked, ObstacleAvoidanceType.BYPASS
                )

                R.id.btn_avoidance_mode_brake -> handleModeSwitch(
                    isChecked, ObstacleAvoidanceType.BRAKE
                )

                R.id.btn_avoidance_mode_off -> handleModeSwitch(
                    isChecked, ObstacleAvoidanceType.CLOSE
                )
            }
        }

    private fun handleModeSwitch(isChecked: Boolean, mode: ObstacleAvoidanceType) {
        // Unchecked events are ignored, so only the button that became checked can change the
        // mode.
        if (!isChecked) return
        when (mode) {
            ObstacleAvoidanceType.BYPASS, ObstacleAvoidanceType.BRAKE -> {
                // Switching to Bypass or Brake mode.
                val prevMode = viewModel.obstacleAvoidanceMode.value

                // prevMode is still the model's value, because the model is only updated later.
                // Example: sport mode, mode CLOSE, tap Brake, and a dialog opens; mode BYPASS, tap
                // Brake, and the mode is set at once.
                if (viewModel.isSportMode() && prevMode == ObstacleAvoidanceType.CLOSE) {
                    // Show a popup asking to confirm the switch.
                    showSportModeDialog(prevMode, mode)
                } else {
                    // Directly execute the switch.
                    viewModel.setObstacleAvoidanceMode(mode)
                }
            }

            ObstacleAvoidanceType.CLOSE -> {
                // Turning off always asks first, in any flight mode; the model is only updated
                // from the dialog's positive button.
                createGenericOffObstacleAvoidanceDialog()
            }
        }
    }

    /**
     * Only the checked direction is sent, so the unchecked event for the old button is ignored.
     */
    private val avoidanceDirectionCheckListener: MaterialButtonToggleGroup.OnButtonCheckedListener =
        MaterialButtonToggleGroup.OnButtonCheckedListener { _, checkedId, isChecked ->
            when (checkedId) {
                R.id.btn_avoidance_direction_downward -> {
                    if (isChecked) viewModel.setPerceptionDirection(PerceptionDirection.DOWNWARD)
                }

                R.id.btn_avoidance_direction_horizontal -> {
                    if (isChecked) viewModel.setPerceptionDirection(PerceptionDirection.HORIZONTAL)
                }

                R.id.btn_avoidance_direction_upward -> {
                    if (isChecked) viewModel.setPerceptionDirection(PerceptionDirection.UPWARD)
                }
            }
        }

    /**
     * A null mode maps to no button, and callers then skip the check.
     */
    private fun getObstacleAvoidanceButtonId(mode: ObstacleAvoidanceType?): Int? {
        return when (mode) {
            ObstacleAvoidanceType.BYPASS -> R.id.btn_avoidance_mode_avoid
            ObstacleAvoidanceType.BRAKE -> R.id.btn_avoidance_mode_brake
            ObstacleAvoidanceType.CLOSE -> R.id.btn_avoidance_mode_off
            null -> null
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden buttons take no space in the group.
     */
    private fun getVisibility(isVisible: Boolean): Int {
        return if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Triggered when the list of valid avoidance modes changes within the model
     */
    private fun onValidAvoidanceModeChange(modes: List<ObstacleAvoidanceType>) {
        // Buttons for modes missing from the list are hidden; an empty list hides all three.
        // Hiding does not change which button is checked.
        binding.btnAvoidanceModeBrake.visibility =
            getVisibility(modes.contains(ObstacleAvoidanceType.BRAKE))
        binding.btnAvoidanceModeAvoid.visibility =
            getVisibility(modes.contains(ObstacleAvoidanceType.BYPASS))
        binding.btnAvoidanceModeOff.visibility =
            getVisibility(modes.contains(ObstacleAvoidanceType.CLOSE))
    }

    /**
     * Triggered when avoidance mode value changes within the model
     */
    private fun setAvoidanceModeUI(mode: ObstacleAvoidanceType) {
        // The description is set before the selection, and it is set even when no button matches.
        binding.obstacleAvoidanceModeDescription.text =
            ObstacleAvoidanceTextFactory.getAvoidanceModeDescription(requireContext(), mode)
        binding.obstacleAvoidanceModeGroup.removeOnButtonCheckedListener(
            avoidanceModeCheckListener
        )
        getObstacleAvoidanceButtonId(mode)?.let {
            binding.obstacleAvoidanceModeGroup.check(it)
        }
        binding.obstacleAvoidanceModeGroup.addOnButtonCheckedListener(
            avoidanceModeCheckListener
        )
    }

    /**
     * User attempting to turn OFF obstacle avoidance
     */
    private fun createGenericOffObstacleAvoidanceDialog() {
        // Read before the dialog shows: the group already shows Off checked, but the model still
        // holds the old mode.
        val previousButtonId = getObstacleAvoidanceButtonId(viewModel.obstacleAvoidanceMode.value)
        // Pressing any dialog button also dismisses the dialog, so this flag tells the dismiss
        // listener whether Disable was pressed.
        var confirmed = false

        val builder = MaterialAlertDialogBuilder(requireContext())
        // The title string is filled with a second formatted string that lists the three direction
        // titles.
        builder.setTitle(
            getString(
                ai.evtalix.aircontrol2.R.string.obstacle_avoidance_disable_title, getString(
                    ai.evtalix.aircontrol2.R.string.obstacle_avoidance_tri_display,
                    PerceptionDirection.UPWARD.getTitle(requireContext()),
                    PerceptionDirection.DOWNWARD.getTitle(requireContext()),
                    PerceptionDirection.HORIZONTAL.getTitle(requireContext())
                )
            )
        )
        builder.setMessage(getString(ai.evtalix.aircontrol2.R.string.obstacle_avoidance_disable_message))
        builder.setNeutralButton(getString(ai.evtalix.aircontrol2.R.string.cancel)) { _, _ -> }
        builder.setPositiveButton(getString(ai.evtalix.aircontrol2.R.string.disable)) { _, _ ->
            confirmed = true
            viewModel.setObstacleAvoidanceMode(ObstacleAvoidanceType.CLOSE)
        }
        builder.setOnDismissListener {
            // if user didn't confirm the disable, re-check the button of the mode cached before the dialog opened
            if (!confirmed && previousButtonId != null) {
                silentCheckObstacleAvoidanceMode(previousButtonId)
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun showSportModeDialog(
        previousMode: ObstacleAvoidanceType?, newMode: ObstacleAvoidanceType
    ) {
        val title = getString(ai.evtalix.aircontrol2.R.string.obstacle_avoidance)
        // handleModeSwitch only calls this with BYPASS or BRAKE, so the CLOSE branch returns
        // without showing a dialog.
        val message: String = when (newMode) {
            ObstacleAvoidanceType.BRAKE -> getString(ai.evtalix.aircontrol2.R.string.obstacle_avoidance_description_off_to_brake_in_sport)
            ObstacleAvoidanceType.BYPASS -> getString(ai.evtalix.aircontrol2.R.string.obstacle_avoidance_description_off_to_bypass_in_sport)
            ObstacleAvoidanceType.CLOSE -> return
        }
        var confirmed = false

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setNeutralButton(getString(ai.evtalix.aircontrol2.R.string.cancel)) { _, _ -> }
        // Unlike the off dialog, this one sets the mode on dismissal, after OK has set the flag.
        // Cancel, back or tapping outside restores the old selection.
        builder.setOnDismissListener {
            if (confirmed) {
                viewModel.setObstacleAvoidanceMode(newMode)
                confirmed = false
            } else {
                // Not confirmed, reset the selection to the prior state.
                getObstacleAvoidanceButtonId(previousMode)?.let {
                    silentCheckObstacleAvoidanceMode(
                        it
                    )
                }
            }
        }
        builder.setPositiveButton(getString(ai.evtalix.aircontrol2.R.string.ok)) { _, _ ->
            confirmed = true
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Without detaching the listener, restoring Off after a cancelled sport dialog would run
     * handleModeSwitch with CLOSE and open the off dialog.
     */
    private fun silentCheckObstacleAvoidanceMode(buttonId: Int) {
        binding.obstacleAvoidanceModeGroup.removeOnButtonCheckedListener(
            avoidanceModeCheckListener
        )
        binding.obstacleAvoidanceModeGroup.check(buttonId)
        binding.obstacleAvoidanceModeGroup.addOnButtonCheckedListener(
            avoidanceModeCheckListener
        )
    }

    companion object {
        private const val TAG = "ObstacleAvoidanceFragment"
    }
}
