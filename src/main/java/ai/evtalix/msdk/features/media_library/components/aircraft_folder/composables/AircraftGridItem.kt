package ai.evtalix.msdk.features.media_library.components.aircraft_folder.composables

import ai.evtalix.aircontrol2.feature.media_library.room.MediaFlightEntity
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.features.media_library.models.GridContent
import ai.evtalix.msdk.features.media_library.widgets.BaseGridItem
import ai.evtalix.msdk.features.media_library.widgets.HeaderItem
import ai.evtalix.msdk.features.media_library.widgets.SelectOverlay

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Renders a grid item within the Aircraft Flights List.
 *
 * This composable can display either a section header or a content item (a flight thumbnail).
 * Content items are shown with a selection overlay reflecting the selected state and the
 * selection mode of the grid.
 *
 * @param gridItem The data model containing the content for this grid cell. It can be either
 *   a [GridContent.Header] or a [GridContent.Content] wrapping a [MediaFlightEntity].
 * @param isSelected A boolean indicating if this item is currently selected. This is only relevant
 *   for [GridContent.Content] items.
 * @param isSelectionMode A boolean indicating if the grid is currently in selection mode. This is
 *   only relevant for [GridContent.Content] items.
 * @param onClick Callback invoked when a content item is tapped.
 * @param onLongClick Callback invoked when a content item is long-pressed.
 */
@Composable
fun AircraftGridItem(
    gridItem: GridContent<MediaFlightEntity>, isSelected: Boolean, isSelectionMode: Boolean,

    onClick: () -> Unit, onLongClick: () -> Unit
) {

    //get a grid item;  Header or Content

    when (gridItem) {
        is GridContent.Header -> {
            //Display Header view with the formatted date
                HeaderItem(DateUtils.formatAlbumDate(gridItem.timestamp))

        }
        is GridContent.Content -> {
            // Only content cells receive the selection state and callbacks. Header cells ignore
            // isSelected, isSelectionMode, onClick and onLongClick, so tapping a header does
            // nothing.
            AircraftPhotoView(
                gridItem.data,
                isSelected,
                isSelectionMode,
                onClick,
                onLongClick
            )
        }
    }
}

/**
 * Displays a single aircraft flight thumbnail in the grid, with a selection overlay.
 *
 * This composable shows the flight's thumbnail image with a [BaseGridItem] and layers a
 * [SelectOverlay] on top of it.
 *
 * @param flightEntity The [MediaFlightEntity] containing the data to display.
 * @param isSelected A boolean indicating if this item is currently selected.
 * @param isSelectionMode A boolean indicating if the grid is in selection mode.
 * @param onClick Callback invoked when the item is tapped.
 * @param onLongClick Callback invoked when the item is long-pressed; also passed to the [SelectOverlay].
 */
@Composable
fun AircraftPhotoView(
    flightEntity: MediaFlightEntity,
    isSelected: Boolean,
    isSelectionMode: Boolean,
    onClick: () -> Unit, onLongClick: () -> Unit
) {

    // Box draws its children in declaration order, so the overlay declared second is drawn over
    // the thumbnail. TopStart pins both children to the top-left corner.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {

        // Both boolean flags are always false here, so the selection state reaches only the
        // overlay below and not this item.
        BaseGridItem(
            flightEntity.flightThumbnailPath,
            false,
            false,
            onClick,
            onLongClick
        )

        // The overlay gets onLongClick, not onClick, so its action matches a long-press on the
        // thumbnail.
        SelectOverlay(isSelectionMode, isSelected, onLongClick)
    }

}
