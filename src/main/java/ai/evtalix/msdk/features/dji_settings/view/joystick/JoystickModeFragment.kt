/*
 * Shows and changes the remote controller's control stick mode through a three-button toggle group
 * and two joystick diagrams that preview the chosen layout. On each resume the mode is read from
 * the view model, cached in its currentMode, and mirrored into the toggle group and diagrams. A
 * user selection redraws the diagrams at once, then asks the view model to apply the mode. If that
 * fails, the previous mode is restored with a toast. The view lookups in onViewCreated must run
 * before any of this, since the lateinit views are used by every UI update.
 */
package ai.evtalix.msdk.features.dji_settings.view.joystick

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.widgets.joystick_visualizer.JoystickVisualizer
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButtonToggleGroup
import dji.sdk.keyvalue.value.remotecontroller.ControlMode
import dji.v5.utils.common.ContextUtil
import dji.v5.utils.common.StringUtils
import dji.v5.utils.common.ThreadUtil
import kotlinx.coroutines.launch

class JoystickModeFragment : MenuFragment() {
    private lateinit var controlStickModeGroup: MaterialButtonToggleGroup
    private lateinit var leftJoystickVisualizer: JoystickVisualizer
    private lateinit var rightJoystickVisualizer: JoystickVisualizer
    private lateinit var joystickContainer: LinearLayout
    /**
     * The view model comes from FeatureComponentHolder rather than a default constructor; the
     * unchecked cast assumes the provided object is a JoystickModeViewModel.
     */
    private val viewModel: JoystickModeViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FeatureComponentHolder.get(requireContext())
                    .provideJoystickModeViewModel() as T
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rc_joystick_mode
    }

    override fun getPreferencesTitle(): String {
        return StringUtils.getResStr(
            ContextUtil.getContext(),
            R.string.rc_control_stick_mode_title
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controlStickModeGroup = view.findViewById(R.id.control_stick_mode_group)
        leftJoystickVisualizer = view.findViewById(R.id.left_joystick)
        rightJoystickVisualizer = view.findViewById(R.id.right_joystick)
        joystickContainer = view.findViewById(R.id.joystick_container)
    }

    override fun onResume() {
        super.onResume()
        // The mode is re-read on every resume, so a change made elsewhere while paused is picked
        // up; the toggle is set silently so the sync is not sent back as a user change.
        lifecycleScope.launchUntilPaused(this) {
            launch {
                val mode = viewModel.getControlMode()
                viewModel.currentMode = mode

                silentlySetToggleMode(mode)
                setJoysticks(mode)
            }
        }
    }

    private val onGroupChangeListener =
        MaterialButtonToggleGroup.OnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@OnButtonCheckedListener

            val mode = when (checkedId) {
                R.id.control_stick_mode_one -> ControlMode.JP
                R.id.control_stick_mode_two -> ControlMode.USA
                R.id.control_stick_mode_three -> ControlMode.CH
                else -> null
            }
            val currentMode = viewModel.currentMode
            // The diagrams are updated before the view model answers, so the preview appears
            // immediately and is rolled back if the write fails.
            setJoysticks(mode)

            // currentMode was captured before the write, so it is the rollback target. A write
            // happens only on a real change: with currentMode USA, checking control_stick_mode_two
            // maps to USA and sends nothing.
            if (mode != null && currentMode != mode) {
                viewModel.setControlMode(mode) {
                    // On failure the toggle and diagrams return to the pre-click mode; currentMode
                    // is updated only after a successful write.
                    if (!it) {
                        requireContext().createToast(getErrorMessage(checkedId))
                        silentlySetToggleMode(currentMode)
                        setJoysticks(currentMode)
                    } else {
                        viewModel.currentMode = mode
                    }
                }
            }
        }

    // Updates the checked button without triggering the change listener.
    private fun silentlySetToggleMode(mode: ControlMode?) {
        controlStickModeGroup.removeOnButtonCheckedListener(onGroupChangeListener)
        checkControlMode(mode)
        controlStickModeGroup.addOnButtonCheckedListener(onGroupChangeListener)
    }

    /**
     * A null or unmapped mode leaves no button checked rather than keeping a stale selection.
     */
    private fun checkControlMode(mode: ControlMode?) {
        val controlModeButtonId = getControlModeButtonId(mode)
        ThreadUtil.runOnUiThread {
            if (controlModeButtonId != null && mode != null) {
                controlStickModeGroup.check(controlModeButtonId)
            } else {
                controlStickModeGroup.clearChecked()
            }
        }
    }

    /**
     * A null mode hides both diagrams. Otherwise JoystickFactory returns a pair whose first
     * element drives the left stick and second the right.
     */
    private fun setJoysticks(mode: ControlMode?) {
        ThreadUtil.runOnUiThread {
            if (mode == null) {
                joystickContainer.visibility = View.GONE
                return@runOnUiThread
            }

            joystickContainer.visibility = View.VISIBLE

            val config = JoystickFactory.getConfig(mode)
            leftJoystickVisualizer.setDirections(config.first)
            rightJoystickVisualizer.setDirections(config.second)
        }
    }

    private fun getControlModeButtonId(controlMode: ControlMode?) =
        when (controlMode) {
            ControlMode.JP -> R.id.control_stick_mode_one
            ControlMode.USA -> R.id.control_stick_mode_two
            ControlMode.CH -> R.id.control_stick_mode_three
            else -> null
        }

    /**
     * The error names the mode whose button was checked when the write failed. An id outside the
     * three buttons falls back to the generic message.
     */
    private fun getErrorMessage(checkedId: Int): String {
        val modeName = when (checkedId) {
            R.id.control_stick_mode_one -> getString(R.string.rc_control_stick_mode_one)
            R.id.control_stick_mode_two -> getString(R.string.rc_control_stick_mode_two)
            R.id.control_stick_mode_three -> getString(R.string.rc_control_stick_mode_three)
            else -> null
        }

        return if (modeName != null) {
            getString(R.string.rc_control_stick_mode_error, modeName)
        } else {
            getString(R.string.rc_control_stick_mode_error_generic)
        }
    }
}
