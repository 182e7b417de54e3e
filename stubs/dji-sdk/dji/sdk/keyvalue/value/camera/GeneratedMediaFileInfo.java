// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.sdk.keyvalue.value.camera;

import java.util.Arrays;

public class GeneratedMediaFileInfo {
    private MediaFileType type;
    private Integer index = 0;
    private Integer fileSize = 0;
    private DateTime createTime;

    public GeneratedMediaFileInfo() {}

    public GeneratedMediaFileInfo(MediaFileType type, Integer index, Integer fileSize, DateTime createTime) {
        this.type = type;
        this.index = index;
        this.fileSize = fileSize;
        this.createTime = createTime;
    }

    public MediaFileType getType() { return type; }
    public void setType(MediaFileType type) { this.type = type; }
    public Integer getIndex() { return index; }
    public void setIndex(Integer index) { this.index = index; }
    public Integer getFileSize() { return fileSize; }
    public void setFileSize(Integer fileSize) { this.fileSize = fileSize; }
    public DateTime getCreateTime() { return createTime; }
    public void setCreateTime(DateTime createTime) { this.createTime = createTime; }

    private Object[] fields() { return new Object[] {type, index, fileSize, createTime}; }
    @Override public boolean equals(Object o) { return o instanceof GeneratedMediaFileInfo && Arrays.deepEquals(fields(), ((GeneratedMediaFileInfo) o).fields()); }
    @Override public int hashCode() { return Arrays.deepHashCode(fields()); }
    @Override public String toString() { return "GeneratedMediaFileInfo" + Arrays.deepToString(fields()); }
}
