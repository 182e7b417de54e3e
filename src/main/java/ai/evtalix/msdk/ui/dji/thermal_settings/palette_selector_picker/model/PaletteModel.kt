package ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.model

import dji.sdk.keyvalue.value.camera.CameraThermalPalette

/**
 * Model which contains the data required for a palette item.
 *
 */
class PaletteModel(
    val cameraThermalPalette: CameraThermalPalette,
    val nameId: Int,
    val image: Int,
    val paletteBar: Int,
    val isothermEnabledBar: Int? = null
)
