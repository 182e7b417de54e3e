// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.error;

/** An SDK failure: a code callers compare and a text they show. */
public interface IDJIError {
    String errorCode();

    String description();

    /** An error with this code and text. */
    static IDJIError of(String errorCode, String description) {
        return new IDJIError() {
            @Override public String errorCode() { return errorCode; }

            @Override public String description() { return description; }

            @Override public String toString() { return errorCode + ": " + description; }
        };
    }
}
