/*
 * Wraps the rendered bitmap that a successful status carries.
 */
package ai.evtalix.msdk.features.pilot.components.share_cot.model

import android.graphics.Bitmap

data class QRCode(val bitmap: Bitmap)
