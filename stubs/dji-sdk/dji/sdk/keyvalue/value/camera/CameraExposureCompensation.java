// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

public enum CameraExposureCompensation { NEG_3P0EV, NEG_2P7EV, NEG_2P3EV, NEG_2P0EV, NEG_1P7EV, NEG_1P3EV, NEG_1P0EV, NEG_0P7EV, NEG_0P3EV, NEG_0EV, POS_0P3EV, POS_0P7EV, POS_1P0EV, POS_1P3EV, POS_1P7EV, POS_2P0EV, POS_2P3EV, POS_2P7EV, POS_3P0EV }
