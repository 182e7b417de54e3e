/*
 * Lists the sixteen controller buttons that UiCustomButton pairs with a CustomButtonAction, each
 * with a string resource for its display name.
 */
package ai.evtalix.msdk.features.dji_settings.model

import androidx.annotation.StringRes

// The app's R class is fully qualified because the entry R shadows it inside this enum
enum class CustomButton(@StringRes val displayNameId: Int) {
    C1(ai.evtalix.aircontrol2.R.string.custom_button_c1),
    C2(ai.evtalix.aircontrol2.R.string.custom_button_c2),
    C3(ai.evtalix.aircontrol2.R.string.custom_button_c3),
    C4(ai.evtalix.aircontrol2.R.string.custom_button_c4),
    /**
     * Code refers to these entries by name, such as DN, L and R, but the UI text comes only from
     * each entry's displayNameId.
     */
    UP(ai.evtalix.aircontrol2.R.string.custom_button_up),
    DN(ai.evtalix.aircontrol2.R.string.custom_button_down),
    L(ai.evtalix.aircontrol2.R.string.custom_button_left),
    R(ai.evtalix.aircontrol2.R.string.custom_button_right),
    DPAD_CLICK(ai.evtalix.aircontrol2.R.string.custom_button_press),
    L1(ai.evtalix.aircontrol2.R.string.custom_button_l1),
    L2(ai.evtalix.aircontrol2.R.string.custom_button_l2),
    L3(ai.evtalix.aircontrol2.R.string.custom_button_l3),
    R1(ai.evtalix.aircontrol2.R.string.custom_button_r1),
    R2(ai.evtalix.aircontrol2.R.string.custom_button_r2),
    R3(ai.evtalix.aircontrol2.R.string.custom_button_r3),
    /**
     * Declaration order sets each entry's ordinal and the order values() returns, so inserting an
     * entry here shifts every later ordinal.
     */
    BACK(ai.evtalix.aircontrol2.R.string.custom_button_back)
}
