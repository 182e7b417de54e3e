package ai.evtalix.msdk.features.media_library.widgets

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Menu of a filter's option labels; picking one hands its label to onSelect.
 */
@Composable
fun MediaDropdown(options: List<String>, expanded: Boolean, onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        options.forEach { option ->
            DropdownMenuItem(text = { Text(option) }, onClick = { onSelect(option) })
        }
    }
}
