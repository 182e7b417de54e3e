// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.file;

public enum FileListRequestTimeOrderType { OLD_FIRST, NEW_FIRST }
