// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.key;

/**
 * Describes one value an aircraft component reports or accepts. An event key (a button press, a
 * newly written file) is not replayed to a new listener; a lens key holds one value per camera lens,
 * every other key one value per component.
 */
public class DJIKeyInfo<T> {
    final String name;
    final boolean event;
    final boolean lens;

    DJIKeyInfo(String name, boolean event, boolean lens) {
        this.name = name;
        this.event = event;
        this.lens = lens;
    }

    static <T> DJIKeyInfo<T> state(String name) { return new DJIKeyInfo<>(name, false, false); }

    static <T> DJIKeyInfo<T> event(String name) { return new DJIKeyInfo<>(name, true, false); }

    static <T> DJIKeyInfo<T> lens(String name) { return new DJIKeyInfo<>(name, false, true); }

    public boolean isEvent() { return event; }

    @Override public String toString() { return name; }
}
