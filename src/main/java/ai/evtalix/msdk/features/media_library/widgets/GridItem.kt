/*
 * Compose pieces for one media-library grid cell. BaseGridItem draws a square, cropped Coil
 * thumbnail of an image or video, or a gray placeholder when there is no data. The overlay
 * composables can sit on top of it in the same parent. Overlay fills the available space and
 * places its content in a corner or the center with 8 dp of padding; StackOverlay, PlayOverlay,
 * VideoOverlay and SelectOverlay each draw an icon, duration text or checkbox through it.
 * VideoDurationOverlay and CameraSourceOverlay place larger text using their own fixed padding
 * instead.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.localAppColors
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import java.io.File

/**
 * data is a path string: it is parsed as a Uri when isUri is true and wrapped as a File otherwise.
 * A tap calls onClick and a long press calls onLongClick.
 */
@Composable
fun BaseGridItem(data: String?, isUri: Boolean, isVideo: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
    // The box height is IntrinsicSize.Max; the thumbnail fills that height, and aspectRatio(1F)
    // makes its width match, so the cell is square.
    Box(Modifier
            .height(IntrinsicSize.Max)
            .combinedClickable(onLongClick = { onLongClick() }) { onClick() }
    ) {

        if (data != null) {
            // BUILD: Choose imageLoader for video thumbnails
            val model = if (isUri) Uri.parse(data) else File(data)
            // Video needs VideoFrameDecoder so Coil can decode a frame from the file as the
            // thumbnail. Images use a loader with the default components.
            val imageLoader =
                if (isVideo)
                    ImageLoader.Builder(LocalContext.current)
                        .components {
                            add(VideoFrameDecoder.Factory())
                        }
                        .build()
                else
                    ImageLoader.Builder(LocalContext.current)
                        .build()

            // SHOW: Thumbnail
            AsyncImage(
                model = model,
                contentDescription = stringResource(R.string.photo),
                imageLoader = imageLoader,
                modifier = Modifier.fillMaxHeight().aspectRatio(1F),
                contentScale = ContentScale.Crop
            )
        }

        // FALLBACK: No data
        else {
            // When data is null, a fixed 180 by 180 dp gray box with centered no-image text takes
            // the thumbnail's place.
            Box(modifier = Modifier
                    .width(180.dp)
                    .height(180.dp)
                    .background(Color.Gray), contentAlignment = Alignment.Center
            ) {
                Text(stringResource(R.string.no_image), textAlign = TextAlign.Center)
            }
        }
    }
}

@Composable
fun StackOverlay() =
    Overlay(alignment = Alignment.BottomStart) {
        // Because contentDescription is null, accessibility services treat the stack icon as
        // decoration.
        Icon(
            painter = painterResource(R.drawable.ic_library_stack), contentDescription = null,
            tint = Color.White
        )
    }

@Composable
fun PlayOverlay(onClick: () -> Unit) =
    Overlay(alignment = Alignment.Center) {
        // Only the 48 dp icon is clickable, and it calls onClick.
        Icon(
            painter = painterResource(R.drawable.baseline_play_arrow_24),
            contentDescription = stringResource(R.string.play),
            modifier = Modifier.size(48.dp).clickable { onClick() },
            tint = Color.White
        )
    }

@Composable
fun VideoDurationOverlay(duration: Long) {
    // Unlike Overlay, this sets position with fixed padding, 25 dp from the start and 75 dp from
    // the top, so the text sits at the same offset whatever the cell size.
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(start = 25.dp, top = 75.dp),
        contentAlignment = Alignment.TopStart
    ){
        Text(
            text = DateUtils.formatDurationChronometer(duration),
            color = Color.White,
            fontSize = 24.sp
        )
    }
}

@Composable
fun CameraSourceOverlay(text: String) {
    // Horizontal and vertical padding also take 25 dp from the end and 75 dp from the bottom,
    // which leaves the text less width before it wraps than in VideoDurationOverlay.
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 25.dp, vertical = 75.dp),
        contentAlignment = Alignment.TopStart
    ){
        Text(
            text = text,
            color = Color.White,
            fontSize = 24.sp
        )
    }
}

/**
 * Shows the same formatted duration as VideoDurationOverlay, but at the default text size and
 * pinned bottom-start by Overlay.
 */
@Composable
fun VideoOverlay(duration: Long) =
    Overlay(alignment = Alignment.BottomStart) {
        Text(DateUtils.formatDurationChronometer(duration), color = Color.White)
    }

@Composable
fun SelectOverlay(selectionModeEnabled: Boolean, selected: Boolean, onCheck: () -> Unit) =
    Overlay(Alignment.BottomEnd)  {
        // Outside selection mode the overlay still fills the cell but draws nothing.
        if (selectionModeEnabled){
            // onCheck receives no value, so the caller must flip selected for the box to change.
            // The checked fill and border use the theme's textButtonEnabled color.
            Checkbox(
                checked = selected,
                onCheckedChange = { onCheck() },
                colors = CheckboxDefaults.colors().copy(
                    checkedBoxColor = localAppColors.current.textButtonEnabled,
                    checkedBorderColor = localAppColors.current.textButtonEnabled
                ),
            )
        }
    }

@Composable
fun Overlay(alignment: Alignment, content: @Composable () -> Unit) {
    // The outer box fills the parent, and the inner one insets by 8 dp before aligning. For
    // example, BottomEnd puts content 8 dp from the right and bottom edges.
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            contentAlignment = alignment
        ) {
            content()
        }
    }
}
