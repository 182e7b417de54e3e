/*
 * Connects eight LED setting cells to the view model in both directions. onViewCreated binds the
 * cells and turns each user change into a view-model command. onResume starts two collectors that
 * push aircraft state back into the cells: one hides cells the product type does not support, the
 * other merges five LED flows into one AircraftLedState and derives discreet mode from it. Every
 * update method detaches its cell's listener while setting the value, so state read back from the
 * aircraft is not resent as a new command.
 */
package ai.evtalix.msdk.features.dji_settings.fragment.led_menu

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.model.AircraftLedState
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode
import dji.v5.utils.common.StringUtils
import dji.v5.ux.core.base.SwitcherCell
import dji.v5.ux.core.base.TabSelectCell
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class LedMenuFragment : MenuFragment() {
    private lateinit var frontLedSwitch: SwitcherCell
    private lateinit var backLedSwitch: SwitcherCell
    internal lateinit var navigationBeaconSwitch: SwitcherCell
    private lateinit var batteryLedSwitch: SwitcherCell
    private lateinit var statusIndicatorSwitch: SwitcherCell
    private lateinit var discreetModeSwitch: SwitcherCell
    internal lateinit var topAuxiliaryLightsGroup: TabSelectCell
    private lateinit var bottomAuxiliaryLightsGroup: TabSelectCell

    /**
     * The factory ignores modelClass and always returns the result of provideLedMenuViewModel,
     * cast unchecked to T. The delegate is lazy, so the view model is built on first access, which
     * needs the fragment attached for requireContext.
     */
    internal val viewModel: LedMenuViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureComponentHolder.get(requireContext())
                    .provideLedMenuViewModel() as T
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.setting_menu_led_layout

    override fun getPreferencesTitle(): String =
        StringUtils.getResStr(R.string.uxsdk_setting_menu_title_led)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each id must exist in setting_menu_led_layout. findViewById yields a platform type, so a
        // missing id fails here when null is assigned to the non-null field, not later.
        discreetModeSwitch = view.findViewById(R.id.setting_menu_discreet_mode)
        frontLedSwitch = view.findViewById(R.id.setting_menu_common_front_led)
        backLedSwitch = view.findViewById(R.id.setting_menu_common_back_led)
        navigationBeaconSwitch = view.findViewById(R.id.setting_menu_common_beacon_led)
        batteryLedSwitch = view.findViewById(R.id.setting_menu_common_battery_led)
        statusIndicatorSwitch = view.findViewById(R.id.setting_menu_common_status_led)
        topAuxiliaryLightsGroup = view.findViewById(R.id.setting_menu_common_top_auxiliary_light)
        bottomAuxiliaryLightsGroup =
            view.findViewById(R.id.setting_menu_common_bottom_auxiliary_light)

        // set commands
        discreetModeSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.toggleDiscreetMode(isChecked)
        }

        // Each switch fills one of updateLedSetting's four positions and passes null in the other
        // three. The order is front, back, navigation beacon, status, as the other switch handlers
        // use it.
        frontLedSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateLedSetting(isChecked, null, null, null)
        }

        backLedSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateLedSetting(null, isChecked, null, null)
        }

        statusIndicatorSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateLedSetting(null, null, null, isChecked)
        }

        navigationBeaconSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateLedSetting(null, null, isChecked, null)
        }

        batteryLedSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateBatteryLed(isChecked)
        }

        // true selects the top light group and false the bottom one. The tab value is turned back
        // into a mode with find, the reverse of the mode.value() used by updateTopAuxiliaryLight.
        topAuxiliaryLightsGroup.setOnTabChangeListener { _, _, value ->
            viewModel.updateAuxiliaryMode(true, AuxiliaryLightMode.find(value))
        }

        bottomAuxiliaryLightsGroup.setOnTabChangeListener { _, _, value ->
            viewModel.updateAuxiliaryMode(false, AuxiliaryLightMode.find(value))
        }
    }

    override fun onResume() {
        super.onResume()
        // Collection starts again on every resume, so returning to the fragment re-subscribes and
        // repaints the cells with the current flow values.
        lifecycleScope.launchUntilPaused(this) {
            // Runs in its own child coroutine so waiting on the combined LED flow does not hold up
            // product-type visibility changes, and the reverse.
            launch {
                viewModel.productType.collect { productType ->
                    val topAuxiliaryLightModeSupported: Boolean =
                        viewModel.isTopAuxiliaryLightModeSupported(productType)
                    val beaconModeSupported: Boolean = viewModel.isBeaconSupported(productType)
                    // GONE also removes the cell from the layout, so unsupported rows leave no
                    // blank space.
                    topAuxiliaryLightsGroup.visibility =
                        if (topAuxiliaryLightModeSupported) View.VISIBLE else View.GONE
                    navigationBeaconSwitch.visibility =
                        if (beaconModeSupported) View.VISIBLE else View.GONE
                }
            }

            // combine emits only after all five flows have emitted at least once. debounce(250)
            // then passes on only the last state of a burst; three changes within 250 ms give one
            // UI update.
            launch {
                // Nulls count as off: a null led gives false for all four LED flags, and a null
                // mode becomes OFF. The battery LED shows as on if either battery reports it, e.g.
                // batt1 false and batt2 true gives true.
                combine(
                    viewModel.ledSettings,
                    viewModel.battery1LedSettings,
                    viewModel.battery2LedSettings,
                    viewModel.topLightMode,
                    viewModel.bottomLightMode
                ) { led, batt1, batt2, top, bottom ->
                    AircraftLedState(
                        led?.frontLEDsOn == true,
                        led?.rearLEDsOn == true,
                        led?.navigationLEDsOn == true,
                        led?.statusIndicatorLEDsOn == true,
                        batt1?.batteryLed == true || batt2?.batteryLed == true,
                        top ?: AuxiliaryLightMode.OFF,
                        bottom ?: AuxiliaryLightMode.OFF
                    )
                }.debounce(250).collect { ledState ->
                    // Top and bottom aux. lights in "off" mode are effectively the same as
                    // being off and not present, so as long as all the existing LEDs are off
                    // the aircraft essentially has no lights on.
                    val topLightEnabled = ledState.topAuxiliaryLightMode != AuxiliaryLightMode.OFF
                    val bottomLightEnabled = ledState.bottomAuxiliaryLightMode != AuxiliaryLightMode.OFF
                    // Discreet mode is not read from the aircraft but derived here: it is true
                    // only when all seven lights are off. For example, just the front LED on gives
                    // false.
                    val discreetModeEnabled: Boolean =
                        !(ledState.navigationBeaconEnabled ||
                            ledState.backLedEnabled ||
                            ledState.frontLedEnabled ||
                            ledState.statusIndicatorsEnabled ||
                            ledState.batteryLedsEnabled ||
                            topLightEnabled ||
                            bottomLightEnabled)
                    // Every update method below mutes its listener, so applying this state sends
                    // no commands back to the view model.
                    updateDiscreetMode(discreetModeEnabled)
                    updateFrontLed(ledState.frontLedEnabled)
                    updateBackLed(ledState.backLedEnabled)
                    updateStatusIndicators(ledState.statusIndicatorsEnabled)
                    updateBatteries(ledState.batteryLedsEnabled)
                    updateNavigationBeacon(ledState.navigationBeaconEnabled)
                    updateTopAuxiliaryLight(ledState.topAuxiliaryLightMode)
                    updateBottomAuxiliaryLight(ledState.bottomAuxiliaryLightMode)
                }
            }
        }
    }

    /**
     * Clearing the listener before setChecked stops the programmatic change from calling
     * updateLedSetting. Re-adding it afterwards restores the same handler that onViewCreated
     * installed.
     */
    internal fun updateStatusIndicators(enabled: Boolean) {
        statusIndicatorSwitch.setOnCheckedChangedListener(null)
        statusIndicatorSwitch.setChecked(enabled)
        statusIndicatorSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateLedSetting(null, null, null, isChecked) }
    }

    /**
     * This one switch stands for both batteries: it is checked when either battery reports its LED
     * on, and a toggle sends a single value through updateBatteryLed.
     */
    internal fun updateBatteries(enabled: Boolean) {
        batteryLedSwitch.setOnCheckedChangedListener(null)
        batteryLedSwitch.setChecked(enabled)
        batteryLedSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateBatteryLed(isChecked) }
    }

    /**
     * The value comes from the derived all-lights-off check, so the switch can flip on its own
     * when the last light turns off or any light turns on.
     */
    internal fun updateDiscreetMode(enabled: Boolean) {
        discreetModeSwitch.setOnCheckedChangedListener(null)
        discreetModeSwitch.setChecked(enabled)
        discreetModeSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.toggleDiscreetMode(isChecked) }
    }

    /**
     * Same mute, set and re-attach order as updateStatusIndicators. The handler must match the one
     * in onViewCreated, since it replaces it.
     */
    internal fun updateFrontLed(enabled: Boolean) {
        frontLedSwitch.setOnCheckedChangedListener(null)
        frontLedSwitch.setChecked(enabled)
        frontLedSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateLedSetting(isChecked, null, null, null) }
    }

    internal fun updateBackLed(enabled: Boolean) {
        backLedSwitch.setOnCheckedChangedListener(null)
        backLedSwitch.setChecked(enabled)
        backLedSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateLedSetting(null, isChecked, null, null) }
    }

    /**
     * The value is still applied when the product type has hidden this switch, so it is already
     * correct if the cell becomes visible.
     */
    internal fun updateNavigationBeacon(enabled: Boolean) {
        navigationBeaconSwitch.setOnCheckedChangedListener(null)
        navigationBeaconSwitch.setChecked(enabled)
        navigationBeaconSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updateLedSetting(null, null, isChecked, null) }
    }

    /**
     * The tab index is taken directly from mode.value(), so tab positions in the layout must line
     * up with the AuxiliaryLightMode values that find maps back.
     */
    internal fun updateTopAuxiliaryLight(mode: AuxiliaryLightMode) {
        topAuxiliaryLightsGroup.setOnTabChangeListener(null)
        topAuxiliaryLightsGroup.setCurrentTab(mode.value())
        topAuxiliaryLightsGroup.setOnTabChangeListener { _, _, value ->
            viewModel.updateAuxiliaryMode(true, AuxiliaryLightMode.find(value)) }
    }

    /**
     * Mirrors the top group, with false passed to updateAuxiliaryMode to select the bottom lights.
     */
    internal fun updateBottomAuxiliaryLight(mode: AuxiliaryLightMode) {
        bottomAuxiliaryLightsGroup.setOnTabChangeListener(null)
        bottomAuxiliaryLightsGroup.setCurrentTab(mode.value())
        bottomAuxiliaryLightsGroup.setOnTabChangeListener { _, _, value ->
            viewModel.updateAuxiliaryMode(false, AuxiliaryLightMode.find(value)) }
    }
}
