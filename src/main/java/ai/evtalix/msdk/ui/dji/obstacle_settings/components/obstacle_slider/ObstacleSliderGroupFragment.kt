/*
 * Shows an obstacle-avoidance switch, a description, and warning and braking distance sliders for
 * the one perception direction given in the fragment arguments, and sends the user's changes to a
 * view model shared with the activity. On every resume it collects the view model's flows. Mode
 * and brake info drive the description and the switch, and perception info with mode, unit system
 * and aircraft rebuilds each slider's range, title and value. Slider drags are held in the view
 * model and sent after 300 ms without a new move, while confirmed typed values are sent at once.
 * Distances arrive in meters and are shown in feet or meters. Turning the switch off asks for
 * confirmation first.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.components.obstacle_slider

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.aircontrol2.util.ext.trim
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.msdk.databinding.FragmentObstacleAvoidanceSlidersBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.ext.getTitle
import ai.evtalix.msdk.ui.dji.obstacle_settings.helpers.ObstacleAvoidanceRangeFactory
import ai.evtalix.msdk.ui.dji.obstacle_settings.helpers.ObstacleAvoidanceTextFactory
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.AvoidanceSensitivityRange
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.BaseSliderListener
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.BrakePerceptionInfo
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.CommonObstacleSliderSettings
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.GenericAvoidanceSensitivityRange
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.ObstacleAvoidanceSliderType

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import dji.v5.ux.core.base.SwitcherCell

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop

class ObstacleSliderGroupFragment : Fragment() {

    /**
     * Set anew in each onCreateView; touching it before the first onCreateView throws, because it
     * is lateinit.
     */
    private lateinit var binding: FragmentObstacleAvoidanceSlidersBinding

    /**
     * Read from the arguments in onCreateView and used by every collector, listener and dialog
     * below to pick the upward, downward or horizontal fields.
     */
    private lateinit var perceptionDirection: PerceptionDirection

    /**
     * Scoped to the activity, so every instance of this fragment in that activity shares one view
     * model. That is why slider values and setter calls carry the direction with them.
     */
    private val viewModel by activityViewModels<ObstacleSliderGroupViewModel> {
        object : ViewModelProvider.Factory {
            /**
             * Called only when the activity's store holds no instance yet; later fragments get the
             * existing one.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FeatureComponentHolder
                    .get(requireContext())
                    .provideObstacleSliderGroupViewModel() as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentObstacleAvoidanceSlidersBinding.inflate(inflater, container, false)

        // A missing argument throws here. A name that is not a PerceptionDirection value also
        // throws, from valueOf. Build the fragment through newInstance so the key and format
        // match.
        perceptionDirection =
            arguments?.getString(KEY_PERCEPTION_DIRECTION)?.let { PerceptionDirection.valueOf(it) }
                ?: throw IllegalArgumentException("No perception direction provided")

        // Reset applies only to this fragment's direction.
        binding.resetAvoidanceSettingsButton.setOnClickListener {
            viewModel.resetObstacleAvoidance(perceptionDirection)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the collectors and the 300 ms debounces start again from each
        // resume. This is why the slider flows drop their held value.
        setupListeners()
    }

    private fun setupListeners() {
        // The block is handed to launchUntilPaused with this fragment; each child launch below
        // collects one flow independently.
        lifecycleScope.launchUntilPaused(this) {

            launch {
                // combine emits only after both flows have emitted at least once; setDescriptionUI
                // itself skips null values. The empty collect() only drives the flow.
                combine(
                    viewModel.obstacleAvoidanceMode,
                    viewModel.brakePerceptionInfo
                ) { obstacleAvoidanceMode, brakePerceptionInfo ->
                    setDescriptionUI(
                        obstacleAvoidanceMode,
                        brakePerceptionInfo
                    )
                }.collect()
            }

            launch {
                // Redraws the switch on every brake-info emission, including ones caused by this
                // fragment's own writes.
                viewModel.brakePerceptionInfo.collect {
                    setObstacleAvoidanceSwitchUI(it)
                }
            }

            // Each pair is (distance, direction). The setter takes them in the reverse order, so
            // second goes first.
            launch {
                // drop(1): the value the flow still holds from an earlier move is not sent again,
                // only moves made after this resume.
                viewModel.brakingSliderValue
                    .drop(1)
                    .debounce(300)
                    .collect {
                        // A null pending value means nothing to send and is skipped.
                        if (it == null) return@collect
                        viewModel.setObstacleAvoidanceBraking(it.second, it.first)
                    }
            }

            launch {
                viewModel.warningSliderValue
                    .drop(1)
                    .debounce(300)
                    .collect {
                        if (it == null) return@collect
                        viewModel.setObstacleAvoidanceWarning(it.second, it.first)
                    }
            }

            // Rebuilds the warning slider whenever perception info, mode, units or aircraft
            // change. While the mode is null the update is skipped and the slider keeps its last
            // state.
            launch {
                combine(
                    viewModel.warningPerceptionInfo,
                    viewModel.obstacleAvoidanceMode,
                    viewModel.unitSystem,
                    viewModel.aircraft
                ) { warningInfo, obstacleAvoidanceMode, unitSystem, productType ->
                    val avoidanceMode = obstacleAvoidanceMode ?: return@combine
                    // A null result leaves all three ranges null below, which makes setupSlider
                    // hide the slider.
                    val obstacleAvoidanceSupportedRanges: AvoidanceSensitivityRange? =
                        ObstacleAvoidanceRangeFactory.getRange(productType)

                    // Only the display unit changes here; distances and ranges stay in meters
                    // until setupSlider converts them.
                    val unit =
                        when (unitSystem) {
                            UnitSystem.IMPERIAL -> MeasurementUnit.Distance.ShortDistance.Feet
                            UnitSystem.METRIC -> MeasurementUnit.Distance.ShortDistance.Meters
                        }

                    // The distance is taken from the field for this fragment's direction;
                    // setupSlider treats it as meters.
                    val perceptionDirectionModel = CommonObstacleSliderSettings(
                        mode = avoidanceMode,
                        direction = perceptionDirection,
                        distance = when (perceptionDirection) {
                            PerceptionDirection.UPWARD -> warningInfo.upwardDistance
                            PerceptionDirection.DOWNWARD -> warningInfo.downwardDistance
                            PerceptionDirection.HORIZONTAL -> warningInfo.horizontalDistance
                        },
                        slider = binding.obstacleAvoidanceWarningSlider,
                        titleId = R.string.obstacle_avoidance_warning_distance_title,
                        range = GenericAvoidanceSensitivityRange(
                            horizontalDistanceRange = obstacleAvoidanceSupportedRanges?.horizontalWarningDistanceRange,
                            upwardDistanceRange = obstacleAvoidanceSupportedRanges?.upwardWarningDistanceRange,
                            downWardDistanceRange = obstacleAvoidanceSupportedRanges?.downwardWarningDistanceRange,
                        ),
                        selectedUnit = unit
                    )

                    setupSlider(ObstacleAvoidanceSliderType.Warning(perceptionDirectionModel))
                }.collect()
            }

            launch {
                // Same pipeline as the warning slider, but it reads the brake info, the brake
                // ranges and the braking slider.
                combine(
                    viewModel.brakePerceptionInfo,
                    viewModel.obstacleAvoidanceMode,
                    viewModel.unitSystem,
                    viewModel.aircraft
                ) { brakePerceptionInfo, obstacleAvoidanceMode, unitSystem, productType ->
                    val avoidanceMode = obstacleAvoidanceMode ?: return@combine
                    val obstacleAvoidanceSupportedRanges = ObstacleAvoidanceRangeFactory.getRange(productType)

                    val unit = when (unitSystem) {
                        UnitSystem.IMPERIAL -> MeasurementUnit.Distance.ShortDistance.Feet
                        UnitSystem.METRIC -> MeasurementUnit.Distance.ShortDistance.Meters
                    }

                    val perceptionDirectionModel = CommonObstacleSliderSettings(
                        mode = avoidanceMode,
                        direction = perceptionDirection,
                        distance = when (perceptionDirection) {
                            PerceptionDirection.UPWARD -> brakePerceptionInfo.upwardDistance
                            PerceptionDirection.DOWNWARD -> brakePerceptionInfo.downwardDistance
                            PerceptionDirection.HORIZONTAL -> brakePerceptionInfo.horizontalDistance
                        },
                        slider = binding.obstacleAvoidanceBrakingSlider,
                        titleId = R.string.obstacle_avoidance_braking_distance_title,
                        range = GenericAvoidanceSensitivityRange(
                            horizontalDistanceRange = obstacleAvoidanceSupportedRanges?.horizontalBrakeDistanceRange,
                            upwardDistanceRange = obstacleAvoidanceSupportedRanges?.upwardBrakeDistanceRange,
                            downWardDistanceRange = obstacleAvoidanceSupportedRanges?.downwardBrakeDistanceRange,
                        ),
                        selectedUnit = unit
                    )

                    setupSlider(ObstacleAvoidanceSliderType.Brake(perceptionDirectionModel))
                }.collect()
            }
        }
    }

    /**
     * Unchecking never disables directly: it opens the confirmation dialog, and only its Disable
     * button sends false. Checking enables this direction at once.
     */
    private val avoidanceModeSwitchListener = SwitcherCell.OnCheckedChangedListener { _, isChecked ->
        if (!isChecked) {
            createObstacleAvoidanceDialog()
        } else {
            viewModel.setObstacleAvoidanceEnabled(perceptionDirection, true)
        }
    }

    /**
     * Draws the switch from the aircraft's state for this direction; null info or a null field
     * shows it unchecked.
     */
    private fun setObstacleAvoidanceSwitchUI(brakePerceptionInfo: BrakePerceptionInfo?) {
        // The listener is removed while the state is set, so a state change that did not come from
        // the user does not reach avoidanceModeSwitchListener. Setting false would otherwise open
        // the disable dialog.
        binding.obstacleAvoidanceDirectionSwitch.setOnCheckedChangedListener(null)
        binding.obstacleAvoidanceDirectionSwitch.setChecked(
            when (perceptionDirection) {
                PerceptionDirection.UPWARD -> brakePerceptionInfo?.upwardAvoidanceEnabled
                PerceptionDirection.DOWNWARD -> brakePerceptionInfo?.downwardAvoidanceEnabled
                PerceptionDirection.HORIZONTAL -> brakePerceptionInfo?.horizontalAvoidanceEnabled
            } == true
        )
        binding.obstacleAvoidanceDirectionSwitch.setOnCheckedChangedListener(avoidanceModeSwitchListener)
    }

    /**
     * Nothing is updated until both the mode and the brake info are known.
     */
    private fun setDescriptionUI(mode: ObstacleAvoidanceType?, brakePerceptionInfo: BrakePerceptionInfo?) {
        if (mode == null || brakePerceptionInfo == null) return

        val avoidanceEnabled = when(perceptionDirection) {
            PerceptionDirection.UPWARD -> brakePerceptionInfo.upwardAvoidanceEnabled
            PerceptionDirection.DOWNWARD -> brakePerceptionInfo.downwardAvoidanceEnabled
            PerceptionDirection.HORIZONTAL -> brakePerceptionInfo.horizontalAvoidanceEnabled
        }

        binding.obstacleAvoidanceDirectionDescription.text = ObstacleAvoidanceTextFactory.getDirectionDescriptionText(
            context = requireContext(),
            perceptionDirection = perceptionDirection,
            obstacleAvoidanceType = mode,
            avoidanceEnabled = avoidanceEnabled
        )
        binding.obstacleAvoidanceDirectionSwitch.updateSummaryText(
            ObstacleAvoidanceTextFactory.getObstacleAvoidanceSwitchLabel(
                requireContext(),
                perceptionDirection
            )
        )

        // The switch is visible only in BRAKE or CLOSE mode. In any other mode, such as BYPASS, it
        // is GONE.
        when (mode) {
            ObstacleAvoidanceType.BRAKE,
            ObstacleAvoidanceType.CLOSE -> {
                binding.obstacleAvoidanceDirectionSwitch.setVisibility(View.VISIBLE)
            }

            else -> binding.obstacleAvoidanceDirectionSwitch.setVisibility(View.GONE)
        }


    }

    /**
     * Hides or configures one slider. A BYPASS braking slider is always hidden. Otherwise the
     * slider is hidden when no range exists for this direction or the distance is exactly 0.0.
     * Example: mode BYPASS hides the braking slider but not the warning slider, which is still
     * shown when its upward range is non-null and its distance is nonzero.
     */
    private fun setupSlider(obstacleSliderType: ObstacleAvoidanceSliderType) {
        val sensitivityRange: Pair<Double, Double>? = when (obstacleSliderType.settings.direction) {
            PerceptionDirection.UPWARD -> obstacleSliderType.settings.range?.upwardDistanceRange
            PerceptionDirection.DOWNWARD -> obstacleSliderType.settings.range?.downWardDistanceRange
            PerceptionDirection.HORIZONTAL -> obstacleSliderType.settings.range?.horizontalDistanceRange
        }

        // This check comes before the range check, so a BYPASS braking slider is hidden even when
        // a range exists.
        if (obstacleSliderType.settings.mode == ObstacleAvoidanceType.BYPASS && obstacleSliderType is ObstacleAvoidanceSliderType.Brake) {
            obstacleSliderType.settings.slider.setVisibility(View.GONE)
            return
        }

        if (sensitivityRange == null || obstacleSliderType.settings.distance == 0.0) {
            obstacleSliderType.settings.slider.setVisibility(View.GONE)
        } else {

            // The range bounds and the distance are built as meters and converted to the selected
            // unit with getValue.
            val sensitivityDistanceRangeMin = Measurement(
                MeasurementUnit.Distance.ShortDistance.Meters,
                sensitivityRange.first
            )

            val sensitivityDistanceRangeMax = Measurement(
                MeasurementUnit.Distance.ShortDistance.Meters,
                sensitivityRange.second
            )

            val distance = Measurement(
                MeasurementUnit.Distance.ShortDistance.Meters,
                obstacleSliderType.settings.distance
            )

            val min =
                sensitivityDistanceRangeMin.getValue(obstacleSliderType.settings.selectedUnit).trim(1)
                    .toFloat()

            val max =
                sensitivityDistanceRangeMax.getValue(obstacleSliderType.settings.selectedUnit).trim(1)
                    .toFloat()

            // The title resource takes min, max and the unit suffix as format arguments, in that
            // order.
            val title = getString(
                obstacleSliderType.settings.titleId,
                min.toString(),
                max.toString(),
                getString(obstacleSliderType.settings.selectedUnit.getUnitSuffix())
            )

            obstacleSliderType.settings.slider.setSliderTitle(title)

            // This listener replaces any earlier one on each rebuild. The distance it falls back
            // to is the one captured in this call.
            obstacleSliderType.settings.slider.setSliderListener(object : BaseSliderListener {
                override fun onSliderUpdated(value: Float): Float {
                    // A drag only stores the pending value in the view model. The debounced
                    // collector in setupListeners sends it to the aircraft, so dragging sends only
                    // the value held after 300 ms with no new move. The returned value is what the
                    // slider shows.
                    val finalValue = value.toDouble().trim(1)
                    val finalDistance = Measurement(obstacleSliderType.settings.selectedUnit, finalValue)

                    when(obstacleSliderType) {
                        is ObstacleAvoidanceSliderType.Brake -> {
                            viewModel.setBrakingSliderValue(Pair(finalDistance, obstacleSliderType.settings.direction))
                        }
                        is ObstacleAvoidanceSliderType.Warning -> {
                            viewModel.setWarningSliderValue(Pair(finalDistance, obstacleSliderType.settings.direction))
                        }
                    }

                    return finalValue.toFloat()
                }

                override fun onUserText(value: Float?, isReadyToSet: Boolean): Float {
                    // Empty text (null) falls back to the current distance in the selected unit.
                    val finalValue = (value?.toDouble() ?: distance.getValue(obstacleSliderType.settings.selectedUnit)).trim(1)

                    val finalDistance = Measurement(obstacleSliderType.settings.selectedUnit, finalValue)
                    // Text that is not ready to set is only normalized and returned. Ready text
                    // skips the debounce and is sent at once.
                    if (isReadyToSet) {
                        when (obstacleSliderType) {
                            is ObstacleAvoidanceSliderType.Brake -> {
                                viewModel.setObstacleAvoidanceBraking(obstacleSliderType.settings.direction, finalDistance)
                            }

                            is ObstacleAvoidanceSliderType.Warning -> {
                                viewModel.setObstacleAvoidanceWarning(obstacleSliderType.settings.direction, finalDistance)
                            }
                        }
                    }
                    return finalValue.toFloat()
                }

            })

            // The range and value are set before the slider is made visible.
            obstacleSliderType.settings.slider.setSliderRange(min, max)
            obstacleSliderType.settings.slider.setSliderValue(
                distance.getValue(obstacleSliderType.settings.selectedUnit).trim(1).toFloat()
            )
            obstacleSliderType.settings.slider.setVisibility(View.VISIBLE)
        }
    }

    private fun createObstacleAvoidanceDialog() {
        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())

        // The title resource takes this direction's title as its format argument.
        alertDialogBuilder.setTitle(
            getString(
                R.string.obstacle_avoidance_disable_title,
                perceptionDirection.getTitle(requireContext())
            )
        )
        alertDialogBuilder.setMessage(getString(R.string.obstacle_avoidance_disable_message))

        // Cancel, Back or a tap outside leaves avoidance enabled, sends nothing to the view model
        // and draws the switch from the aircraft's state again.
        alertDialogBuilder.setNeutralButton(getString(R.string.cancel)) { _, _ ->
            setObstacleAvoidanceSwitchUI(viewModel.brakePerceptionInfo.value)
        }
        alertDialogBuilder.setOnCancelListener { setObstacleAvoidanceSwitchUI(viewModel.brakePerceptionInfo.value) }

        // This is the only path that sends false for this direction's avoidance.
        alertDialogBuilder.setPositiveButton(getString(R.string.disable)) { _, _ ->
            // disable
            viewModel.setObstacleAvoidanceEnabled(perceptionDirection,false)
        }

        // No dismiss handling is added for the Disable button. Afterwards the switch follows the
        // next brake-info emission.
        alertDialogBuilder.create().show()
    }

    companion object {

        private const val TAG = "ObstacleSliderGroup"

        /**
         * This key is written by newInstance and read in onCreateView; both must use the same key.
         */
        private const val KEY_PERCEPTION_DIRECTION = "type"
        /**
         * Stores the enum name so onCreateView can rebuild it with valueOf.
         */
        fun newInstance(perceptionDirection: PerceptionDirection): ObstacleSliderGroupFragment {
            val fragment = ObstacleSliderGroupFragment()
            val bundle = Bundle().apply {
                putString(KEY_PERCEPTION_DIRECTION, perceptionDirection.name)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

}
