/*
 * Forwards one battery frame and the product type to the outer logger's logBatteryFrame, but only
 * while an MSDK uuid is present; a null uuid drops the frame silently.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.msdk.models.AircraftBatteryFrame
import dji.sdk.keyvalue.value.product.ProductType

class BatteryLoggingCollector1(
    private val outer: MSDKFlightLoggerImp
) {

    operator fun invoke(
        batteryStatus1: AircraftBatteryFrame,
        productType: ProductType,
        msdkUuid: String?
    ) {
        if (msdkUuid != null) {
            outer.logBatteryFrame(
                batteryStatus1,
                productType
            )
        }
    }
}
