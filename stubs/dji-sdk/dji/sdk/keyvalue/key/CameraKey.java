// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.camera.CameraExposureMode;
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
}
