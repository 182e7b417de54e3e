// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.camera.CameraExposureMode;
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation;
import dji.sdk.keyvalue.value.camera.CameraFocusMode;
import dji.sdk.keyvalue.value.camera.CameraMeteringMode;
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType;
import dji.sdk.keyvalue.value.camera.PhotoRatio;
import dji.sdk.keyvalue.value.camera.VideoFileFormat;
import dji.sdk.keyvalue.value.camera.WatermarkDisplayContentSettings;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.camera.CameraMode;
import dji.sdk.keyvalue.value.camera.CameraNightSceneMode;
import dji.sdk.keyvalue.value.camera.CameraThermalPalette;
import dji.sdk.keyvalue.value.camera.CameraType;
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo;
import dji.sdk.keyvalue.value.camera.LaserWorkMode;
import dji.sdk.keyvalue.value.camera.PhotoFileFormat;
import dji.sdk.keyvalue.value.camera.ThermalAreaMetersureTemperature;
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode;
import dji.sdk.keyvalue.value.camera.ThermalGainMode;
import dji.sdk.keyvalue.value.camera.ThermalGainModeTemperatureRange;
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition;
import dji.sdk.keyvalue.value.camera.ThermalTemperatureMeasureMode;
import dji.sdk.keyvalue.value.camera.VideoResolutionFrameRate;
import dji.sdk.keyvalue.value.camera.ZoomRatiosRange;
import dji.sdk.keyvalue.value.common.DoublePoint2D;
import dji.sdk.keyvalue.value.common.DoubleRect;
import java.util.List;
import dji.sdk.keyvalue.value.camera.CameraAperture;
import dji.sdk.keyvalue.value.camera.CameraISO;
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed;
import dji.sdk.keyvalue.value.camera.CameraStreamSettingsInfo;
import dji.sdk.keyvalue.value.camera.PhotoIntervalShootSettings;

/** Camera keys; most hold one value per lens. */
public class CameraKey {
    public static final DJIKeyInfo<Integer> KeyCameraFocusRingValue = DJIKeyInfo.lens("KeyCameraFocusRingValue");
    public static final DJIKeyInfo<CameraMode> KeyCameraMode = DJIKeyInfo.state("KeyCameraMode");
    public static final DJIKeyInfo<CameraNightSceneMode> KeyCameraNightSceneMode = DJIKeyInfo.lens("KeyCameraNightSceneMode");
    public static final DJIKeyInfo<CameraType> KeyCameraType = DJIKeyInfo.state("KeyCameraType");
    public static final DJIKeyInfo<Boolean> KeyConnection = DJIKeyInfo.state("KeyConnection");
    public static final DJIKeyInfo<CameraExposureMode> KeyExposureMode = DJIKeyInfo.lens("KeyExposureMode");
    public static final DJIKeyInfo<List<CameraExposureMode>> KeyExposureModeRange = DJIKeyInfo.lens("KeyExposureModeRange");
    public static final DJIKeyInfo<Boolean> KeyIRCutEnabled = DJIKeyInfo.lens("KeyIRCutEnabled");
    public static final DJIKeyInfo<Boolean> KeyIsRecording = DJIKeyInfo.state("KeyIsRecording");
    public static final DJIKeyInfo<Boolean> KeyIsTakingPhoto = DJIKeyInfo.state("KeyIsTakingPhoto");
    public static final DJIKeyInfo<LaserWorkMode> KeyLaserWorkMode = DJIKeyInfo.state("KeyLaserWorkMode");
    public static final DJIKeyInfo<Boolean> KeyLinkZoomEnabled = DJIKeyInfo.state("KeyLinkZoomEnabled");
    public static final DJIKeyInfo<GeneratedMediaFileInfo> KeyNewlyGeneratedMediaFile = DJIKeyInfo.event("KeyNewlyGeneratedMediaFile");
    public static final DJIKeyInfo<List<PhotoFileFormat>> KeyPhotoFileFormatRange = DJIKeyInfo.lens("KeyPhotoFileFormatRange");
    public static final DJIKeyInfo<ThermalDisplayMode> KeyThermalDisplayMode = DJIKeyInfo.lens("KeyThermalDisplayMode");
    public static final DJIKeyInfo<ThermalGainMode> KeyThermalGainMode = DJIKeyInfo.lens("KeyThermalGainMode");
    public static final DJIKeyInfo<ThermalGainModeTemperatureRange> KeyThermalGainModeTemperatureRange = DJIKeyInfo.lens("KeyThermalGainModeTemperatureRange");
    public static final DJIKeyInfo<Double> KeyThermalGlobalMaxTemperature = DJIKeyInfo.lens("KeyThermalGlobalMaxTemperature");
    public static final DJIKeyInfo<Double> KeyThermalGlobalMinTemperature = DJIKeyInfo.lens("KeyThermalGlobalMinTemperature");
    public static final DJIKeyInfo<Boolean> KeyThermalIsothermEnabled = DJIKeyInfo.lens("KeyThermalIsothermEnabled");
    public static final DJIKeyInfo<ThermalPIPPosition> KeyThermalPIPPosition = DJIKeyInfo.lens("KeyThermalPIPPosition");
    public static final DJIKeyInfo<CameraThermalPalette> KeyThermalPalette = DJIKeyInfo.lens("KeyThermalPalette");
    public static final DJIKeyInfo<DoubleRect> KeyThermalRegionMetersureArea = DJIKeyInfo.lens("KeyThermalRegionMetersureArea");
    public static final DJIKeyInfo<ThermalAreaMetersureTemperature> KeyThermalRegionMetersureTemperature = DJIKeyInfo.lens("KeyThermalRegionMetersureTemperature");
    public static final DJIKeyInfo<DoublePoint2D> KeyThermalSpotMetersurePoint = DJIKeyInfo.lens("KeyThermalSpotMetersurePoint");
    public static final DJIKeyInfo<Double> KeyThermalSpotMetersureTemperature = DJIKeyInfo.lens("KeyThermalSpotMetersureTemperature");
    public static final DJIKeyInfo<ThermalTemperatureMeasureMode> KeyThermalTemperatureMeasureMode = DJIKeyInfo.lens("KeyThermalTemperatureMeasureMode");
    public static final DJIKeyInfo<Double> KeyThermalZoomRatios = DJIKeyInfo.lens("KeyThermalZoomRatios");
    public static final DJIKeyInfo<ZoomRatiosRange> KeyThermalZoomRatiosRange = DJIKeyInfo.lens("KeyThermalZoomRatiosRange");
    public static final DJIKeyInfo<VideoResolutionFrameRate> KeyVideoResolutionFrameRate = DJIKeyInfo.lens("KeyVideoResolutionFrameRate");
    public static final DJIKeyInfo<List<VideoResolutionFrameRate>> KeyVideoResolutionFrameRateRange = DJIKeyInfo.lens("KeyVideoResolutionFrameRateRange");
    public static final DJIKeyInfo<Boolean> KeyAELockEnabled = DJIKeyInfo.lens("KeyAELockEnabled");
    public static final DJIKeyInfo<CameraFocusMode> KeyCameraFocusMode = DJIKeyInfo.lens("KeyCameraFocusMode");
    public static final DJIKeyInfo<Integer> KeyCameraFocusRingMaxValue = DJIKeyInfo.lens("KeyCameraFocusRingMaxValue");
    public static final DJIKeyInfo<Integer> KeyCameraFocusRingMinValue = DJIKeyInfo.lens("KeyCameraFocusRingMinValue");
    public static final DJIKeyInfo<DoublePoint2D> KeyCameraFocusTarget = DJIKeyInfo.lens("KeyCameraFocusTarget");
    public static final DJIKeyInfo<CameraMeteringMode> KeyCameraMeteringMode = DJIKeyInfo.lens("KeyCameraMeteringMode");
    /** Which lens the camera streams (and so shoots with). */
    public static final DJIKeyInfo<CameraVideoStreamSourceType> KeyCameraVideoStreamSource = DJIKeyInfo.state("KeyCameraVideoStreamSource");
    public static final DJIKeyInfo<Integer> KeyCameraZoomFocalLength = DJIKeyInfo.lens("KeyCameraZoomFocalLength");
    public static final DJIKeyInfo<Double> KeyCameraZoomRatios = DJIKeyInfo.lens("KeyCameraZoomRatios");
    public static final DJIKeyInfo<ZoomRatiosRange> KeyCameraZoomRatiosRange = DJIKeyInfo.lens("KeyCameraZoomRatiosRange");
    /** The folder new media files go into on the SD card. */
    public static final DJIKeyInfo<String> KeyCustomExpandDirectoryName = DJIKeyInfo.state("KeyCustomExpandDirectoryName");
    public static final DJIKeyInfo<Boolean> KeyDewarpingEnabled = DJIKeyInfo.lens("KeyDewarpingEnabled");
    public static final DJIKeyInfo<CameraExposureCompensation> KeyExposureCompensation = DJIKeyInfo.lens("KeyExposureCompensation");
    public static final DJIKeyInfo<List<CameraExposureCompensation>> KeyExposureCompensationRange = DJIKeyInfo.lens("KeyExposureCompensationRange");
    /**
     * This stub types the parameter as EmptyMsg, so no storage location can be passed; in DJI's
     * Mobile SDK the format action takes a CameraStorageLocation naming the storage to format.
     */
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyFormatStorage = new DJIActionKeyInfo<>("KeyFormatStorage");
    public static final DJIKeyInfo<Boolean> KeyLEDAutoTurnOffEnabled = DJIKeyInfo.state("KeyLEDAutoTurnOffEnabled");
    public static final DJIKeyInfo<Boolean> KeyLockGimbalDuringShootPhotoEnabled = DJIKeyInfo.state("KeyLockGimbalDuringShootPhotoEnabled");
    public static final DJIKeyInfo<Boolean> KeyMechanicalShutterEnabled = DJIKeyInfo.lens("KeyMechanicalShutterEnabled");
    public static final DJIKeyInfo<PhotoFileFormat> KeyPhotoFileFormat = DJIKeyInfo.lens("KeyPhotoFileFormat");
    public static final DJIKeyInfo<PhotoRatio> KeyPhotoRatio = DJIKeyInfo.state("KeyPhotoRatio");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyResetCameraSetting = new DJIActionKeyInfo<>("KeyResetCameraSetting");
    public static final DJIKeyInfo<Boolean> KeyThermalAutoFFCEnabled = DJIKeyInfo.lens("KeyThermalAutoFFCEnabled");
    public static final DJIKeyInfo<Boolean> KeyThermalSuperResolutionEnabled = DJIKeyInfo.lens("KeyThermalSuperResolutionEnabled");
    public static final DJIKeyInfo<Boolean> KeyVideoCaptionEnabled = DJIKeyInfo.state("KeyVideoCaptionEnabled");
    public static final DJIKeyInfo<VideoFileFormat> KeyVideoFileFormat = DJIKeyInfo.state("KeyVideoFileFormat");
    public static final DJIKeyInfo<Boolean> KeyWatermarkEnabled = DJIKeyInfo.state("KeyWatermarkEnabled");
    public static final DJIKeyInfo<WatermarkDisplayContentSettings> KeyWatermarkDisplayContentSettings = DJIKeyInfo.state("KeyWatermarkDisplayContentSettings");
    public static final DJIKeyInfo<String> KeyWatermarkUserCustomInfo = DJIKeyInfo.state("KeyWatermarkUserCustomInfo");
    /** The lenses the camera can stream, and which of them photos and videos are saved from. */
    public static final DJIKeyInfo<List<CameraVideoStreamSourceType>> KeyCameraVideoStreamSourceRange = DJIKeyInfo.state("KeyCameraVideoStreamSourceRange");
    public static final DJIKeyInfo<CameraStreamSettingsInfo> KeyCaptureCameraStreamSettings = DJIKeyInfo.state("KeyCaptureCameraStreamSettings");
    public static final DJIKeyInfo<CameraStreamSettingsInfo> KeyRecordCameraStreamSettings = DJIKeyInfo.state("KeyRecordCameraStreamSettings");
    public static final DJIKeyInfo<PhotoIntervalShootSettings> KeyPhotoIntervalShootSettings = DJIKeyInfo.state("KeyPhotoIntervalShootSettings");
    /** Isotherm bounds in degrees Celsius. */
    public static final DJIKeyInfo<Integer> KeyThermalIsothermLowerValue = DJIKeyInfo.lens("KeyThermalIsothermLowerValue");
    public static final DJIKeyInfo<Integer> KeyThermalIsothermUpperValue = DJIKeyInfo.lens("KeyThermalIsothermUpperValue");
    public static final DJIKeyInfo<CameraISO> KeyISO = DJIKeyInfo.lens("KeyISO");
    public static final DJIKeyInfo<List<CameraISO>> KeyISORange = DJIKeyInfo.lens("KeyISORange");
    public static final DJIKeyInfo<CameraShutterSpeed> KeyShutterSpeed = DJIKeyInfo.lens("KeyShutterSpeed");
    public static final DJIKeyInfo<List<CameraShutterSpeed>> KeyShutterSpeedRange = DJIKeyInfo.lens("KeyShutterSpeedRange");
    public static final DJIKeyInfo<CameraAperture> KeyAperture = DJIKeyInfo.lens("KeyAperture");
    public static final DJIKeyInfo<List<CameraAperture>> KeyApertureRange = DJIKeyInfo.lens("KeyApertureRange");
    /** Recording sets KeyIsRecording; shooting in interval mode sets KeyIsTakingPhoto until stopped. */
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartShootPhoto = new DJIActionKeyInfo<>("KeyStartShootPhoto");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStopShootPhoto = new DJIActionKeyInfo<>("KeyStopShootPhoto");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartRecord = new DJIActionKeyInfo<>("KeyStartRecord");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStopRecord = new DJIActionKeyInfo<>("KeyStopRecord");
}
