/*
 * Builds the Compose pieces of a media library grid: thumbnail cells, a section header, a refresh
 * spinner, an empty-state view, a loading row and an error message. PhotoItem turns a possibly
 * null MediaPreviewEntity into a File model and click callbacks for BasePhotoView. BasePhotoView
 * draws the image or a gray placeholder, plus a checkbox in selection mode. PhotoItem then lays
 * either a video duration label or a multi-file icon over the cell. LoadingItem reuses
 * RefreshingIndicator with the spinner forced visible.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.media_library.room.MediaPreviewEntity
import ai.evtalix.aircontrol2.theme.LocalAppColors
import ai.evtalix.aircontrol2.ui.compose.TimedEmptyView
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import android.annotation.SuppressLint
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File

/**
 * Each callback receives the entity itself; when the entity is null, the click, long-click and
 * check handlers do nothing.
 */
@SuppressLint("SdCardPath")
@Composable
internal fun PhotoItem(
    entity: MediaPreviewEntity?,
    onClick: (MediaPreviewEntity) -> Unit,
    onLongClick: (MediaPreviewEntity) -> Unit,
    selectionMode: Boolean,
    isChecked: Boolean
) {

    // A null entity or null thumbnailPath leaves the model null, so the gray "no image"
    // placeholder is shown instead.
    val photo = entity?.thumbnailPath?.let { File(it) }

    // Sizing the Box to its children's maximum intrinsic height lets the fillMaxSize overlay boxes
    // below cover the thumbnail area, not the whole parent.
    Box(
        modifier = Modifier.height(IntrinsicSize.Max)
    ) {
        BasePhotoView(
            selectionMode = selectionMode,
            isChecked = isChecked,
            onClick = { entity?.let { onClick(it) } },
            onLongClick = { entity?.let { onLongClick(it) } },
            // Toggling the checkbox behaves like a long press
            onCheck = { entity?.let { onLongClick(it) } },
            model = photo,
        )

        // A non-null videoDuration marks the item as a video, so the duration is shown bottom-left
        // and the multi-file icon is skipped even if files holds several entries.
        entity?.videoDuration?.let { duration ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                contentAlignment = Alignment.BottomStart
            ) {
                Text(
                    text = DateUtils.formatDurationChronometer(duration),
                    color = Color.White
                )
            }
        } ?: run {
            // A missing entity or files list counts as zero files. The layers icon appears only
            // for two or more files, so a single file shows no overlay.
            if ((entity?.files?.size ?: 0) > 1) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentAlignment = Alignment.BottomStart
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.baseline_layers_24),
                        contentDescription = stringResource(R.string.multi_photo_icon),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

@Composable
internal fun BasePhotoView(
    selectionMode: Boolean,
    isChecked: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onCheck: () -> Unit,
    model: Any? = null,
) {
    // The whole cell handles tap and long press, covering both the image and the placeholder. The
    // checkbox reports its clicks separately through onCheck.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick
            )
    ){
        // Any non-null model goes to Coil's AsyncImage. Combining fillMaxHeight with aspectRatio 1
        // crops the image to a square whose side equals the available height.
        model?.let {
            AsyncImage(
                model = model,
                contentDescription = stringResource(R.string.photo),
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
        } ?: run {
            // Without a model, a fixed 180 dp square is drawn, so the placeholder keeps a size
            // even when the parent gives no height.
            Box(
                Modifier
                    .width(180.dp)
                    .height(180.dp)
                    .background(Color.Gray),
                contentAlignment = Alignment.Center
            ) {

                Text(text = stringResource(R.string.no_image), textAlign = TextAlign.Center)
            }
        }
        // The checked state comes only from isChecked. onCheckedChange ignores the new value and
        // just calls onCheck, so the caller must flip the selection for the box to change.
        if (selectionMode) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                contentAlignment = Alignment.BottomEnd
            ) {
                // Only the checked box and border colors are replaced with the theme's
                // textButtonEnabled color; every other checkbox color keeps the Material default.
                val colors = CheckboxDefaults.colors().copy(
                    checkedBoxColor = LocalAppColors.current.textButtonEnabled,
                    checkedBorderColor = LocalAppColors.current.textButtonEnabled
                )
                Checkbox(
                    checked = isChecked,
                    onCheckedChange = { onCheck() },
                    colors = colors
                )
            }
        }
    }
}



@Composable
internal fun HeaderItem(text: String) {
    Text(text = text)
}

@Composable
internal fun RefreshingIndicator(isRefreshing: Boolean) {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Alpha 0 hides the spinner but keeps it in the layout, so the indicator takes the same
        // space whether refreshing or not.
        val alphaValue = if (isRefreshing) 1.0f else 0.0f
        CircularProgressIndicator(
            modifier = Modifier
                .alpha(alphaValue)
                .padding(8.dp)
        )
    }
}

/**
 * Grid row shown when the list is empty.
 */
@Composable
internal fun EmptyItem() {
    TimedEmptyView(
        Modifier
            .fillMaxSize()
            .padding(12.dp)
            .wrapContentSize(Alignment.Center),
        stringResource(R.string.no_media_found)
    )
}

/**
 * Grid row shown while the next page loads.
 */
@Composable
internal fun LoadingItem() {
    RefreshingIndicator(true)
}

@Composable
internal fun LoadError(message: String?) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // A null message falls back to the generic media error string resource.
        Text(text = message ?: stringResource(id = R.string.generic_media_error))
    }
}

@Preview(group = "photo_item")
@Composable
fun PhotoItemPreview() {
    Surface(Modifier.size(180.dp)) {
    }
}

@Preview(group = "video_item")
@Composable
fun VideoItemPreview() {
    Surface(Modifier.size(180.dp)) {
    }
}

@Preview(group = "header_item")
@Composable
fun HeaderItemPreview() {
    Surface {
        HeaderItem("Header 1")
    }
}

@Preview(group = "refreshing_indicator")
@Composable
fun RefreshingIndicatorPreview() {
    Surface(Modifier.height(180.dp).width(180.dp)) {
        RefreshingIndicator(isRefreshing = true)
    }
}

@Preview(group = "load_error")
@Composable
fun LoadErrorPreview() {
    Surface {
        LoadError("An error occurred while loading media")
    }
}
