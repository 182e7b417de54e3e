package ai.evtalix.msdk.features.media_library.widgets

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview in dark mode, added to a light @Preview of the same composable.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PreviewDarkMode
