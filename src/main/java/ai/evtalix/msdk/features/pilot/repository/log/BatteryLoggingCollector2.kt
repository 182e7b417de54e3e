/*
 * Does the same as the first battery collector for the second battery frame: the frame and product
 * type reach logBatteryFrame on the outer logger only when msdkUuid is non-null.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.msdk.models.AircraftBatteryFrame
import dji.sdk.keyvalue.value.product.ProductType

class BatteryLoggingCollector2(
    private val outer: MSDKFlightLoggerImp
) {

    operator fun invoke(
        batteryStatus2: AircraftBatteryFrame,
        productType: ProductType,
        msdkUuid: String?
    ) {
        if (msdkUuid != null) {
            outer.logBatteryFrame(
                batteryStatus2,
                productType
            )
        }
    }

}
