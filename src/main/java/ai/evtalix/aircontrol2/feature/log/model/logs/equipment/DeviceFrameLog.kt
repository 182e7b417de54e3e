package ai.evtalix.aircontrol2.feature.log.model.logs.equipment

/** The phone or controller running the app, as one log frame. */
data class DeviceFrameData(
    val timezone: String,
    val os: String,
    val brand: String,
    val model: String,
    val deviceVersion: String
)

data class DeviceFrameLog(
    val data: DeviceFrameData,
    val type: String = "device",
    val timestamp: Long = System.currentTimeMillis()
)
