/*
 * Counts only the two Raptor types and the Mavic 3 Enterprise series as enterprise aircraft, and a
 * null product type as not enterprise.
 */
package ai.evtalix.msdk.flavor

import dji.sdk.keyvalue.value.product.ProductType

object MSDKFlavorConfig : IMSDKFlavor {
    override fun isEnterpriseAircraft(productType: ProductType?): Boolean {
        return if (productType == null) {
            false
        } else {
            productType == ProductType.RAPTOR
                    || productType == ProductType.RAPTOR_T
                    || productType == ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES
        }
    }

    /**
     * Both entries are also enterprise types, so every listed aircraft passes
     * isEnterpriseAircraft.
     */
    override val hardwiredZoomWideAircraftList: List<ProductType> = listOf(ProductType.RAPTOR, ProductType.RAPTOR_T)
}
