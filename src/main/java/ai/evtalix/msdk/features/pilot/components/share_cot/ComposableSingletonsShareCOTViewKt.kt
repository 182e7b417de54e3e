/*
 * Holds two composable lambdas that render Content with fixed sample data: a share URL, a map
 * point, and a successful QR code status backed by a 400 by 400 bitmap filled light gray. Each
 * lambda builds its bitmap inside remember, so the bitmap is created once when the lambda enters
 * the composition rather than on every recomposition.
 */
package ai.evtalix.msdk.features.pilot.components.share_cot

import ai.evtalix.msdk.features.pilot.components.share_cot.model.QRCode
import ai.evtalix.msdk.features.pilot.components.share_cot.model.QRCodeStatus
import ai.evtalix.msdk.features.pilot.components.share_cot.model.ShareCotParameters

import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.mapbox.geojson.Point

object ComposableSingletonsShareCOTViewKt {

    /**
     * onDismiss is empty, so dismissing does nothing in this rendering.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val qrCodeBitmap by remember {
            mutableStateOf(
                Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
                    Canvas(this).drawColor(android.graphics.Color.LTGRAY)
                }
            )
        }
        Content(
            parameters = ShareCotParameters(
                url = "https://www.vendor.example",
                point = Point.fromLngLat(-122.4194, 37.7749)
            ),
            qrCodeStatus = QRCodeStatus.Success(QRCode(qrCodeBitmap)),
            onDismiss = { }
        )
    }

    /**
     * Same body as lambda_1, so a change made to one is not carried over to the other.
     */
    internal val lambda_2: @Composable () -> Unit = {
        val qrCodeBitmap by remember {
            mutableStateOf(
                Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
                    Canvas(this).drawColor(android.graphics.Color.LTGRAY)
                }
            )
        }
        Content(
            parameters = ShareCotParameters(
                url = "https://www.vendor.example",
                point = Point.fromLngLat(-122.4194, 37.7749)
            ),
            qrCodeStatus = QRCodeStatus.Success(QRCode(qrCodeBitmap)),
            onDismiss = { }
        )
    }

}
