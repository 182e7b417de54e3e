// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.standin

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager
import dji.v5.manager.SDKManager
import dji.v5.manager.aircraft.megaphone.MegaphoneManager
import dji.v5.manager.aircraft.perception.PerceptionManager
import dji.v5.manager.aircraft.upgrade.UpgradeManager
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFile
import dji.v5.manager.datacenter.media.MediaManager
import java.io.File

/**
 * The aircraft and remote controller the stand-in SDK talks to. A run or a test plugs the aircraft
 * in, reports telemetry through its keys and reads back what the app wrote.
 */
object StandInAircraft {
    /** The id the SDK gives the one product it knows. */
    const val PRODUCT_ID = 0

    @Volatile
    var isConnected = false
        private set

    /**
     * Plugs the aircraft in: sets the keys an aircraft reports on connecting (its main camera's type
     * among them) and the cameras it streams, then tells the SDK's callback that the product connected.
     */
    fun connect(
        productType: ProductType,
        aircraftSerial: String,
        rcSerial: String,
        firmwareVersion: String = "01.00.0000",
        rcFirmwareVersion: String = "01.00.0000",
        cameras: List<ComponentIndexType> = listOf(ComponentIndexType.LEFT_OR_MAIN, ComponentIndexType.FPV)
    ) {
        set(ProductKey.KeyProductType, productType)
        set(ProductKey.KeyFirmwareVersion, firmwareVersion)
        set(FlightControllerKey.KeyFirmwareVersion, firmwareVersion)
        set(FlightControllerKey.KeySerialNumber, aircraftSerial)
        set(RemoteControllerKey.KeyFirmwareVersion, rcFirmwareVersion)
        set(RemoteControllerKey.KeySerialNumber, rcSerial)
        set(CameraKey.KeyConnection, true)
        set(CameraKey.KeyCameraType, when (productType) {
            ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES -> CameraType.M3E
            ProductType.M30_SERIES -> CameraType.M30
            ProductType.M300_RTK, ProductType.M350_RTK -> CameraType.ZENMUSE_H20
            else -> CameraType.NOT_SUPPORTED
        })
        set(ProductKey.KeyConnection, true)
        MediaDataCenter.getInstance().setAvailableCameras(cameras)
        isConnected = true
        SDKManager.getInstance().callback?.run {
            onProductConnect(PRODUCT_ID)
            onProductChanged(PRODUCT_ID)
        }
    }

    /** Unplugs the aircraft; its other keys keep their last values. */
    fun disconnect() {
        isConnected = false
        set(CameraKey.KeyConnection, false)
        set(ProductKey.KeyConnection, false)
        MediaDataCenter.getInstance().setAvailableCameras(emptyList())
        SDKManager.getInstance().callback?.onProductDisconnect(PRODUCT_ID)
    }

    /** Reports a value, as the aircraft would: stored, and told to the key's listeners. */
    fun <T> set(key: DJIKey<T>, value: T?) = KeyManager.getInstance().update(key, value)

    /** [set] on the main component and default lens. */
    fun <T> set(info: DJIKeyInfo<T>, value: T?) = set(KeyTools.createKey(info), value)

    /** The key's current value: what the app or the aircraft wrote last. */
    @Suppress("UNCHECKED_CAST")
    fun <T> value(key: DJIKey<T>): T? = KeyManager.getInstance().valueOf(key) as T?

    /** [value] on the main component and default lens. */
    fun <T> value(info: DJIKeyInfo<T>): T? = value(KeyTools.createKey(info))

    /**
     * Puts a file on the SD card under the next free number, which it returns. [justTaken]: the
     * camera has just made it, and reports it through KeyNewlyGeneratedMediaFile.
     */
    fun addMediaFile(
        name: String,
        type: MediaFileType,
        date: DateTime,
        bytes: ByteArray,
        dirIndex: Int = 100,
        groupIndex: Int = 0,
        durationMs: Long? = null,
        justTaken: Boolean = false
    ): Int {
        val file = MediaManager.getInstance().add(MediaFile().apply {
            fileName = name; fileType = type; this.date = date; this.dirIndex = dirIndex
            fileGroupIndex = groupIndex; duration = durationMs
        }, bytes)
        if (justTaken) set(CameraKey.KeyNewlyGeneratedMediaFile, GeneratedMediaFileInfo(type, file.fileIndex, bytes.size, date))
        return file.fileIndex
    }

    /** The files on the SD card, by number. */
    val mediaFiles: List<MediaFile> get() = MediaManager.getInstance().files()

    /** The aircraft's copy of the last wayline KMZ pushed to it (its name is the mission id). */
    val pushedMission: File? get() = WaypointMissionManager.getInstance().mission

    val missionState: WaypointMissionExecuteState get() = WaypointMissionManager.getInstance().state

    /** The flying aircraft reaches its next waypoint; past the last one the mission is FINISHED. */
    fun advanceMission() = WaypointMissionManager.getInstance().advance()

    /** The audio the megaphone holds: the last file pushed or the last real-time recording. */
    val megaphoneAudio: ByteArray? get() = MegaphoneManager.getInstance().audio

    /** The failure an SDK call that needs the aircraft ends in while it is unplugged, else null. */
    internal fun unplugged(): IDJIError? =
        if (isConnected) null else IDJIError.of("PRODUCT_NOT_CONNECTED", "No aircraft is connected")

    /**
     * Unplugs the aircraft without telling the app and forgets every key value and listener, the
     * SD card, the mission and the megaphone, obstacle and upgrade state.
     */
    fun reset() {
        isConnected = false
        KeyManager.getInstance().reset()
        MediaDataCenter.reset()
        MediaManager.reset()
        WaypointMissionManager.reset()
        MegaphoneManager.reset()
        PerceptionManager.reset()
        UpgradeManager.reset()
    }
}
