/*
 * Builds the HD settings menu, where the user picks the stream type and camera sent out over HDMI
 * and can open channel selection from the SDR info row. onViewCreated finds the stream widget and
 * registers listeners that pass user choices to the view model. onResume then collects view-model
 * flows through launchUntilPaused to fill the widget's options and show the current selections.
 * When a reported type or camera is not among the available options, the fragment writes the first
 * available option back to the view model instead of showing it.
 */
package ai.evtalix.msdk.features.dji_settings.fragment

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import ai.evtalix.msdk.features.pilot.model.StreamCamera
import ai.evtalix.msdk.features.pilot.model.StreamType
import ai.evtalix.msdk.ui.dji.hd_menu.HDMenuViewModel
import ai.evtalix.msdk.ui.dji.hd_menu.StreamTypeWidget
import ai.evtalix.msdk.ui.dji.hd_menu.model.StreamCameraListener

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import dji.v5.utils.common.ContextUtil
import dji.v5.utils.common.StringUtils

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class HDMenuFragment : MenuFragment() {

    /**
     * The factory ignores modelClass and returns the instance provided by the feature component
     * for this context, cast without a check.
     */
    private val viewModel: HDMenuViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureComponentHolder
                    .get(requireContext())
                    .provideHDMenuViewModel() as T
            }
        }
    }

    /**
     * Set only in onViewCreated, so every use goes through a safe call and does nothing before
     * then.
     */
    private var hdmiCameraSetting: StreamTypeWidget? = null

    override fun getPreferencesTitle(): String {
        return StringUtils.getResStr(
            ContextUtil.getContext(),
            R.string.uxsdk_setting_menu_title_hd
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.uxsdk_setting_menu_hd_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tc_setting_menu_sdr_info_text).setOnClickListener {
            addFragment(
                fragmentManager, ChannelSelectFragment(), true
            )
        }
        hdmiCameraSetting = view.findViewById(R.id.hmdi_out_camera)
        hdmiCameraSetting?.setMainSummaryText(getString(ai.evtalix.aircontrol2.R.string.video_output_type))

        // A null stream type from the widget is dropped and never reaches the view model.
        hdmiCameraSetting?.setStreamTypeListener { streamType: StreamType? ->
            streamType?.let { viewModel.setHDMISource(it) }
        }

        hdmiCameraSetting?.setStreamCameraListener(object : StreamCameraListener {
            override fun onChange(streamCamera: StreamCamera) {
                viewModel.setHDMICamera(streamCamera)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launchUntilPaused(this) {
            launch {
                // Read once per resume, so the options shown and the fallback check below use the
                // same list.
                val streamTypes = viewModel.streamModes
                hdmiCameraSetting?.setStreamTypeOptions(streamTypes)

                launch {
                    // If modes are [A, B] and hdmiType emits C, setHDMISource(A) is called and the
                    // widget is left unchanged for that emission. With an empty list, every value
                    // is shown as is.
                    viewModel.hdmiType.collect {
                        // An unsupported source falls back to the first available mode
                        if (!streamTypes.contains(it) && streamTypes.isNotEmpty()) {
                            viewModel.setHDMISource(streamTypes.first())
                        } else {
                            hdmiCameraSetting?.setStreamType(it)
                        }
                    }
                }
            }

            launch {
                viewModel.streamSettingEnabled.collect { hdmiCameraSetting?.enableStreamType(it) }
            }

            launch {
                // The transform runs again whenever either flow emits, and the empty collect()
                // only keeps it running. An empty camera list skips all updates.
                combine(
                    viewModel.cameraStreams,
                    viewModel.hdmiCamera
                ) { cameraStreams, selectedCamera ->
                    if (cameraStreams.isEmpty()) {
                        return@combine
                    }
                    hdmiCameraSetting?.setStreamCameraOptions(cameraStreams)

                    if (cameraStreams.contains(selectedCamera)) {
                        hdmiCameraSetting?.setStreamCamera(selectedCamera)
                    } else {
                        // For streams [X, Y] and selection Z, X is written back and the widget is
                        // not updated for this emission.
                        viewModel.setHDMICamera(cameraStreams.first())
                    }
                }.collect()
            }
        }
    }

}
