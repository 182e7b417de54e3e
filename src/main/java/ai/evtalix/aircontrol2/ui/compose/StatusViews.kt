package ai.evtalix.aircontrol2.ui.compose

import ai.evtalix.aircontrol2.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/** Delay before an empty or error state shows, so a quick load does not flash it. */
private const val STATE_VIEW_DELAY_MS = 500L

/**
 * Error message in the theme's error colour.
 */
@Composable
fun ErrorView(text: String, style: TextStyle) {
    Text(text = text, style = style, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
}

/**
 * Empty-state text that appears after a short delay.
 */
@Composable
fun TimedEmptyView(modifier: Modifier, text: String) {
    Timed {
        Box(modifier, contentAlignment = Alignment.Center) {
            Text(text = text, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Error message with a retry button that appears after a short delay.
 */
@Composable
fun TimedErrorView(modifier: Modifier, errorMessage: String?, onAction: () -> Unit) {
    Timed {
        Column(
            modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            errorMessage?.let { ErrorView(it, MaterialTheme.typography.bodyMedium) }
            TextButton(onClick = onAction) { Text(stringResource(R.string.retry)) }
        }
    }
}

@Composable
private fun Timed(content: @Composable () -> Unit) {
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(STATE_VIEW_DELAY_MS)
        visible = true
    }
    if (visible) content()
}
