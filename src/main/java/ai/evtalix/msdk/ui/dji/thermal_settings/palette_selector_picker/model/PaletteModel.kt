package ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.model

import dji.sdk.keyvalue.value.camera.CameraThermalPalette

/**
 * Model which contains the data required for a palette item.
 *
 */
class PaletteModel(
    val palette: CameraThermalPalette,
    val paletteNameRef: Int,
    val paletteImageRes: Int,
    val paletteBarImageRes: Int,
    val fillImageRes: Int? = null
)
