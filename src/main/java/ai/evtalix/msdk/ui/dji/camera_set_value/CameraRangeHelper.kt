/*
 * Supplies fixed option lists for four camera exposure settings: ISO, exposure compensation,
 * shutter speed and aperture. Nothing here reads values from the camera. Each getter builds a new
 * read-only list with listOf on every call, so repeated calls return equal but separate lists and
 * no caller can change a shared copy. Each list is ordered so that index order follows the
 * setting's own scale.
 */
package ai.evtalix.msdk.ui.dji.camera_set_value

import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed

/**
 * A stateless singleton whose functions share no state, so they can be called in any order.
 */
object CameraRangeHelper {

    /**
     * Returns 11 ISO values from 100 to 102400, lowest first, with each entry double the one
     * before it.
     */
    fun getIsoDefaultRange(): List<CameraISO> {
        return listOf(
            CameraISO.ISO_100,
            CameraISO.ISO_200,
            CameraISO.ISO_400,
            CameraISO.ISO_800,
            CameraISO.ISO_1600,
            CameraISO.ISO_3200,
            CameraISO.ISO_6400,
            CameraISO.ISO_12800,
            CameraISO.ISO_25600,
            CameraISO.ISO_51200,
            CameraISO.ISO_102400
        )
    }

    /**
     * Returns 19 compensation steps from -3.0 EV to +3.0 EV in thirds of a stop. NEG_0EV is the
     * only zero entry and sits at index 9, so nine steps lie on each side of it.
     */
    fun getExposureDefaultList(): List<CameraExposureCompensation> {
        return listOf(
            CameraExposureCompensation.NEG_3P0EV,
            CameraExposureCompensation.NEG_2P7EV,
            CameraExposureCompensation.NEG_2P3EV,
            CameraExposureCompensation.NEG_2P0EV,
            CameraExposureCompensation.NEG_1P7EV,
            CameraExposureCompensation.NEG_1P3EV,
            CameraExposureCompensation.NEG_1P0EV,
            CameraExposureCompensation.NEG_0P7EV,
            CameraExposureCompensation.NEG_0P3EV,
            CameraExposureCompensation.NEG_0EV,
            CameraExposureCompensation.POS_0P3EV,
            CameraExposureCompensation.POS_0P7EV,
            CameraExposureCompensation.POS_1P0EV,
            CameraExposureCompensation.POS_1P3EV,
            CameraExposureCompensation.POS_1P7EV,
            CameraExposureCompensation.POS_2P0EV,
            CameraExposureCompensation.POS_2P3EV,
            CameraExposureCompensation.POS_2P7EV,
            CameraExposureCompensation.POS_3P0EV
        )
    }

    /**
     * Returns 25 shutter speeds, fastest first, from 1/8000 down to 1/30. The denominators shrink
     * as the index grows, so a higher index means a longer exposure.
     */
    fun getShutterSpeedDefaultList(): List<CameraShutterSpeed> {
        return listOf(
            CameraShutterSpeed.SHUTTER_SPEED1_8000,
            CameraShutterSpeed.SHUTTER_SPEED1_6400,
            CameraShutterSpeed.SHUTTER_SPEED1_5000,
            CameraShutterSpeed.SHUTTER_SPEED1_4000,
            CameraShutterSpeed.SHUTTER_SPEED1_3200,
            CameraShutterSpeed.SHUTTER_SPEED1_2500,
            CameraShutterSpeed.SHUTTER_SPEED1_2000,
            CameraShutterSpeed.SHUTTER_SPEED1_1600,
            CameraShutterSpeed.SHUTTER_SPEED1_1250,
            CameraShutterSpeed.SHUTTER_SPEED1_1000,
            CameraShutterSpeed.SHUTTER_SPEED1_800,
            CameraShutterSpeed.SHUTTER_SPEED1_640,
            CameraShutterSpeed.SHUTTER_SPEED1_500,
            CameraShutterSpeed.SHUTTER_SPEED1_400,
            CameraShutterSpeed.SHUTTER_SPEED1_320,
            CameraShutterSpeed.SHUTTER_SPEED1_240,
            CameraShutterSpeed.SHUTTER_SPEED1_200,
            CameraShutterSpeed.SHUTTER_SPEED1_160,
            CameraShutterSpeed.SHUTTER_SPEED1_120,
            CameraShutterSpeed.SHUTTER_SPEED1_100,
            CameraShutterSpeed.SHUTTER_SPEED1_80,
            CameraShutterSpeed.SHUTTER_SPEED1_60,
            CameraShutterSpeed.SHUTTER_SPEED1_50,
            CameraShutterSpeed.SHUTTER_SPEED1_40,
            CameraShutterSpeed.SHUTTER_SPEED1_30
        )
    }

    /**
     * Returns 14 f-numbers in rising order from F2_8 to F16, so a higher index means a higher
     * f-number.
     */
    fun getApertureDefaultList(): List<CameraAperture> {
        return listOf(
            CameraAperture.F2_8,
            CameraAperture.F3_2,
            CameraAperture.F4,
            CameraAperture.F5,
            CameraAperture.F5_6,
            CameraAperture.F6_3,
            CameraAperture.F7_1,
            CameraAperture.F8,
            CameraAperture.F9,
            CameraAperture.F10,
            CameraAperture.F11,
            CameraAperture.F13,
            CameraAperture.F14,
            CameraAperture.F16
        )
    }
}
