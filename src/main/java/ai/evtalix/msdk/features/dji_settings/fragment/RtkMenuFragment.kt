/*
 * Shows the RTK settings menu: it inflates the RTK layout, finds the RTK widget and attaches two
 * listeners to it. When the widget asks for the connect view, an RTKConnectionFragment is added
 * through the fragment manager. When the reference station source changes, the view model adds an
 * RTK exemption for a custom network service and removes it for every other source. The view model
 * is created lazily from the feature component on first use.
 */
package ai.evtalix.msdk.features.dji_settings.fragment

import ai.evtalix.msdk.R
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import ai.evtalix.msdk.ui.dji.rtk_connection.RTKConnectionFragment
import ai.evtalix.msdk.ui.dji.rtk_connection.RTKTypeListener
import ai.evtalix.msdk.ui.dji.rtk_connection.RTKWidget
import ai.evtalix.msdk.ui.dji.rtk_connection.RtkMenuViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dji.sdk.keyvalue.value.rtkbasestation.RTKReferenceStationSource
import dji.v5.utils.common.ContextUtil
import dji.v5.utils.common.StringUtils
import dji.v5.ux.accessory.RTKSatelliteStatusWidget

class RtkMenuFragment : MenuFragment() {

    /**
     * The factory ignores modelClass and casts whatever provideRtkMenuViewModel returns, so the
     * cast holds only while that provider returns an RtkMenuViewModel.
     */
    private val viewModel : RtkMenuViewModel
            by viewModels { object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return FeatureComponentHolder.get(requireContext()).provideRtkMenuViewModel() as T
                }
            } }

    /**
     * Set only in onCreateView, and every call goes through ?., so if the layout lacks rtk_widget
     * neither listener is attached.
     */
    private var rtkWidget: RTKWidget? = null

    override fun getPreferencesTitle(): String {
        return StringUtils.getResStr(ContextUtil.getContext(), R.string.uxsdk_setting_menu_title_rtk)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.uxsdk_fragemnt_setting_ui_rtk_layout, container, false)

        rtkWidget = view.findViewById(R.id.rtk_widget)
        rtkWidget?.setRTKConnectListener(object : RTKSatelliteStatusWidget.RTKStationListener{
            override fun showConnectView() {
                // call other fragment here
                addFragment(fragmentManager, RTKConnectionFragment(), true)
            }
        })

        rtkWidget?.setRtkTypeListener(object : RTKTypeListener{
            override fun onChange(source: RTKReferenceStationSource?) {
                // A null source also falls to the else branch, so the exemption is present only
                // while the custom network service is selected.
                if (source == RTKReferenceStationSource.CUSTOM_NETWORK_SERVICE) {
                    viewModel.addRTKExemption()
                }else{
                    viewModel.removeRTKExemption()
                }
            }
        })

        return view
    }

    /**
     * Returns the same layout that onCreateView inflates.
     */
    override fun getLayoutId(): Int {
        return R.layout.uxsdk_fragemnt_setting_ui_rtk_layout
    }
}
