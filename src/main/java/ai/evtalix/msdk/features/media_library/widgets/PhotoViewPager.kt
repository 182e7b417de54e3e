package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.compose.BaseAsyncImage
import ai.evtalix.aircontrol2.ui.compose.ZoomableImage
import ai.evtalix.aircontrol2.util.ext.conditional
import ai.evtalix.msdk.features.media_library.components.preview.model.MediaPreviewUI
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.VideoFrameDecoder

/**
 * Composable function that displays a horizontal pager for photos.
 *
 * @param modifier Modifier for the pager.
 * @param pagerState PagerState to manage the state of the pager.
 * @param items List of MediaPreviewUI items to display.
 * @param zoomable Boolean to determine if the images are zoomable.
 * @param contentScale ContentScale for the images.
 */
@Composable
internal fun PhotoViewPager(
    modifier: Modifier,
    pagerState: PagerState,
    items: List<MediaPreviewUI>,
    zoomable: Boolean,
    contentScale: ContentScale,
    fillContentWidth: Boolean,
    onPlayVideo: (MediaPreviewUI) -> Unit,
) {
    // The pager's page count must not exceed items.size, since each page indexes items directly by
    // position.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
    ) { position ->
        PhotoViewPagerItem(items[position], zoomable, contentScale, fillContentWidth, onPlayVideo)
    }
}

/**
 * Composable function that displays an individual photo item in the pager.
 *
 * @param ui MediaPreviewUI item to display.
 * @param zoomable Boolean to determine if the image is zoomable.
 * @param contentScale ContentScale for the image.
 */
@Composable
fun PhotoViewPagerItem(ui: MediaPreviewUI?, zoomable: Boolean = true, contentScale: ContentScale, fillContentWidth: Boolean, onPlayVideo: (MediaPreviewUI) -> Unit) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier.conditional(fillContentWidth) { fillMaxSize() }
    ) {
        // A null item or a null filePath shows a spinner. return@Box leaves only the Box content,
        // and from here on ui and filePath are smart-cast to non-null.
        if (ui?.filePath == null) {
            CircularProgressIndicator()
            return@Box
        }

        // A null videoDuration marks a photo, the only case where zooming follows the zoomable
        // flag.
        if (ui.videoDuration == null) {
            ZoomableImage(ui.filePath, ui.isSAF, zoomable, contentScale)
        } else {
            if (ui.isVideoThumbnail) {
                // Video thumbnails are still images, but zoom is always off so they stay aligned
                // under the play overlay.
                ZoomableImage(ui.filePath, ui.isSAF, false, contentScale)
            } else {
                // Without a thumbnail, a frame is decoded from the video file itself, which needs
                // VideoFrameDecoder registered on the loader.
                BaseAsyncImage(
                    model = ui.filePath,
                    isSAF = ui.isSAF,
                    contentScale = contentScale,
                    contentDescription = stringResource(R.string.video_preview),
                    imageLoader = ImageLoader.Builder(LocalContext.current)
                        .components(
                            ComponentRegistry.Builder()
                                .add(VideoFrameDecoder.Factory())
                                .build()
                        ).build(),
                )
            }

            // Keyed on ui and onPlayVideo, so PlayOverlay keeps the same lambda across
            // recompositions until either one changes.
            val playCallback = remember(ui, onPlayVideo) { { onPlayVideo(ui) } }
            PlayOverlay(playCallback)
            VideoDurationOverlay(ui.videoDuration)
        }

        // Box stacks its children in order, so the source label is drawn above the image and video
        // overlays.
        if (ui.source != null) {
            CameraSourceOverlay(ui.source)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PhotoViewPagerItemPreview() {
    PhotoViewPagerItem(MediaPreviewUI(1, "", false, null, false, "Vision"), zoomable = true, contentScale = ContentScale.Crop, true, {})
}
