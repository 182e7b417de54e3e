// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.product.ProductType;

/** Keys of the connected product. */
public class ProductKey {
    public static final DJIKeyInfo<Boolean> KeyConnection = DJIKeyInfo.state("KeyConnection");
    public static final DJIKeyInfo<String> KeyFirmwareVersion = DJIKeyInfo.state("KeyFirmwareVersion");
    public static final DJIKeyInfo<ProductType> KeyProductType = DJIKeyInfo.state("KeyProductType");
}
