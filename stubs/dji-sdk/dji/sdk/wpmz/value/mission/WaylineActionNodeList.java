// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

import java.util.ArrayList;
import java.util.List;

public class WaylineActionNodeList {
    private List<WaylineActionTreeNode> nodes = new ArrayList<>();
    public List<WaylineActionTreeNode> getNodes() { return nodes; }
    public void setNodes(List<WaylineActionTreeNode> v) { nodes = v; }
}
