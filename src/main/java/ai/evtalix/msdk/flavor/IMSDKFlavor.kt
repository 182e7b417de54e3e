/*
 * Per-flavor rules for classifying connected DJI aircraft by product type.
 */
package ai.evtalix.msdk.flavor

import dji.sdk.keyvalue.value.product.ProductType

interface IMSDKFlavor {
    fun isEnterpriseAircraft(productType: ProductType?): Boolean
    val hardwiredZoomWideAircraftList: List<ProductType>
}
