// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum MediaFileType { JPEG, DNG, MOV, MP4, PANORAMA, TIFF, UL_CTRL_INFO, UL_CTRL_INFO_LZ4, SEQ, TIFF_SEQ, AUDIO, PAYLOAD_WIDGET_JSON, PHOTO_FOLDER, VIDEO_FOLDER, FOLDER_ATTR, LRF, THM, SCR, CNDG, LDR, LDRT, RPT, UNKNOWN }
