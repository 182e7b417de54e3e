/*
 * Flight-controller settings menu that binds menu rows and two widgets from its layout and sends
 * user choices to the flight control manager. While resumed, it also reflects aircraft and
 * RC-follow state back into the views. onCreate injects djiManager, onViewCreated assigns the
 * lateinit views and listeners, and onResume starts collectors that use both, so that call order
 * must hold. Taps on the sensors and gain/expo rows open new fragments through addFragment.
 */
package ai.evtalix.msdk.features.dji_settings.fragment

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import ai.evtalix.msdk.flavor.MSDKFlavorConfig
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.ui.dji.gain_expo.GainExpoFragment
import ai.evtalix.msdk.ui.dji.homepoint.HomePointWidget
import ai.evtalix.msdk.ui.dji.homepoint.model.HomePointOption
import ai.evtalix.msdk.ui.dji.homepoint.model.HomePointUpdateListener
import ai.evtalix.msdk.ui.dji.rc_homepoint.OnCheckChangedListener
import ai.evtalix.msdk.ui.dji.rc_homepoint.RcHomePointFollow
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import dji.v5.utils.common.ContextUtil
import dji.v5.utils.common.StringUtils
import dji.v5.ux.core.base.TextCell
import javax.inject.Inject
import kotlinx.coroutines.launch

class FlycMenuFragment : MenuFragment() {

    @Inject
    lateinit var djiManager: DJIManager

    lateinit var gainExpoButton: TextCell

    lateinit var rcHomepointFollowWidget: RcHomePointFollow

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so djiManager is already set when base-class code
        // and later lifecycle steps run.
        FeatureComponentHolder.get(requireContext()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind the items in the menu.
        val menuItemFlycSensorState = view.findViewById<TextCell>(R.id.setting_flyc_sensors_state)
        gainExpoButton = view.findViewById(R.id.setting_flyc_gain_expo)

        val homePointWidget: HomePointWidget = view.findViewById(R.id.homepointWidget)
        // Picking RC or AIRCRAFT asks the manager to move the home point to that location; the
        // async call's outcome is not handled here.
        homePointWidget.setHomePointUpdateListener(object : HomePointUpdateListener {
            override fun onUpdate(option: HomePointOption) {
                when (option) {
                    HomePointOption.RC -> {
                        djiManager.flightControlManager.updateHomePointToRcLocationAsync();
                    }
                    HomePointOption.AIRCRAFT -> {
                        djiManager.flightControlManager.updateHomePointToDroneLocationAsync();
                    }
                }
            }
        })

        rcHomepointFollowWidget = view.findViewById(R.id.rcHomepointFollow)
        // User toggles are forwarded as the new auto-follow setting, while the collector in
        // onResume pushes the manager's stored value back into the toggle.
        rcHomepointFollowWidget.setOnCheckChangedListener(object : OnCheckChangedListener {
            override fun onCheckChanged(isChecked: Boolean) {
                djiManager.flightControlManager.setRCHomepointAutoFollowEnabledAsync(isChecked)
            }
        })

        // Create the "On Click" handlers:
        menuItemFlycSensorState.setOnClickListener { addFragment(fragmentManager, SensorsMenuFragment(), true) }
        gainExpoButton.setOnClickListener { addFragment(fragmentManager, GainExpoFragment(), true) }

    }

    override fun onResume() {
        super.onResume()

        // Start the listening for updates:
        lifecycleScope.launchUntilPaused(this) {

            launch {
                djiManager.drone.collect {
                    // The gain/expo row is shown only when MSDKFlavorConfig reports the current
                    // aircraft as enterprise. Otherwise it is GONE and takes no layout space.
                    val isEnterprise = MSDKFlavorConfig.isEnterpriseAircraft(it)
                    if (isEnterprise)
                        gainExpoButton.visibility = View.VISIBLE
                    else
                        gainExpoButton.visibility = View.GONE
                }
            }

            launch {
                djiManager.flightControlManager.rcHomepointAutoFollowEnabled.collect {
                    // The toggle is updated only when its state differs from the emitted value, so
                    // an emission equal to the current state leaves the widget untouched.
                    if (rcHomepointFollowWidget.getConstantFollowToggle().isChecked != it) {
                        rcHomepointFollowWidget.setConstantFollowToggle(it)
                    }
                }
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.evtalix_uxsdk_setting_menu_layout

    override fun getPreferencesTitle(): String {
        // The title is resolved through the context returned by ContextUtil rather than the
        // fragment's own context.
        return StringUtils.getResStr(ContextUtil.getContext(), R.string.uxsdk_setting_menu_title_flyc)
    }
}
