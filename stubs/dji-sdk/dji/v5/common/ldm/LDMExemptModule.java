// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.common.ldm;

/** A module that keeps its network access while LDM (local data mode) is on. */
public enum LDMExemptModule { RTK }
