/*
 * Renders one entry of a lazy row of filter chips, looked up by index in items, as a selected chip
 * with a trailing icon, and emits nothing for unselected entries. Its click handler comes from
 * FilterBarChipClick, built from the shared FilterAndSortState, the onFilterChange callback and
 * the tapped entry.
 */
package ai.evtalix.aircontrol2.feature.mission.components

import ai.evtalix.aircontrol2.feature.mission.states.FilterAndSortState
import ai.evtalix.aircontrol2.feature.mission.states.FilterState
import ai.evtalix.aircontrol2.theme.localAppColors
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class FilterBarChipItem(
    private val items: List<FilterState>,
    private val filterAndSortState: FilterAndSortState,
    private val onFilterChange: (FilterState) -> Unit
) {
    @Composable
    operator fun invoke(scope : LazyItemScope, index : Int) {
        // The index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val filterState = items[index]
        // Only selected filters are shown in the bar
        if (filterState.selected) {
            FilterChip(
                selected = true,
                onClick = remember(filterAndSortState, onFilterChange, filterState) { FilterBarChipClick(filterAndSortState, onFilterChange, filterState) },
                label = { FilterBarChipLabel(filterState) },
                trailingIcon = filterBarTrailingIcon,
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = localAppColors.current.filterSelectedColor,
                    selectedLabelColor = LocalTextStyle.current.color,
                    selectedLeadingIconColor = LocalTextStyle.current.color,
                    selectedTrailingIconColor = LocalTextStyle.current.color
                )
            )
        }
    }
}
