/*
 * Builds the common camera settings screen as a column of key/value rows and sends each row's
 * input to a fragment-scoped CameraViewModel. onCreateView inflates the layout, stores each row
 * binding, sets its label and attaches its listener. Switch rows do not set their own checked
 * state: a touch asks the view model to toggle, and onResume starts collectors that write the
 * observed value into isChecked and a busy flag into isClickable. Chevron rows call navigate with
 * a DJICameraSetting, and the folder and format rows open dialogs. onCreateView must run before
 * onResume, because the collectors write into the bindings it assigns.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.databinding.FragmentCameraCommonSettingsBinding
import ai.evtalix.msdk.databinding.ItemDjiKeyValueBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.camera_settings.model.DJICameraSetting
import ai.evtalix.msdk.features.camera_settings.view.CameraViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Controls common camera settings such as auto manage folder creation, watermarking,
 * erasing SD card and such
 */
class CameraCommonFragment : Fragment() {

    private lateinit var binding: FragmentCameraCommonSettingsBinding
    /**
     * viewModels scopes this model to the fragment, so each fragment instance gets its own
     * CameraViewModel, built by the feature component.
     */
    val viewModel by viewModels<CameraViewModel> {
        // The factory never looks at modelClass, so the unchecked cast holds only because
        // provideCameraViewModel returns a CameraViewModel.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FeatureComponentHolder.get(requireContext()).provideCameraViewModel() as T
        }
    }
    /**
     * All of these are assigned in onCreateView, and reading one earlier throws
     * UninitializedPropertyAccessException. The non-private ones can also be reached by the
     * collectors that receive this fragment in onResume.
     */
    lateinit var timestamp: ItemDjiKeyValueBinding
    lateinit var timestampCustomize: ItemDjiKeyValueBinding
    lateinit var ledOff: ItemDjiKeyValueBinding
    lateinit var autoFCCSwitch: ItemDjiKeyValueBinding
    lateinit var nightSceneMode: ItemDjiKeyValueBinding
    lateinit var videoCaption: ItemDjiKeyValueBinding
    lateinit var mechanicalSwitch: ItemDjiKeyValueBinding
    lateinit var lockGimbal: ItemDjiKeyValueBinding
    lateinit var thermalSuperResolutionSwitch: ItemDjiKeyValueBinding
    lateinit var dewarpingSwitch: ItemDjiKeyValueBinding
    private lateinit var laserModule: ItemDjiKeyValueBinding
    private lateinit var grid: ItemDjiKeyValueBinding
    private lateinit var createFolder: ItemDjiKeyValueBinding
    private lateinit var resetCameraSettings: ItemDjiKeyValueBinding
    private lateinit var formatMemoryCard: ItemDjiKeyValueBinding

    //region -------------------- Lifecycle --------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentCameraCommonSettingsBinding.inflate(inflater, container, false)
        createFolder = binding.createFolder
        videoCaption = binding.videoCaption
        ledOff = binding.ledOff
        nightSceneMode = binding.nightScene
        lockGimbal = binding.lockGimbal
        timestamp = binding.timestamp
        timestampCustomize = binding.timestampCustomize
        grid = binding.grid
        laserModule = binding.laserModule
        resetCameraSettings = binding.resetCameraSettings
        formatMemoryCard = binding.formatMemoryCard
        mechanicalSwitch = binding.mechanicalSwitch
        autoFCCSwitch = binding.autoFcc
        thermalSuperResolutionSwitch = binding.thermalSuperResSwitch
        dewarpingSwitch = binding.dewarpingSwitch

        createFolder.key.setText(
            requireContext().getString(ai.evtalix.aircontrol2.R.string.create_folder)
        )
        createFolder.container.setOnClickListener {
            // This dialog is shown on the activity's fragment manager rather than
            // childFragmentManager, so its lifetime is tied to the activity.
            CreateFolderDialogFragment().show(
                requireActivity().supportFragmentManager, "CreateFolderDialogFragm"
            )
        }

        videoCaption.key.setText(requireContext().getString(ai.evtalix.aircontrol2.R.string.video_caption))
        videoCaption.djiSwitch.visibility = View.VISIBLE
        // Each switch row follows the same pattern. On touch, the switch becomes non-clickable and
        // a toggle is requested. The matching vBusy collector in onResume makes it clickable
        // again, and observe() sets the real checked state. Returning false lets the touch reach
        // the switch's own handling.
        videoCaption.djiSwitch.setOnTouchListener { _, _ ->
            videoCaption.djiSwitch.isClickable = false
            viewModel.toggleVideoCaption()
            false
        }

        ledOff.key.setText(requireContext().getString(ai.evtalix.aircontrol2.R.string.led_off))
        ledOff.djiSwitch.visibility = View.VISIBLE
        ledOff.djiSwitch.setOnTouchListener { _, _ ->
            ledOff.djiSwitch.isClickable = false
            viewModel.toggleLedsOffWhileShooting()
            false
        }

        nightSceneMode.key.setText(
            requireContext().getString(ai.evtalix.aircontrol2.R.string.night_scene_mode)
        )
        // The chevron is shown, but no listener is attached in this method.
        nightSceneMode.chevron.visibility = View.VISIBLE

        lockGimbal.key.setText(requireContext().getString(ai.evtalix.aircontrol2.R.string.lock_gimbal))
        lockGimbal.djiSwitch.visibility = View.VISIBLE
        lockGimbal.djiSwitch.setOnTouchListener { _, _ ->
            lockGimbal.djiSwitch.isClickable = false
            viewModel.toggleLockGimbalWhileShooting()
            false
        }

        timestamp.key.setText(requireContext().getString(ai.evtalix.aircontrol2.R.string.timestamp))
        timestamp.djiSwitch.visibility = View.VISIBLE
        timestamp.djiSwitch.setOnTouchListener { _, _ ->
            timestamp.djiSwitch.isClickable = false
            viewModel.toggleWatermarkEnabled()
            false
        }

        grid.key.setText(requireContext().getString(ai.evtalix.aircontrol2.R.string.grid))
        grid.chevron.visibility = View.VISIBLE
        grid.container.setOnClickListener {
            viewModel.navigate(DJICameraSetting.Grid)
        }

        dewarpingSwitch.key.setText(requireContext().getString(ai.evtalix.aircontrol2.R.string.dewarping))
        dewarpingSwitch.djiSwitch.visibility = View.VISIBLE
        // This is read once when the view is created and is not refreshed afterwards.
        dewarpingSwitch.djiSwitch.isEnabled = viewModel.isDewarpingSwitchEnabled
        // Unlike the other switches, dewarping reacts to checked changes and not to touches. This
        // means the programmatic isChecked writes from the dewarpingEnabled collector also reach
        // this listener.
        dewarpingSwitch.djiSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setDewarping(enabled = isChecked)
            // Revert the switch when the setting was not applied
            if (viewModel.isDewarpingEnabled != isChecked) {
                // Setting isChecked inside its own change listener fires the listener again with
                // the reverted value, which calls setDewarping a second time.
                dewarpingSwitch.djiSwitch.isChecked = !isChecked
            }
            // The alert appears only when the switch is turned off while the flag is still set.
            // Tapping the positive button clears the flag, so later turn-offs skip the alert for
            // as long as this view model lives.
            if (!isChecked && viewModel.shouldShowDewarpingAlert) {
                // This dialog is attached to childFragmentManager, so it belongs to this fragment
                // and not to the activity.
                DjiAlertDialogWithMessageFragmentAdapter(
                    title = "Dewarping",
                    message = "Dewarping is not supported while using Thermal Spot Measurement. Please ensure Dewarping is turned back on before using and measurements are handled in split mode.",
                    onPositive = {
                        viewModel.shouldShowDewarpingAlert = false
                    }
                ).show(childFragmentManager, "Dewarping Alert")
            }
        }

        laserModule.key.setText(requireContext().getString(ai.evtalix.aircontrol2.R.string.laser_module))
        laserModule.chevron.visibility = View.VISIBLE
        laserModule.container.setOnClickListener {
            viewModel.navigate(DJICameraSetting.LaserModule)
        }

        mechanicalSwitch.key.setText(
            requireContext().getString(ai.evtalix.aircontrol2.R.string.mechanical_shutter)
        )
        mechanicalSwitch.djiSwitch.visibility = View.VISIBLE
        mechanicalSwitch.djiSwitch.setOnTouchListener { _, _ ->
            mechanicalSwitch.djiSwitch.isClickable = false
            viewModel.toggleMechanicalEnabled()
            false
        }

        autoFCCSwitch.key.setText(requireContext().getString(ai.evtalix.aircontrol2.R.string.auto_ffc))
        autoFCCSwitch.djiSwitch.visibility = View.VISIBLE
        autoFCCSwitch.djiSwitch.setOnTouchListener { _, _ ->
            autoFCCSwitch.djiSwitch.isClickable = false
            viewModel.toggleAutoFFC()
            false
        }

        thermalSuperResolutionSwitch.key.setText(
            requireContext().getString(ai.evtalix.aircontrol2.R.string.thermal_super_res)
        )
        thermalSuperResolutionSwitch.djiSwitch.visibility = View.VISIBLE
        thermalSuperResolutionSwitch.djiSwitch.setOnTouchListener { _, _ ->
            thermalSuperResolutionSwitch.djiSwitch.isClickable = false
            viewModel.toggleThermalSuperRes()
            false
        }

        resetCameraSettings.key.setText(
            requireContext().getString(ai.evtalix.aircontrol2.R.string.reset_camera_settings)
        )
        // Unlike formatting, the reset runs straight away with no confirmation dialog.
        resetCameraSettings.container.setOnClickListener {
            viewModel.resetCameraSettings()
        }

        formatMemoryCard.key.setText(
            requireContext().getString(ai.evtalix.aircontrol2.R.string.format_sd_card)
        )
        // formatSdCard is called only from the positive button. Cancel, back or an outside tap all
        // dismiss the dialog without formatting, since setCancelable is true and the negative
        // listener is null.
        formatMemoryCard.container.setOnClickListener {
            AlertDialog.Builder(
                requireContext(),
                R.style.UXSDKDialogTheme
            )
                .apply {
                    setIcon(R.drawable.uxsdk_ic_alert_yellow)
                    setTitle(R.string.uxsdk_alert)
                    setCancelable(true)
                    setMessage(R.string.uxsdk_sd_card_format_confirmation)
                    setPositiveButton(
                        getString(R.string.uxsdk_app_ok)
                    ) { _, _ ->
                        viewModel.formatSdCard()
                    }
                    setNegativeButton(getString(R.string.uxsdk_app_cancel), null)
                }.show()
        }

        // The root is returned only after every row is wired, so the collectors in onResume find
        // all bindings assigned.
        return binding.root
    }

    /**
     * onResume runs on every resume, so the block below and each collector inside it is started
     * again each time.
     */
    override fun onResume() {
        super.onResume()

        // switch states
        lifecycleScope.launchUntilPaused(this) {
            // Setting isChecked from code does not invoke the touch listeners set in onCreateView,
            // so these updates do not request another toggle.
            launch { DJICamera.mechanicalShutter.observe().collect { mechanicalSwitch.djiSwitch.isChecked = it } }
            // This restores clickability. When vBusy emits false after a toggle completes,
            // isClickable goes back to true, which undoes the isClickable = false set on touch.
            launch { DJICamera.mechanicalShutter.vBusy.collect { mechanicalSwitch.djiSwitch.isClickable = !it } }
            // Each of these setting pairs drives one row. observe() supplies the checked value and
            // vBusy blocks input while a change is pending.
            launch { DJICamera.timestample.observe().collect { timestamp.djiSwitch.isChecked = it } }
            launch { DJICamera.timestample.vBusy.collect { timestamp.djiSwitch.isClickable = !it } }
            launch { DJICamera.saveWatermarkInfo.observe().collect { videoCaption.djiSwitch.isChecked = it } }
            launch { DJICamera.saveWatermarkInfo.vBusy.collect { videoCaption.djiSwitch.isClickable = !it } }
            launch { DJICamera.autoFocusCalibration.observe().collect { autoFCCSwitch.djiSwitch.isChecked = it } }
            launch { DJICamera.autoFocusCalibration.vBusy.collect { autoFCCSwitch.djiSwitch.isClickable = !it } }
            launch { DJICamera.superResEnabled.observe().collect { thermalSuperResolutionSwitch.djiSwitch.isChecked = it } }
            launch { DJICamera.superResEnabled.vBusy.collect { thermalSuperResolutionSwitch.djiSwitch.isClickable = !it } }
            // The dewarping row shows the lens its switch writes (the camera manager's), so setting it
            // from the aircraft's value finds nothing to change and writes nothing.
            launch { viewModel.dewarpingEnabled.collect { dewarpingSwitch.djiSwitch.isChecked = it } }
            // Clickability comes from DJICamera.dewarpingEnabled, while the checked value comes
            // from the view model's flow.
            launch { DJICamera.dewarpingEnabled.vBusy.collect { dewarpingSwitch.djiSwitch.isClickable = !it } }
            // Rows shown, labelled and wired by camera type, lens and mode (the *Collector files);
            // the night scene and customize timestamp rows get their click listeners here.
            launch { collectCameraType() }
            launch { collectWatermarkEnabled() }
            launch { collectLedsOffWhileShooting() }
            launch { collectLockGimbalWhileShooting() }
            // Each collector is given the fragment itself, so it can reach the row bindings that
            // are not private.
            launch { AircraftLensCollector(this@CameraCommonFragment).observe() }
            launch { CameraTypeLensCollector(this@CameraCommonFragment).observe() }
            launch { LensModeCollector(this@CameraCommonFragment).observe() }
        }
    }

    companion object {
        private const val TAG = "CameraCommonFragment"
    }
}
