// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

/** An action a component performs with a parameter of type P, answering a result of type R. */
public class DJIActionKeyInfo<P, R> extends DJIKeyInfo<P> {
    DJIActionKeyInfo(String name) { super(name, true, false); }
}
