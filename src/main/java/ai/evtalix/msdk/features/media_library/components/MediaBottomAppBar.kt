package ai.evtalix.msdk.features.media_library.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Bottom bar of the media screens: a row of actions on the panel's surface colour.
 */
@Composable
fun MediaBottomAppBar(content: @Composable RowScope.() -> Unit) {
    BottomAppBar(
        containerColor = MaterialTheme.colorScheme.surface,
        content = content,
    )
}
