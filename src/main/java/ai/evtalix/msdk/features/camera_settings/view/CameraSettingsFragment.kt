/*
 * Runs the camera settings screen: three tab buttons and a back button only send navigation
 * requests to the view model, and the screen redraws when the view model's current setting or
 * disabled list emits. Each redraw recolors the tabs, switches between the tab row and a titled
 * header, and replaces the child page with a fresh fragment for the setting. gotoSaveMediaFragment
 * and gotoCameraSettings choose a page from the camera mode and go through the same navigate call.
 * Views are bound in onCreateView, which must run before setFragment touches them.
 */
package ai.evtalix.msdk.features.camera_settings.view

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.databinding.FragmentCameraSettingsBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.camera_settings.model.DJICameraSetting
import ai.evtalix.msdk.features.camera_settings.view.sub_views.CameraCommonFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.CustomizeTimestampFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.GridFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.ImageFormatFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.ImageFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.LaserModuleFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.NightModeFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.SavePhotoFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.SaveVideoFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.VideoFragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import dji.sdk.keyvalue.value.camera.CameraMode

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class CameraSettingsFragment : Fragment() {

    private lateinit var cameraButton: ImageView
    private lateinit var videoButton: ImageView
    private lateinit var commonButton: ImageView

    private lateinit var actionsContainer: LinearLayout
    private lateinit var titleContainer: ConstraintLayout
    private lateinit var backButton: ImageView
    private lateinit var titleView: TextView

    private lateinit var fragmentContainerView: FragmentContainerView

    private lateinit var binding: FragmentCameraSettingsBinding

    internal val viewModel: CameraViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and returns whatever provideCameraViewModel
                // gives, cast to T, so the cast is unchecked; requireContext means the first
                // access to viewModel must happen while the fragment is attached.
                return FeatureComponentHolder.get(requireContext())
                    .provideCameraViewModel() as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentCameraSettingsBinding.inflate(inflater, container, false)

        cameraButton = binding.camera
        videoButton = binding.video
        commonButton = binding.common

        actionsContainer = binding.actionsContainer

        titleContainer = binding.titleContainer
        backButton = binding.backButton
        titleView = binding.title

        fragmentContainerView = binding.fragmentContainerView

        // Clicks do not change the UI here; the page changes only after currentSetting emits the
        // new value back.
        cameraButton.setOnClickListener {
            viewModel.navigate(DJICameraSetting.Image)
        }

        videoButton.setOnClickListener {
            viewModel.navigate(DJICameraSetting.Video)
        }

        commonButton.setOnClickListener {
            viewModel.navigate(DJICameraSetting.Common)
        }

        backButton.setOnClickListener {
            viewModel.navigateBack()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Collection starts anew on every onResume inside launchUntilPaused, so it is tied to the
        // resumed period rather than to view creation.
        launchUntilPaused(lifecycleScope, this) {
            launch {
                // combine waits for a first value from both flows, then re-runs setFragment
                // whenever either one emits; disabling Video while Image is showing therefore
                // rebuilds the Image page too.
                viewModel.currentSetting.combine(viewModel.disabledSettings) { setting, disabled ->
                    setFragment(setting, disabled)
                }.collect()
            }
        }
    }

    internal fun setFragment(setting: DJICameraSetting, disabled: List<DJICameraSetting>) {
        val activeColor = requireContext().getColor(R.color.uxsdk_white)
        val inactiveColor = requireContext().getColor(R.color.uxsdk_white_33_percent)
        val disabledColor = requireContext().getColor(R.color.uxsdk_white_10_percent)

        // SavePhoto lights the camera tab and SaveVideo lights the video tab; every other setting,
        // including nested pages such as Grid, lights the common tab.
        var (imageFilter, videoFilter, commonFilter) = when (setting) {
            DJICameraSetting.Image, DJICameraSetting.SavePhoto -> {
                Triple(activeColor, inactiveColor, inactiveColor)
            }
            DJICameraSetting.Video, DJICameraSetting.SaveVideo -> {
                Triple(inactiveColor, activeColor, inactiveColor)
            }
            else -> {
                Triple(inactiveColor, inactiveColor, activeColor)
            }
        }

        // Disabled wins over active: with setting Image and Image in the disabled list, the camera
        // tab gets the 10% color even though it is current.
        if (disabled.contains(DJICameraSetting.Image)) {
            imageFilter = disabledColor
        }

        if (disabled.contains(DJICameraSetting.Video)) {
            videoFilter = disabledColor
        }

        if (disabled.contains(DJICameraSetting.Common)) {
            commonFilter = disabledColor
        }

        // MULTIPLY tints each icon by the chosen white, so full white keeps the icon as drawn and
        // the 33% and 10% whites dim it.
        cameraButton.setColorFilter(imageFilter, PorterDuff.Mode.MULTIPLY)
        videoButton.setColorFilter(videoFilter, PorterDuff.Mode.MULTIPLY)
        commonButton.setColorFilter(commonFilter, PorterDuff.Mode.MULTIPLY)

        val transaction = childFragmentManager.beginTransaction()
        // The when has no else, so each DJICameraSetting needs its own branch here or this
        // expression will not compile; a new fragment instance is built even when the setting has
        // not changed.
        val fragment = when (setting) {
            DJICameraSetting.Image -> ImageFragment()
            DJICameraSetting.SavePhoto -> SavePhotoFragment()
            DJICameraSetting.Video -> VideoFragment()
            DJICameraSetting.SaveVideo -> SaveVideoFragment()
            DJICameraSetting.Common -> CameraCommonFragment()
            DJICameraSetting.NightMode -> NightModeFragment()
            DJICameraSetting.Grid -> GridFragment()
            DJICameraSetting.ImageFormat -> ImageFormatFragment()
            DJICameraSetting.LaserModule -> LaserModuleFragment()
            DJICameraSetting.CustomizeTimestamp -> CustomizeTimestampFragment()
        }

        // Nested settings show a title bar with a back button instead of the tab actions
        if (setting.nested) {
            // The string resource in title is used when present, otherwise the tag; if both are
            // null, !! throws.
            titleView.text = (if (setting.title != null) requireContext().getString(setting.title) else setting.tag)!!

            // INVISIBLE rather than GONE keeps the hidden row's space, so the header and tab row
            // can share one place without shifting the layout.
            actionsContainer.visibility = View.INVISIBLE
            titleContainer.visibility = View.VISIBLE
        } else {
            titleContainer.visibility = View.INVISIBLE
            actionsContainer.visibility = View.VISIBLE
        }

        transaction.setReorderingAllowed(true)
        // The setting's tag becomes the fragment tag, so the shown page can later be found by that
        // tag.
        transaction.replace(fragmentContainerView.id, fragment, setting.tag)
        transaction.commit()
    }

    fun gotoSaveMediaFragment() {
        // The mode is read once at call time; only VIDEO_NORMAL leads to SaveVideo, and any other
        // value, null included, leads to SavePhoto.
        val mode = viewModel.cameraMode.value
        val setting = when (mode) {
            CameraMode.VIDEO_NORMAL -> DJICameraSetting.SaveVideo
            else -> DJICameraSetting.SavePhoto
        }
        viewModel.navigate(setting)
    }

    fun gotoCameraSettings() {
        val mode = viewModel.cameraMode.value
        // Same mapping as gotoSaveMediaFragment, but to the main Video or Image page.
        val setting = when (mode) {
            CameraMode.VIDEO_NORMAL -> DJICameraSetting.Video
            else -> DJICameraSetting.Image
        }
        viewModel.navigate(setting)
    }
}
