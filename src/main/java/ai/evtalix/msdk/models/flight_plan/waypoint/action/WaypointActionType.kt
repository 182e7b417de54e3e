package ai.evtalix.msdk.models.flight_plan.waypoint.action

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes
import dji.sdk.wpmz.value.mission.WaylineActionType

/**
 * Represents the types of actions that can be taken at given waypoints
 */
enum class WaypointActionType constructor(
    @StringRes val labelId: Int,
    val sdkMode: WaylineActionType,
    @StringRes val titleId: Int
) {
    /**
     * The third constructor value is the title resource. DISTANCE_INTERVAL_SHOT, EXIT and
     * TIMED_INTERVAL_SHOT use WaylineActionType.UNKNOWN as sdkMode, and fromDji(UNKNOWN) returns
     * EXIT. So for those three, converting sdkMode back does not give the original constant.
     */
    AIRCRAFT_ROTATE(
        R.string.aircraft_rotate,
        WaylineActionType.ROTATE_YAW,
        R.string.aircraft_rotate_degrees
    ),
    CAMERA_ZOOM(
        R.string.camera_zoom,
        WaylineActionType.ZOOM,
        R.string.camera_zoom_x
    ),
    CREATE_FOLDER(
        R.string.create_folder,
        WaylineActionType.CUSTOM_DIR_NAME,
        R.string.create_folder
    ),
    DISTANCE_INTERVAL_SHOT(
        R.string.distance_interval_shot,
        WaylineActionType.UNKNOWN,
        R.string.distance_interval_shot_variable
    ),
    EXIT(
        R.string.exit,
        WaylineActionType.UNKNOWN,
        R.string.exit
    ),
    FIXED_ANGLE_SHOT(
        R.string.fixed_angle_shot,
        WaylineActionType.ORIENTED_PHOTO,
        R.string.fixed_angle_shot
    ),
    GIMBAL_PITCH_ROTATION(
        R.string.gimbal_pitch_rotation,
        WaylineActionType.GIMBAL_ROTATE,
        R.string.gimbal_pitch_rotation_degrees
    ),
    HOVER(
        R.string.hover,
        WaylineActionType.HOVER,
        R.string.hover
    ),
    START_RECORDING(
        R.string.start_recording,
        WaylineActionType.START_RECORD,
        R.string.start_recording
    ),
    STOP_RECORDING(
        R.string.stop_recording,
        WaylineActionType.STOP_RECORD,
        R.string.stop_recording
    ),
    TAKE_PHOTO(
        R.string.take_a_photo,
        WaylineActionType.TAKE_PHOTO,
        R.string.take_a_photo
    ),
    TIMED_INTERVAL_SHOT(
        R.string.timed_interval_shot,
        WaylineActionType.UNKNOWN,
        R.string.timed_interval_shots
    );

    /**
     * @return the message to display in a toast when an action of this type is added
     */
    @get:StringRes
    val addedToastMessage: Int get() {
        // Has no else branch, so adding a constant stops compilation until a toast message is
        // listed here.
        return when (this) {
            AIRCRAFT_ROTATE -> R.string.added_aircraft_rotate
            CAMERA_ZOOM -> R.string.added_camera_zoom
            CREATE_FOLDER -> R.string.added_create_folder
            DISTANCE_INTERVAL_SHOT -> R.string.added_distance_interval
            EXIT -> R.string.added_exit_action
            FIXED_ANGLE_SHOT -> R.string.added_fixed_angle
            GIMBAL_PITCH_ROTATION -> R.string.added_gimbal_rotate
            HOVER -> R.string.added_hover
            START_RECORDING -> R.string.added_start_recording
            STOP_RECORDING -> R.string.added_stop_recording
            TAKE_PHOTO -> R.string.added_take_photo
            TIMED_INTERVAL_SHOT -> R.string.added_time_interval
        }
    }

    /**
     * @return true if this is an action that only the aircraft can take, such as rotating to a specific heading
     */
    fun isAircraftAction(): Boolean {
        // Same two constants that getAircraftActionList returns.
        return this == AIRCRAFT_ROTATE || this == HOVER
    }

    /**
     * @return true if this type is an advanced setting that can only be used in conjunction with the area pattern
     */
    val isIntervalAction: Boolean get() {
        // Same two constants that areaAdvancedSettingsList returns.
        return this == DISTANCE_INTERVAL_SHOT || this == TIMED_INTERVAL_SHOT
    }

    /**
     * @return true if this action is neither an interval action nor the exit action
     */
    val isReachPointAction: Boolean get() {
        // True for every constant except DISTANCE_INTERVAL_SHOT, TIMED_INTERVAL_SHOT and EXIT.
        return !isIntervalAction && this != EXIT
    }

    /**
     * @return true if this action requires a slider value from the user to execute, but doesn't require text input
     */
    fun hasSliderOnly(): Boolean {
        // Disjoint from hasTextOnly. FIXED_ANGLE_SHOT, HOVER, EXIT and STOP_RECORDING satisfy
        // neither.
        return this == AIRCRAFT_ROTATE || this == CAMERA_ZOOM || this == DISTANCE_INTERVAL_SHOT
                || this == GIMBAL_PITCH_ROTATION || this == TIMED_INTERVAL_SHOT
    }

    /**
     * @return true if this action requires user text input to execute, but doesn't require slider input
     */
    fun hasTextOnly(): Boolean {
        return this == CREATE_FOLDER || this == START_RECORDING || this == TAKE_PHOTO
    }

    companion object {
        /**
         * @return the WaypointActionType of the given DJI action function name
         */
        fun fromDji(actionText: String): WaypointActionType {
            // Any unlisted name, including an empty string, returns EXIT instead of throwing.
            // "startTimeLapse" becomes TAKE_PHOTO.
            return when (actionText) {
                "gimbalRotate" -> GIMBAL_PITCH_ROTATION
                "hover" -> HOVER
                "startTimeLapse" -> TAKE_PHOTO
                else -> EXIT
            }
        }

        /**
         * @return the WaypointActionType of the given DJI WaylineActionType
         */
        fun fromDji(type: WaylineActionType): WaypointActionType {
            // Unlisted values, UNKNOWN among them, return EXIT.
            return when (type) {
                WaylineActionType.TAKE_PHOTO -> TAKE_PHOTO
                WaylineActionType.START_RECORD -> START_RECORDING
                WaylineActionType.STOP_RECORD -> STOP_RECORDING
                WaylineActionType.ZOOM -> CAMERA_ZOOM
                WaylineActionType.CUSTOM_DIR_NAME -> CREATE_FOLDER
                WaylineActionType.GIMBAL_ROTATE -> GIMBAL_PITCH_ROTATION
                WaylineActionType.HOVER -> HOVER
                WaylineActionType.ROTATE_YAW -> AIRCRAFT_ROTATE
                WaylineActionType.ORIENTED_PHOTO -> FIXED_ANGLE_SHOT
                // Both TAKE_PHOTO and START_TIME_LAPSE map to TAKE_PHOTO, and TAKE_PHOTO.sdkMode
                // is TAKE_PHOTO, so a time-lapse action cannot be restored through sdkMode.
                WaylineActionType.START_TIME_LAPSE -> TAKE_PHOTO
                else -> EXIT
            }
        }

        /**
         * @return a list of the action types for aircraft, such as hover and rotate yaw
         */
        fun getAircraftActionList(): List<WaypointActionType> {
            return listOf(
                HOVER,
                AIRCRAFT_ROTATE
            )
        }

        /**
         * @return a list of advanced action types that only apply to the area pattern type, such as repeating shots
         */
        val areaAdvancedSettingsList: List<WaypointActionType> get() {
            return listOf(
                TIMED_INTERVAL_SHOT,
                DISTANCE_INTERVAL_SHOT
            )
        }

        /**
         * @return a list of the payload action types, such as take a photo and start/stop video recording
         */
        fun getPayloadActionList(): List<WaypointActionType> {
            // Also contains both interval types, so they appear in this list and in
            // areaAdvancedSettingsList. Also contains EXIT.
            return listOf(
                TAKE_PHOTO,
                FIXED_ANGLE_SHOT,
                START_RECORDING,
                STOP_RECORDING,
                GIMBAL_PITCH_ROTATION,
                CAMERA_ZOOM,
                TIMED_INTERVAL_SHOT,
                DISTANCE_INTERVAL_SHOT,
                EXIT,
                CREATE_FOLDER
            )
        }
    }
}
