/*
 * Maps each supported thermal palette to the string and drawable resources the thermal settings UI
 * uses to list and draw it. Names come from the app's resources and images come from the MSDK
 * module's resources, which are imported as MsdkR to keep the two R classes apart. Ten palettes
 * are registered, and any other CameraThermalPalette value has no entry.
 */
package ai.evtalix.msdk.ui.dji.thermal_settings

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.R as MsdkR
import ai.evtalix.msdk.ui.dji.thermal_settings.palette_selector_picker.model.PaletteModel
import dji.sdk.keyvalue.value.camera.CameraThermalPalette

/**
 * A singleton holder, so every caller shares the same map instance and sees any change made to it.
 */
object ThermalConstants {

    /**
     * Built once on first access, and Kotlin's default lazy mode synchronizes that first build
     * across threads. The type is mutable, so an entry added or removed at runtime is seen by all
     * later readers. Calling get on a palette that is not registered returns null rather than
     * throwing.
     */
    val paletteMap: MutableMap<CameraThermalPalette, PaletteModel> by lazy {
        // mutableMapOf keeps insertion order, so iteration runs from WHITE_HOT to RAIN as listed.
        // Display names do not always echo the enum names: RED_HOT takes the tint string and
        // COLOR1 takes the fulgurite string, so look entries up by key. Only WHITE_HOT and
        // BLACK_HOT pass fillImageRes, both set to the ironred bar. The rest use PaletteModel's
        // default for that parameter.
        mutableMapOf(
            CameraThermalPalette.WHITE_HOT to PaletteModel(
                palette = CameraThermalPalette.WHITE_HOT,
                paletteNameRef = R.string.thermal_palette_white_hot,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_wh,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_whitehot,
                fillImageRes = MsdkR.drawable.thermal_bar_ironred
            ),
            CameraThermalPalette.BLACK_HOT to PaletteModel(
                palette = CameraThermalPalette.BLACK_HOT,
                paletteNameRef = R.string.thermal_palette_black_hot,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_black_hot,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_blackhot,
                fillImageRes = MsdkR.drawable.thermal_bar_ironred
            ),
            CameraThermalPalette.RED_HOT to PaletteModel(
                palette = CameraThermalPalette.RED_HOT,
                paletteNameRef = R.string.thermal_palette_tint,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_ink_green_red,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_tint
            ),
            CameraThermalPalette.IRONBOW1 to PaletteModel(
                palette = CameraThermalPalette.IRONBOW1,
                paletteNameRef = R.string.thermal_palette_iron_red,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_blue_red_yellow,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_ironred
            ),
            CameraThermalPalette.COLOR2 to PaletteModel(
                palette = CameraThermalPalette.COLOR2,
                paletteNameRef = R.string.thermal_palette_hot_iron,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_purple_red_yellow,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_hotiron
            ),
            CameraThermalPalette.ICE_FIRE to PaletteModel(
                palette = CameraThermalPalette.ICE_FIRE,
                paletteNameRef = R.string.thermal_palette_arctic,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_arctic,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_arctic
            ),
            CameraThermalPalette.GREEN_HOT to PaletteModel(
                palette = CameraThermalPalette.GREEN_HOT,
                paletteNameRef = R.string.thermal_palette_medical,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_blue_green_red,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_medical
            ),
            CameraThermalPalette.COLOR1 to PaletteModel(
                palette = CameraThermalPalette.COLOR1,
                paletteNameRef = R.string.thermal_palette_fulgurite,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_bh,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_fulgurite
            ),
            CameraThermalPalette.RAINBOW to PaletteModel(
                palette = CameraThermalPalette.RAINBOW,
                paletteNameRef = R.string.thermal_palette_rainbow_1,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_rainbow1,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_rainbow1
            ),
            CameraThermalPalette.RAIN to PaletteModel(
                palette = CameraThermalPalette.RAIN,
                paletteNameRef = R.string.thermal_palette_rainbow_2,
                paletteImageRes = MsdkR.drawable.uxsdk_thermal_palette_rainbow2,
                paletteBarImageRes = MsdkR.drawable.thermal_bar_rainbow2
            )
        )
    }
}
