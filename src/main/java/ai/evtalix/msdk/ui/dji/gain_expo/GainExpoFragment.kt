package ai.evtalix.msdk.ui.dji.gain_expo

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import ai.evtalix.msdk.ui.dji.gain_expo.components.GainExpoSliderGroup
import ai.evtalix.msdk.ui.dji.gain_expo.model.AircraftFlightMode
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButtonToggleGroup
import dji.v5.utils.common.ContextUtil
import dji.v5.utils.common.StringUtils

class GainExpoFragment : MenuFragment() {

    // reference the viewmodel. It is created by the factory below.
    private val viewModel: GainExpoViewModel by viewModels {
        // get the ViewModel instance from the feature component
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory runs on first access of viewModel, from the listener or onResume, so
                // requireContext() has a context there.
                val entryPoint = FeatureComponentHolder.get(requireContext())
                // modelClass is ignored, and the cast holds only because viewModels asks for
                // GainExpoViewModel.
                return entryPoint.provideGainExpoViewModel() as T
            }
        }
    }

    // references to the button toggle group and the 3 expo groups
    lateinit var modeToggleGroup: MaterialButtonToggleGroup
    lateinit var normalExpoGroup: GainExpoSliderGroup
    lateinit var sportExpoGroup: GainExpoSliderGroup
    lateinit var tripodExpoGroup: GainExpoSliderGroup

    /**
     * When the flight mode selection changes we want to update the viewmodel state with the
     * currently selected mode. We declare the listener here and assign it to the onButtonChecked
     * callback of MaterialButtonToggleGroup
     */
    private val onGroupChangeListener =
        MaterialButtonToggleGroup.OnButtonCheckedListener { _, checkedId, isChecked ->
            // only want the selected button in cases where we are selecting not removing selection
            if (isChecked) {
                // turn the checkedId of the button into an enum value
                val selectedFlightMode = when (checkedId) {
                    // These ids must match the buttons in the toggle group; any other id maps to
                    // null and is ignored.
                    R.id.flight_mode_normal -> AircraftFlightMode.NORMAL
                    R.id.flight_mode_sport -> AircraftFlightMode.SPORT
                    R.id.flight_mode_tripod -> AircraftFlightMode.TRIPOD
                    else -> null
                }

                // check() in the collector fires this listener again, so comparing with the
                // current value skips a redundant set, and null drops ids not mapped above.
                if (selectedFlightMode != viewModel.selectedFlightMode.value && selectedFlightMode != null) {
                    // update the VM state if necessary
                    viewModel.setSelectedFlightMode(selectedFlightMode)
                }
            }
        }

    // the title for this Fragment
    override fun getPreferencesTitle(): String =
        StringUtils.getResStr(ContextUtil.getContext(), R.string.uxsdk_setting_menu_title_gain_expo_tuning)

    override fun getLayoutId(): Int = R.layout.fragment_gain_expo_tuning

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialize our references to groups via their id in the layout file
        modeToggleGroup = view.findViewById(R.id.setting_menu_gain_expo_aircraft_mode)
        normalExpoGroup = view.findViewById(R.id.setting_menu_gain_expo_group_normal)
        sportExpoGroup = view.findViewById(R.id.setting_menu_gain_expo_group_sport)
        tripodExpoGroup = view.findViewById(R.id.setting_menu_gain_expo_group_tripod)

        // attach the listener to the button group so we know when the selection changes
        modeToggleGroup.addOnButtonCheckedListener(onGroupChangeListener)
    }

    /**
     * Collection runs only between resume and pause. StateFlow hands its current mode to each new
     * collector, so every resume re-syncs the toggle and the groups.
     */
    override fun onResume() {
        super.onResume()

        // use launchUntilPaused so that our flight mode changes will
        // be collected until we pause the view.
        lifecycleScope.launchUntilPaused(this) {
            // collect the viewmodel mode changes and update the toggle group and expo group states
            viewModel.selectedFlightMode.collect { flightMode ->

                when (flightMode) {
                    // This when is an expression and must be exhaustive, so a new flight mode
                    // won't compile until it gets a button id here.
                    AircraftFlightMode.NORMAL -> R.id.flight_mode_normal
                    AircraftFlightMode.SPORT -> R.id.flight_mode_sport
                    AircraftFlightMode.TRIPOD -> R.id.flight_mode_tripod
                }.also {
                    // update the toggle group selection
                    modeToggleGroup.check(it)
                }

                // update the expo group visibility to either Visible or Invisible depending on selection
                normalExpoGroup.visibility = getVisibilityFromBoolean(flightMode == AircraftFlightMode.NORMAL)
                sportExpoGroup.visibility = getVisibilityFromBoolean(flightMode == AircraftFlightMode.SPORT)
                tripodExpoGroup.visibility = getVisibilityFromBoolean(flightMode == AircraftFlightMode.TRIPOD)
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden groups' space, so switching modes doesn't shift
     * the layout.
     */
    fun getVisibilityFromBoolean(isVisible: Boolean): Int =
        if (isVisible) View.VISIBLE else View.INVISIBLE
}
