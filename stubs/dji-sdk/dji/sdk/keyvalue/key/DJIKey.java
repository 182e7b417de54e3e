// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

import java.util.Objects;

/**
 * One key of one component: equal keys reach the same stored value. The lens indexes count only
 * for lens keys; camera-wide keys built with or without a lens are the same key.
 */
public class DJIKey<T> {
    private final DJIKeyInfo<T> keyInfo;
    private final int componentIndex;
    private final int subComponentType;
    private final int subComponentIndex;

    DJIKey(DJIKeyInfo<T> keyInfo, int componentIndex, int subComponentType, int subComponentIndex) {
        this.keyInfo = keyInfo;
        this.componentIndex = componentIndex;
        this.subComponentType = keyInfo.lens ? subComponentType : 0;
        this.subComponentIndex = keyInfo.lens ? subComponentIndex : 0;
    }

    public DJIKeyInfo<T> getKeyInfo() { return keyInfo; }

    public int getComponentIndex() { return componentIndex; }

    @Override public boolean equals(Object o) {
        if (!(o instanceof DJIKey)) return false;
        DJIKey<?> k = (DJIKey<?>) o;
        return keyInfo == k.keyInfo && componentIndex == k.componentIndex
                && subComponentType == k.subComponentType && subComponentIndex == k.subComponentIndex;
    }

    @Override public int hashCode() { return Objects.hash(keyInfo, componentIndex, subComponentType, subComponentIndex); }

    @Override public String toString() {
        return keyInfo + "[" + componentIndex + "," + subComponentType + "," + subComponentIndex + "]";
    }

    /** The key of an action; P is its parameter, R its result. */
    public static class ActionKey<P, R> extends DJIKey<P> {
        ActionKey(DJIActionKeyInfo<P, R> keyInfo, int componentIndex) { super(keyInfo, componentIndex, 0, 0); }
    }
}
