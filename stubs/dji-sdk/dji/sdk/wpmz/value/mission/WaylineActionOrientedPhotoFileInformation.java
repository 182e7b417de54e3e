// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineActionOrientedPhotoFileInformation {
    private String file_path = "";
    public String getFile_path() { return file_path; }
    public void setFile_path(String v) { file_path = v; }
    private String fileSuffix = "";
    public String getFileSuffix() { return fileSuffix; }
    public void setFileSuffix(String v) { fileSuffix = v; }
}
