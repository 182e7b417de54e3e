// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.cameracore.widget.cameracapture.shootphoto

/** State of photo capture (used as a type only). */
open class CameraPhotoState

/** State of the photo storage (used as a type only). */
open class CameraPhotoStorageState
