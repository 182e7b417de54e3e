/*
 * Exposes the drone's LED, auxiliary-light, battery-LED and product-type state to the UI and
 * forwards the user's changes to the flight control manager. The flows are the manager's own
 * objects, passed through unchanged, so this view model keeps no copy of the state. Each setter
 * starts its own coroutine in viewModelScope, so pending writes are cancelled when the view model
 * is cleared.
 */
package ai.evtalix.msdk.features.dji_settings.fragment.led_menu

import ai.evtalix.msdk.managers.DJIManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dji.sdk.keyvalue.value.battery.BatteryLedsInfo
import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode
import dji.sdk.keyvalue.value.flightcontroller.LEDsSettings
import dji.sdk.keyvalue.value.product.ProductType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

class LedMenuViewModel @Inject constructor(private val djiManager: DJIManager) : ViewModel() {
    companion object {
        private const val TAG = "LedMenuViewModel"
    }

    /**
     * Read through .value by updateLedSetting to fill in any LED the caller leaves unset.
     */
    val ledSettings: StateFlow<LEDsSettings?> = djiManager.flightControlManager.ledSettings
    val battery1LedSettings: StateFlow<BatteryLedsInfo?> = djiManager.flightControlManager.ledBattery1
    val battery2LedSettings: StateFlow<BatteryLedsInfo?> = djiManager.flightControlManager.ledBattery2

    val topLightMode: StateFlow<AuxiliaryLightMode?> = djiManager.flightControlManager.topAuxiliaryLightMode
    val bottomLightMode: StateFlow<AuxiliaryLightMode?> = djiManager.flightControlManager.bottomAuxiliaryLightMode

    val productType: StateFlow<ProductType?> = djiManager.drone

    /**
     * Runs on viewModelScope's main dispatcher, unlike the other setters, which switch to IO.
     */
    fun toggleDiscreetMode(enabled: Boolean) {
        viewModelScope.launch {
            djiManager.flightControlManager.setDiscreetMode(enabled)
        }
    }

    /**
     * The defaults read ledSettings when the call is made. For example, with front on and rear
     * off, updateLedSetting(frontLedEnabled = false) writes front off and rear off, and keeps the
     * navigation and status LEDs as they are.
     */
    fun updateLedSetting(
        frontLedEnabled: Boolean? = ledSettings.value?.frontLEDsOn,
        backLedEnabled: Boolean? = ledSettings.value?.rearLEDsOn,
        navigationBeaconEnabled: Boolean? = ledSettings.value?.navigationLEDsOn,
        statusIndicators: Boolean? = ledSettings.value?.statusIndicatorLEDsOn
    ) {
        // Each call is a separate launch on IO, so two quick calls are not guaranteed to finish in
        // the order they were made.
        viewModelScope.launch(Dispatchers.IO) {
            djiManager.flightControlManager.setLedSettings(
                LEDsSettings().apply {
                    // A null argument (the switches pass null for the LEDs they don't change)
                    // keeps the current state; a value known from neither is written as on.
                    this.frontLEDsOn = frontLedEnabled ?: ledSettings.value?.frontLEDsOn ?: true
                    this.rearLEDsOn = backLedEnabled ?: ledSettings.value?.rearLEDsOn ?: true
                    this.navigationLEDsOn = navigationBeaconEnabled ?: ledSettings.value?.navigationLEDsOn ?: true
                    this.statusIndicatorLEDsOn = statusIndicators ?: ledSettings.value?.statusIndicatorLEDsOn ?: true
                }
            )
        }
    }

    fun updateAuxiliaryMode(isTop: Boolean, mode: AuxiliaryLightMode) {
        viewModelScope.launch(Dispatchers.IO) {
            djiManager.flightControlManager.setAuxiliaryLightMode(isTop, mode)
        }
    }

    /**
     * One flag is written to every battery, although each battery is read from its own flow.
     */
    fun updateBatteryLed(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            djiManager.flightControlManager.setAllBatteryLed(enabled)
        }
    }

    /**
     * The product type comes from the caller instead of the productType flow, so the answer
     * matches whatever value the UI passes in.
     */
    fun isTopAuxiliaryLightModeSupported(productType: ProductType?) : Boolean {
        return djiManager.flightControlManager.isTopAuxiliarySupported(productType)
    }

    fun isBeaconSupported(productType: ProductType?) : Boolean {
        return djiManager.flightControlManager.isBeaconSupported(productType)
    }
}
