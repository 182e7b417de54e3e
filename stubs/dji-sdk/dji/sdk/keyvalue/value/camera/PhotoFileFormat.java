// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum PhotoFileFormat { RAW, JPEG, RAW_JPEG, TIFF_8_BIT, TIFF_14_BIT, TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION, TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION, RADIOMETRIC_JPEG, RAW_8_BIT, UNKNOWN, RADIOMETRIC_JPEG_HIGH, RADIOMETRIC_JPEG_LOW }
