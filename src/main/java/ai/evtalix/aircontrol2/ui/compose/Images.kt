package ai.evtalix.aircontrol2.ui.compose

import android.net.Uri
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.imageLoader
import java.io.File

/**
 * Loads an image with Coil. A string model is a content URI when isSAF is set (storage access
 * framework), otherwise a file path; other models go to Coil as they are.
 */
@Composable
fun BaseAsyncImage(
    model: Any?,
    isSAF: Boolean,
    contentScale: ContentScale,
    contentDescription: String?,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier
) {
    val data = when {
        model !is String -> model
        isSAF -> Uri.parse(model)
        else -> File(model)
    }
    AsyncImage(
        model = data,
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        contentScale = contentScale,
        modifier = modifier
    )
}

/**
 * Image that can be pinch-zoomed (1x to 5x) and panned while zoomable; back at 1x it is centred.
 */
@Composable
fun ZoomableImage(filePath: String?, isSAF: Boolean, zoomable: Boolean, contentScale: ContentScale) {
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    val state = rememberTransformableState { zoomChange, panChange, _ ->
        scale = (scale * zoomChange).coerceIn(1f, 5f)
        offset = if (scale == 1f) Offset.Zero else offset + panChange
    }
    BaseAsyncImage(
        model = filePath,
        isSAF = isSAF,
        contentScale = contentScale,
        contentDescription = null,
        imageLoader = LocalContext.current.imageLoader,
        modifier = Modifier
            .fillMaxSize()
            .transformable(state, enabled = zoomable)
            .graphicsLayer(scaleX = scale, scaleY = scale, translationX = offset.x, translationY = offset.y)
    )
}
