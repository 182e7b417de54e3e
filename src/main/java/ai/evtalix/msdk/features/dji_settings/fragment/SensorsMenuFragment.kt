/*
 * Sensors page that starts listening for the compass heading once its view exists and writes each
 * value into the page text. The fragment itself is the listen holder, so onDestroyView cancels
 * every listen registered under it.
 */
package ai.evtalix.msdk.features.dji_settings.fragment

import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.ui.MenuFragment
import android.os.Bundle
import android.view.View
import android.widget.TextView
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.v5.manager.KeyManager
import dji.v5.utils.common.StringUtils

/**
 * Sensors page of the flight-controller menu: shows the compass heading while the page is shown.
 */
class SensorsMenuFragment : MenuFragment() {

    override fun getLayoutId(): Int = R.layout.setting_menu_page

    override fun getPreferencesTitle(): String = StringUtils.getResStr(R.string.setting_menu_title_sensors)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = view.findViewById<TextView>(R.id.setting_menu_page_text)
        // The text update is posted to the view. A null heading shows "--" and a value is rounded
        // to a whole degree, e.g. 123.6 shows as 124.
        KeyManager.getInstance().listen(KeyTools.createKey(FlightControllerKey.KeyCompassHeading), this) { _, heading ->
            text.post { text.text = getString(R.string.setting_menu_sensors_state, heading?.let { "%.0f".format(it) } ?: "--") }
        }
    }

    override fun onDestroyView() {
        // Cancelled while the view still exists, so later headings stop reaching the old TextView.
        KeyManager.getInstance().cancelListen(this)
        super.onDestroyView()
    }
}
