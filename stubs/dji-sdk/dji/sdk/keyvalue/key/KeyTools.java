// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;

/** Builds keys; a key without a component or lens names the main component and the default lens. */
public class KeyTools {
    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo) { return createKey(keyInfo, 0); }

    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo, int componentIndex) {
        return new DJIKey<>(keyInfo, componentIndex, CameraLensType.CAMERA_LENS_DEFAULT.value(), 0);
    }

    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo, ComponentIndexType componentIndex) {
        return createKey(keyInfo, componentIndex.value());
    }

    /**
     * productId is ignored in this stub, so keys that differ only in it are equal; DJI's Mobile
     * SDK keeps the product id in the DJIKey it builds.
     */
    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo, int productId, int componentIndex, int subComponentType, int subComponentIndex) {
        return new DJIKey<>(keyInfo, componentIndex, subComponentType, subComponentIndex);
    }

    public static <P, R> DJIKey.ActionKey<P, R> createKey(DJIActionKeyInfo<P, R> keyInfo) { return new DJIKey.ActionKey<>(keyInfo, 0); }

    public static <P, R> DJIKey.ActionKey<P, R> createKey(DJIActionKeyInfo<P, R> keyInfo, ComponentIndexType componentIndex) {
        return new DJIKey.ActionKey<>(keyInfo, componentIndex.value());
    }

    public static <T> DJIKey<T> createCameraKey(DJIKeyInfo<T> keyInfo, ComponentIndexType componentIndex, CameraLensType lensType) {
        return new DJIKey<>(keyInfo, componentIndex.value(), lensType.value(), 0);
    }
}
