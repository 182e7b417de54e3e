/*
 * Picks the light or dark Material colour scheme and the matching AppColors from the system
 * dark-mode setting, and provides both to content. After each composition, a SideEffect finds the
 * hosting Activity from the view's context and sets the status bar icon style to match. The
 * edit-mode check keeps this window work out of layout previews.
 */
package ai.evtalix.aircontrol2.theme

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Only these slots are set; all others keep the Material 3 defaults.
 */
private val LightColors = lightColorScheme(
    primary = Color(0xFF1565C0),
    onPrimary = Color.White,
    secondary = Color(0xFF00897B),
    surfaceVariant = Color(0xFFE7EAF0),
    inverseSurface = Color(0xFF2E3136),
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF90CAF9),
    onPrimary = Color(0xFF0D2A4A),
    secondary = Color(0xFF80CBC4),
    surfaceVariant = Color(0xFF3A3D42),
    inverseSurface = Color(0xFFE2E2E6),
)

/**
 * The app's Material theme, light or dark after the system setting, with [LocalAppColors].
 * The status bar icons follow the theme (dark icons on the light theme) unless
 * forceStatusBarLight asks for light icons.
 */
@Composable
fun EvtalixTheme(forceStatusBarLight: Boolean = false, content: @Composable () -> Unit) {
    val dark = isSystemInDarkTheme()
    val view = LocalView.current
    if (!view.isInEditMode) {
        // Runs after every successful composition, so the status bar follows changes of dark mode
        // or of forceStatusBarLight.
        SideEffect {
            var context = view.context
            // Unwraps ContextWrapper layers until an Activity is found; if none is found, the
            // window step is skipped.
            while (context is ContextWrapper && context !is Activity) context = context.baseContext
            (context as? Activity)?.window?.let {
                // Icons are dark only for the light theme without forceStatusBarLight; for
                // example, dark = false with force = true gives light icons.
                WindowCompat.getInsetsController(it, view).isAppearanceLightStatusBars = !dark && !forceStatusBarLight
            }
        }
    }
    // The AppColors set switches on the same dark flag as the colour scheme, so the two always
    // agree.
    CompositionLocalProvider(LocalAppColors provides if (dark) DarkAppColors else LightAppColors) {
        MaterialTheme(colorScheme = if (dark) DarkColors else LightColors, content = content)
    }
}
