/*
 * Shows a scaffold with a centered top app bar inside a vertical slide animation, so the whole
 * panel enters and leaves from below as visible toggles. Callers fill the bar's left, center and
 * right slots, the body and an optional bottom bar.
 */
package ai.evtalix.msdk.features.media_library.components.library

import androidx.compose.material3.ExperimentalMaterial3Api
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.BaseEvtalixScaffold
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * The body lambda gets the PaddingValues that the scaffold passes, forwarded unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaPanel(
    visible: Boolean,
    opaqueContainer: Boolean = true,
    leftActionItem: @Composable () -> Unit,
    rightActionItem: @Composable () -> Unit,
    centerContent: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
    bottomBar: @Composable () -> Unit = {},
) {
    // The offset lambda returns the full height, so the panel starts and ends just below its own
    // bounds, sliding for 300 ms each way.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(animationSpec = tween(300)) { it },
        exit = slideOutVertically(animationSpec = tween(300)) { it },
    ) {
        BaseEvtalixScaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = { centerContent() },
                    navigationIcon = { leftActionItem() },
                    actions = { rightActionItem() },
                    colors = TopAppBarDefaults.topAppBarColors().copy(
                        containerColor = if (opaqueContainer)
                            MaterialTheme.colorScheme.surface
                        else
                            MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)
                    ),
                )
            },
            bottomBar = bottomBar,
            content = { content(it) }
        )
    }
}


/**
 * The theme block is empty, so this preview shows no panel.
 */
@Preview
@Composable
fun MediaTopBar_Preview() {
    EvtalixTheme {
    }
}
