/*
 * Declares the Dagger graph for the MSDK feature. It takes app-level bindings from a
 * FeatureEntryPoint, adds bindings from MSDKModule, ViewModelModule and FlavorModule, and exposes
 * them in three ways. FeatureComponentHolder builds one instance through the Builder, and
 * featureViewModel passes viewModels() to a DaggerViewModelFactory so ViewModels are created
 * through the AndroidX store. The inject methods fill @Inject members of objects created outside
 * Dagger, and the provide methods hand out single bindings directly. The Builder must receive the
 * entry point before build(), because every binding from the app graph reaches this component
 * through it.
 */
package ai.evtalix.msdk.di

import ai.evtalix.aircontrol2.di.FeatureEntryPoint
import ai.evtalix.msdk.MSDKConnectionActivity
import ai.evtalix.msdk.MSDKViewModel
import ai.evtalix.msdk.feature.firmware_upgrade.view.FirmwareUpgradeViewModel
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyDialogViewModel
import ai.evtalix.msdk.features.camera_settings.view.CameraViewModel
import ai.evtalix.msdk.features.dji_settings.fragment.FlycMenuFragment
import ai.evtalix.msdk.features.dji_settings.fragment.led_menu.LedMenuViewModel
import ai.evtalix.msdk.features.dji_settings.view.controls.customize_buttons.CustomizeButtonsViewModel
import ai.evtalix.msdk.features.dji_settings.view.controls.modal.DJIActionViewModel
import ai.evtalix.msdk.features.dji_settings.view.joystick.JoystickModeViewModel
import ai.evtalix.msdk.features.flight_plan.FlightPlanLibraryViewModel
import ai.evtalix.msdk.features.link_rc.view.LinkRcViewModel
import ai.evtalix.msdk.features.media_library.MediaLibraryViewModel
import ai.evtalix.msdk.features.media_library.components.aircraft_video_playback.AircraftVideoPlaybackViewModel
import ai.evtalix.msdk.features.media_library.components.device_video_playback.DeviceVideoPlaybackViewModel
import ai.evtalix.msdk.features.media_library.components.preview.MediaPreviewViewModel
import ai.evtalix.msdk.features.media_library.components.stack.StackMediaViewModel
import ai.evtalix.msdk.features.pilot.LivestreamViewModel
import ai.evtalix.msdk.features.pilot.PilotMapViewModel
import ai.evtalix.msdk.features.pilot.PilotViewModel
import ai.evtalix.msdk.ui.dji.camera_capture.shoot_photo.ShootPhotoWidgetModel
import ai.evtalix.msdk.ui.dji.camera_selectors.CameraSelectorWidget
import ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution.VideoResolutionWidgetModel
import ai.evtalix.msdk.ui.dji.camera_stream.CameraStreamViewModel
import ai.evtalix.msdk.ui.dji.flight_assist.FlightAssistToggleWidgetModel
import ai.evtalix.msdk.ui.dji.focus_mode.FocusModeWidgetModel
import ai.evtalix.msdk.ui.dji.gain_expo.GainExpoViewModel
import ai.evtalix.msdk.ui.dji.hd_menu.HDMenuViewModel
import ai.evtalix.msdk.ui.dji.image_format.ImageFormatWidgetModel
import ai.evtalix.msdk.ui.dji.manual_focus.ManualFocusWidget
import ai.evtalix.msdk.ui.dji.manual_focus.ManualFocusWidgetModel
import ai.evtalix.msdk.ui.dji.megaphone.settings.MegaphoneSettingsViewModel
import ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.SavedAudioViewModel
import ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog.ImportAudioDialogViewModel
import ai.evtalix.msdk.ui.dji.megaphone.settings.tts.MegaphoneTTSViewModel
import ai.evtalix.msdk.ui.dji.obstacle_settings.ObstacleAvoidanceViewModel
import ai.evtalix.msdk.ui.dji.obstacle_settings.components.obstacle_slider.ObstacleSliderGroupViewModel
import ai.evtalix.msdk.ui.dji.rtk_connection.RtkMenuViewModel
import ai.evtalix.msdk.ui.dji.storage.CameraConfigStorageWidgetModel
import androidx.lifecycle.ViewModel
import dagger.Component
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Listing FeatureEntryPoint as a dependency turns each of its provision methods into a binding
 * here. If a module needs a type that neither the modules nor the entry point supply, the graph
 * fails at compile time rather than at runtime.
 */
@Component(
    dependencies = [FeatureEntryPoint::class],
    modules = [
        MSDKModule::class,
        ViewModelModule::class,
        FlavorModule::class
    ]
)
@Singleton
interface FeatureComponent {
    fun inject(fragment: FlycMenuFragment)
    fun inject(model: ShootPhotoWidgetModel)
    fun inject(widget: CameraSelectorWidget)
    fun inject(model: VideoResolutionWidgetModel)
    fun inject(model: FlightAssistToggleWidgetModel)
    fun inject(model: FocusModeWidgetModel)
    fun inject(model: ImageFormatWidgetModel)
    /**
     * The widget and its model each need their own call, because injecting one leaves the other's
     * fields unset.
     */
    fun inject(model: ManualFocusWidget)
    fun inject(model: ManualFocusWidgetModel)
    fun inject(model: CameraConfigStorageWidgetModel)
    /**
     * The activity instance is created by the system, not by Dagger, so its fields are only set
     * through this call.
     */
    fun inject(activity: MSDKConnectionActivity)

    @Component.Builder
    interface Builder {
        // Supplies the app-level entry point whose provision methods back this component's
        // dependency bindings. FeatureComponentHolder obtains it from the Hilt application
        // component.
        fun featureEntryPoint(featureEntryPoint: FeatureEntryPoint): Builder

        // Because the entry point is a required component dependency, the generated build() throws
        // IllegalStateException if featureEntryPoint was not called first.
        fun build(): FeatureComponent
    }

    // Exposes the multibound ViewModel map for DaggerViewModelFactory.
    fun viewModels(): Map<Class<out androidx.lifecycle.ViewModel>, Provider<androidx.lifecycle.ViewModel>>

    // Explicit provision methods for each ViewModel
    fun provideAircraftVideoPlaybackViewModel(): ai.evtalix.msdk.features.media_library.components.aircraft_video_playback.AircraftVideoPlaybackViewModel
    /**
     * A direct call returns whatever instance the binding yields, outside any ViewModelStore. The
     * framework will not call onCleared on it, and it is not kept across configuration changes.
     * featureViewModel goes through viewModels() instead.
     */
    fun provideCameraStreamViewModel(): ai.evtalix.msdk.ui.dji.camera_stream.CameraStreamViewModel
    fun provideCameraViewModel(): ai.evtalix.msdk.features.camera_settings.view.CameraViewModel
    fun provideCustomizeButtonsViewModel(): ai.evtalix.msdk.features.dji_settings.view.controls.customize_buttons.CustomizeButtonsViewModel
    fun provideDevicePlaybackViewModel(): ai.evtalix.msdk.features.media_library.components.device_video_playback.DeviceVideoPlaybackViewModel
    fun provideDJIActionViewModel(): ai.evtalix.msdk.features.dji_settings.view.controls.modal.DJIActionViewModel
    fun provideFirmwareUpgradeViewModel(): ai.evtalix.msdk.feature.firmware_upgrade.view.FirmwareUpgradeViewModel
    fun provideFlightPlanLibraryViewModel(): ai.evtalix.msdk.features.flight_plan.FlightPlanLibraryViewModel
    fun provideGainExpoViewModel(): ai.evtalix.msdk.ui.dji.gain_expo.GainExpoViewModel
    fun provideHDMenuViewModel(): ai.evtalix.msdk.ui.dji.hd_menu.HDMenuViewModel
    fun provideImportAudioViewModel(): ai.evtalix.msdk.ui.dji.megaphone.settings.import_dialog.ImportAudioDialogViewModel
    fun provideJoystickModeViewModel(): ai.evtalix.msdk.features.dji_settings.view.joystick.JoystickModeViewModel
    fun provideLedMenuViewModel(): ai.evtalix.msdk.features.dji_settings.fragment.led_menu.LedMenuViewModel
    fun provideLinkRCViewModel(): ai.evtalix.msdk.features.link_rc.view.LinkRcViewModel
    fun provideLivestreamViewModel(): ai.evtalix.msdk.features.pilot.LivestreamViewModel
    fun provideMediaLibraryViewModel(): ai.evtalix.msdk.features.media_library.MediaLibraryViewModel
    fun provideMediaPreviewViewModel(): ai.evtalix.msdk.features.media_library.components.preview.MediaPreviewViewModel
    fun provideMegaphoneSettingsViewModel(): ai.evtalix.msdk.ui.dji.megaphone.settings.MegaphoneSettingsViewModel
    fun provideMegaphoneTTSViewModel(): ai.evtalix.msdk.ui.dji.megaphone.settings.tts.MegaphoneTTSViewModel
    // For the base app's entry point (MSDKEntryPointImp.HiltDeps).
    fun djiManager(): ai.evtalix.msdk.managers.DJIManager
    fun provideMSDKViewModel(): ai.evtalix.msdk.MSDKViewModel
    fun provideObstacleAvoidanceViewModel(): ai.evtalix.msdk.ui.dji.obstacle_settings.ObstacleAvoidanceViewModel
    fun provideObstacleSliderGroupViewModel(): ai.evtalix.msdk.ui.dji.obstacle_settings.components.obstacle_slider.ObstacleSliderGroupViewModel
    fun providePilotMapViewModel(): ai.evtalix.msdk.features.pilot.PilotMapViewModel
    fun providePilotViewModel(): ai.evtalix.msdk.features.pilot.PilotViewModel
    fun provideRtkMenuViewModel(): ai.evtalix.msdk.ui.dji.rtk_connection.RtkMenuViewModel
    fun provideSavedAudioViewModel(): ai.evtalix.msdk.ui.dji.megaphone.settings.audio_files.SavedAudioViewModel
    fun provideStackMediaViewModel(): ai.evtalix.msdk.features.media_library.components.stack.StackMediaViewModel
    fun provideWarrantyDialogViewModel(): ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyDialogViewModel
}
