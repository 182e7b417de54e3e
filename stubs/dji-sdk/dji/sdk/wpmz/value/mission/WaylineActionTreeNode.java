// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

public class WaylineActionTreeNode {
    private WaylineActionsRelationType nodeType = WaylineActionsRelationType.LEAF;
    public WaylineActionsRelationType getNodeType() { return nodeType; }
    public void setNodeType(WaylineActionsRelationType v) { nodeType = v; }
    private Integer childrenNum = 0;
    public Integer getChildrenNum() { return childrenNum; }
    public void setChildrenNum(Integer v) { childrenNum = v; }
    private Integer actionIndex = 0;
    public Integer getActionIndex() { return actionIndex; }
    public void setActionIndex(Integer v) { actionIndex = v; }
}
