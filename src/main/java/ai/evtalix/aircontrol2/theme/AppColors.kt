/*
 * Defines the extra colour set as an immutable data class, with a light instance and a dark
 * instance, and a static composition local that EvtalixTheme fills with one of them. The local
 * defaults to the light set, so composables outside the theme still get colours. localAppColors
 * returns the same local under a second name; its JVM getter name keeps it from clashing with the
 * getter of LocalAppColors.
 */
package ai.evtalix.aircontrol2.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * App colours the Material colour scheme has no slot for.
 */
@Immutable
data class AppColors(
    val textButtonEnabled: Color,
    val buttonTextDisabled: Color,
    val textColorDisabled: Color,
    val textColorInverse: Color,
    val filterSelectedColor: Color,
)

internal val LightAppColors = AppColors(
    textButtonEnabled = Color(0xFF1565C0),
    buttonTextDisabled = Color(0xFF9E9E9E),
    textColorDisabled = Color(0xFFBDBDBD),
    textColorInverse = Color(0xFFFFFFFF),
    filterSelectedColor = Color(0xFFBBDEFB),
)

internal val DarkAppColors = AppColors(
    textButtonEnabled = Color(0xFF90CAF9),
    buttonTextDisabled = Color(0xFF757575),
    textColorDisabled = Color(0xFF616161),
    textColorInverse = Color(0xFF000000),
    filterSelectedColor = Color(0xFF1E4A73),
)

/**
 * staticCompositionLocalOf does not track reads, so changing the provided set recomposes the whole
 * subtree under the provider.
 */
val LocalAppColors = staticCompositionLocalOf { LightAppColors }

/** The same composition local as [LocalAppColors]. */
val localAppColors
    @JvmName("getLocalAppColorsAlias") get() = LocalAppColors
