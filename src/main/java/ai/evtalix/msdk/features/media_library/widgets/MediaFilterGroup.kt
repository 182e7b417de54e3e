/*
 * Shows a row of filter headers and, under a divider, a dropdown for whichever header was tapped.
 * Tapping a header stores it in the selected state. Choosing an option copies that filter with the
 * new choice, swaps it into the local filter list, passes the whole list to onFilterChange, and
 * closes the dropdown. Dismissing only closes it. The mime and date dropdowns turn enum options
 * into localized text, then turn the chosen text back into an enum by comparing strings.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.models.DateFilter
import ai.evtalix.aircontrol2.models.MimeFilter
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.msdk.features.media_library.models.MediaFilterParameters
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

/**
 * This should take a list of parameters and spread them nicely.
 */
@Composable
fun MediaFilterGroup(
    modifier : Modifier = Modifier,
    initialParameters : List<MediaFilterParameters>,
    onFilterChange : (List<MediaFilterParameters>) -> Unit
){
    val context = LocalContext.current
    // Holds the filter whose dropdown is open. Null means no dropdown is shown.
    var selected = remember { mutableStateOf<MediaFilterParameters?>(null) }
    // Seeded from initialParameters only on first composition. Later values of initialParameters
    // are not read while this stays in composition.
    var filters = remember{ mutableStateOf(initialParameters) }

    // draw thin outline like a button with a space between each filter
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(8.dp)
            ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // Each header gets equal weight, so all headers share the row width. A header is
            // expanded when it equals the selected filter by equals, not by identity.
            filters.value.forEachIndexed { index, it ->
                Box(modifier = Modifier
                    .weight(1f),
                    contentAlignment = Alignment.TopStart
                )
                {
                    MediaFilter(
                        selectedOption = it,
                        expanded = selected.value == it,
                        onClick = remember(it) { {selected.value = it} }
                    )
                }

                // Draws a divider only between headers. For three filters, dividers follow index 0
                // and 1 but not 2.
                if(index < initialParameters.size -1){
                    VerticalDivider(
                        color = MaterialTheme.colorScheme.outline,
                        modifier = Modifier
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    )
                }
            }
        }

        HorizontalDivider(
            color = MaterialTheme.colorScheme.outline,
        )

        // The dropdown type comes from the selected filter's subtype. Null renders nothing.
        when(selected.value) {
            is MediaFilterParameters.Aircraft -> {
                val parameter = selected.value as MediaFilterParameters.Aircraft
                // The onSelect lambda is rebuilt when parameter or onFilterChange changes, so it
                // always copies from the currently selected filter. Every list entry equal to that
                // filter is replaced by the copy. All other entries are kept in place.
                AircraftDropdown(parameter.options, true, remember(parameter, onFilterChange) { {
                    aircraftType -> parameter.copy(selected = aircraftType).let {
                        // notify listeners filters have changed
                        filters.value = filters.value.map { currentParameter ->
                            if(currentParameter == parameter){
                                it
                            } else {
                                currentParameter
                            }
                        }

                        // The listener receives the full updated list, not just the changed
                        // filter.
                        onFilterChange.invoke(filters.value)
                        // Clearing the selection after notifying removes the dropdown on the next
                        // composition.
                        selected.value = null }
                    } }, remember {{selected.value = null}})
            }
            is MediaFilterParameters.Date -> {
                // Same flow as the Aircraft branch, but the chosen value is a DateFilter written
                // into the copy's selected field.
                val parameter = selected.value as MediaFilterParameters.Date
                MediaDateDropdown(parameter.options, true, remember(parameter, onFilterChange) { {
                        aircraftType -> parameter.copy(selected = aircraftType).let {
                    // notify listeners filters have changed
                    filters.value = filters.value.map { currentParameter ->
                        if(currentParameter == parameter){
                            it
                        } else {
                            currentParameter
                        }
                    }
                    onFilterChange.invoke(filters.value)
                    selected.value = null }
                } }, remember {{selected.value = null}})
            }
            is MediaFilterParameters.MediaType -> {
                // Same flow again, with the chosen value being a MimeFilter.
                val parameter = selected.value as MediaFilterParameters.MediaType
                MediaMimeDropdown(parameter.options, true, remember(parameter, onFilterChange) { {
                        aircraftType -> parameter.copy(selected = aircraftType).let {
                    // notify listeners filters have changed
                    filters.value = filters.value.map { currentParameter ->
                        if(currentParameter == parameter){
                            it
                        } else {
                            currentParameter
                        }
                    }
                    onFilterChange.invoke(filters.value)
                    selected.value = null }
                } }, remember {{selected.value = null}})
            }

            null -> {}
        }
    }
}

/**
 * Aircraft options are already display strings, so they pass straight through.
 */
@Composable
fun AircraftDropdown(options: List<String>, expanded : Boolean, onSelect: (String) -> Unit, onDismiss: () -> Unit){
    MediaDropdown(options, expanded, onSelect, onDismiss)
}

@Composable
fun MediaMimeDropdown(options: List<MimeFilter>, expanded: Boolean, onSelect: (MimeFilter) -> Unit, onDismiss: () -> Unit){
    val context = LocalContext.current
    // Each option's display resource becomes a localized label, in the same order as options.
    val optionText = options.map { context.getString(it.displayId) }
    // Maps the tapped label back to an enum by comparing it with each known resource string. The
    // first equal branch wins. A label that matches none of ALL, PHOTOS or VIDEOS calls nothing.
    MediaDropdown(optionText, expanded, remember(onSelect, context ) { { optionName:String ->
        when(optionName){
            context.getString(MimeFilter.ALL.displayId) -> onSelect.invoke(MimeFilter.ALL)
            context.getString(MimeFilter.PHOTOS.displayId) -> onSelect.invoke(MimeFilter.PHOTOS)
            context.getString(MimeFilter.VIDEOS.displayId) -> onSelect.invoke(MimeFilter.VIDEOS)
        }
    } }, onDismiss)
}

@Composable
fun MediaDateDropdown(
    options: List<DateFilter>,
    expanded: Boolean,
    onSelect: (DateFilter) -> Unit,
    onDismiss: () -> Unit
){
    val context = LocalContext.current
    // Labels come from each DateFilter's nameId.
    val optionText = options.map { context.getString(it.nameId) }
    // A tapped label equal to the NEW_OLD text selects NEW_OLD, and one equal to OLD_NEW selects
    // OLD_NEW. Any other label is ignored.
    MediaDropdown(optionText, expanded, remember(onSelect, context ) { { optionName:String ->
        when(optionName){
            context.getString(DateFilter.NEW_OLD.nameId) -> {
                onSelect.invoke(DateFilter.NEW_OLD)
            }
            context.getString(DateFilter.OLD_NEW.nameId) -> {
                onSelect.invoke(DateFilter.OLD_NEW)
            }
        }
    } }, onDismiss)
}

@Composable
@Preview(showBackground = true)
fun AircraftFilterPreview(){
    // Sample data has one filter of each kind, so all three dropdown branches can be opened.
    val fakeParameters = listOf(MediaFilterParameters.Aircraft(options = listOf(
        "Raptor",
        "Raptor T"
    ), selected = "Raptor")
    , MediaFilterParameters.Date(options = listOf(
        DateFilter.NEW_OLD,
        DateFilter.OLD_NEW
    ), selected = DateFilter.NEW_OLD)
    , MediaFilterParameters.MediaType(options = listOf(
        MimeFilter.ALL,
        MimeFilter.PHOTOS,
        MimeFilter.VIDEOS
    ), selected = MimeFilter.ALL))
    EvtalixTheme {
        // The change listener is empty, so selections only update the group's own state.
        MediaFilterGroup(
            initialParameters = fakeParameters
        ){

        }
    }
}

@Composable
@PreviewLightDark
fun AircraftFilterPreviewDark(){
    // Same sample data as the light preview, rendered in both light and dark themes.
    val fakeParameters = listOf(MediaFilterParameters.Aircraft(options = listOf(
        "Raptor",
        "Raptor T"
    ), selected = "Raptor")
        , MediaFilterParameters.Date(options = listOf(
            DateFilter.NEW_OLD,
            DateFilter.OLD_NEW
        ), selected = DateFilter.NEW_OLD)
        , MediaFilterParameters.MediaType(options = listOf(
            MimeFilter.ALL,
            MimeFilter.PHOTOS,
            MimeFilter.VIDEOS
        ), selected = MimeFilter.ALL))
    EvtalixTheme {
        MediaFilterGroup(
            initialParameters = fakeParameters
        ){

        }
    }
}
