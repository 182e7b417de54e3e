/*
 * Draws the media library's group switcher as a Material secondary tab row with three fixed tabs:
 * aircraft album, aircraft folder and downloaded. LibraryTabs hands its arguments to the
 * LibraryGroup composable. That composable turns the selected group into the row's indicator index
 * and emits one LibraryGroupTab per group. A click only reports a group through the callback and
 * changes no local selection, so the caller must pass the new group back in to move the highlight.
 * LibraryGroupText is a separate bold label whose underline is sized to the text's measured width.
 */
package ai.evtalix.msdk.features.media_library.components.library

import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.theme.LocalAppColors
import ai.evtalix.aircontrol2.util.convertPxToDp
import ai.evtalix.aircontrol2.util.density
import ai.evtalix.msdk.features.media_library.components.library.model.LibraryGroup
import ai.evtalix.msdk.features.media_library.components.library.model.getTabName
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LibraryTabs(
    initialSelectedTab: LibraryGroup,
    onTabSelected: (LibraryGroup) -> Unit,
) {
    LibraryGroup(
        initialSelectedTab,
        { onTabSelected(it) },
    )
}

@Composable
fun LibraryGroup(
    selectedTab: LibraryGroup,
    onClick: (LibraryGroup) -> Unit
) {
    val tabs = listOf(LibraryGroup.AircraftAlbum, LibraryGroup.AircraftFolder, LibraryGroup.Downloaded)

    // The state is keyed on selectedTab, so it is rebuilt whenever the caller passes a different
    // group. The when is used as a value, so it must be exhaustive, and adding a LibraryGroup
    // subtype forces an update here. For example, an AircraftFolderNested selection maps to index
    // 1.
    val selectedTabIndex = remember(selectedTab) {
        mutableIntStateOf(
            when (selectedTab) {
                LibraryGroup.AircraftAlbum -> 0
                LibraryGroup.AircraftFolder, is LibraryGroup.AircraftFolderNested -> 1
                LibraryGroup.Downloaded -> 2
            }
        )
    }

    // The indicator index must match the order of the LibraryGroupTab calls below: album is 0,
    // folder is 1 and downloaded is 2.
    SecondaryTabRow(selectedTabIndex = selectedTabIndex.intValue) {
        LibraryGroupTab(
            group = LibraryGroup.AircraftAlbum,
            selected = selectedTab == LibraryGroup.AircraftAlbum,
            onClick = { onClick(LibraryGroup.AircraftAlbum) }
        )

        // A nested folder view keeps this tab highlighted, but clicking it always reports the
        // plain AircraftFolder group.
        LibraryGroupTab(
            group = LibraryGroup.AircraftFolder,
            selected = selectedTab is LibraryGroup.AircraftFolderNested || selectedTab == LibraryGroup.AircraftFolder,
            onClick = { onClick(LibraryGroup.AircraftFolder) }
        )

        LibraryGroupTab(
            group = LibraryGroup.Downloaded,
            selected = selectedTab == LibraryGroup.Downloaded,
            onClick = { onClick(LibraryGroup.Downloaded) }
        )
    }
}


@Composable
fun LibraryGroupTab(group: LibraryGroup, selected: Boolean, onClick: () -> Unit) {
    // Tab draws the selected styling and calls onClick. The label fills the row height and has 15
    // dp of vertical padding.
    Tab(
        selected = selected,
        onClick = onClick,
        content = {
            val context = LocalContext.current
            Text(
                text = group.getTabName(context),
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(vertical = 15.dp)
            )
        }
    )
}


@Composable
fun LibraryGroupText(
    group: LibraryGroup,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Holds the label width in pixels and starts at 0, so the underline has zero width until the
    // first layout reports a size and triggers recomposition.
    val textWidth = remember { mutableFloatStateOf(0f) }
    val context = LocalContext.current
    val lineColor = LocalAppColors.current.textButtonEnabled

    Column(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .clickable(
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = group
                .getTabName(context)
                .uppercase(),
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    textWidth.floatValue = coordinates.size.width.toFloat()
                },
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )

        // Underline matches the measured width of the text above
        Canvas(
            modifier = Modifier
                .width(convertPxToDp(context.density, textWidth.floatValue).dp)
        ) {
            // Draws along the top edge of the canvas with an 8 px stroke. An unselected label
            // draws a transparent line, so the layout keeps the same size whether selected or not.
            drawLine(
                color = if (selected) lineColor else Color.Transparent,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = 8f
            )
        }
    }
}


@Preview
@Composable
fun LibraryTabsPreview() {
    // The theme wrapper supplies LocalAppColors and the other theme values that the composables
    // read.
    EvtalixTheme {
        // Previews the row with the album tab selected and a click callback that does nothing.
        LibraryTabs(
            initialSelectedTab = LibraryGroup.AircraftAlbum,
            onTabSelected = {},
        )
    }
}

@Preview
@Composable
fun LibraryTabsPreviewDark() {
    EvtalixTheme {
        LibraryTabs(
            initialSelectedTab = LibraryGroup.AircraftAlbum,
            onTabSelected = {},
        )
    }
}
