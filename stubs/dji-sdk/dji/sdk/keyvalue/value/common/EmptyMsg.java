// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.common;

/** The empty result of an action. */
public class EmptyMsg {
}
