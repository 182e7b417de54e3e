/*
 * Renders one entry of a lazy list of filter chips by index, showing entries whether selected or
 * not, with a leading icon only on selected ones. Clicks go to FilterChipsLayoutToggle, which
 * receives the tapped state, the whole filterStates list and onFilterChange.
 */
package ai.evtalix.aircontrol2.feature.mission.components

import ai.evtalix.aircontrol2.feature.mission.states.FilterState
import ai.evtalix.aircontrol2.theme.localAppColors
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class FilterChipsLayoutItem(
    private val items: List<FilterState>,
    private val filterStates: List<FilterState>,
    private val onFilterChange: (FilterState) -> Unit
) {
    @Composable
    operator fun invoke(scope : LazyItemScope, index : Int) {
        // The index must lie within items, or this lookup throws.
        val filterState = items[index]
        FilterChip(
            selected = filterState.selected,
            onClick = remember(filterState, filterStates, onFilterChange) { FilterChipsLayoutToggle(filterState, filterStates, onFilterChange)},
            label = { FilterChipsLayoutLabel(filterState) },
            leadingIcon = if (filterState.selected) selectedFilterLeadingIcon else null,
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = localAppColors.current.filterSelectedColor,
                selectedLabelColor = LocalTextStyle.current.color,
                selectedLeadingIconColor = LocalTextStyle.current.color,
                selectedTrailingIconColor = LocalTextStyle.current.color
            )
        )
    }
}
