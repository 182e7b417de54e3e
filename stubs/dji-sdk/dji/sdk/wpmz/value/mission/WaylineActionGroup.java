// Stand-in for DJI's Mobile SDK v5 (WPMZ value type), written from the module's callers.
package dji.sdk.wpmz.value.mission;

import java.util.ArrayList;
import java.util.List;

public class WaylineActionGroup {
    private WaylineActionTrigger trigger = new WaylineActionTrigger();
    public WaylineActionTrigger getTrigger() { return trigger; }
    public void setTrigger(WaylineActionTrigger v) { trigger = v; }
    private Integer groupId = 0;
    public Integer getGroupId() { return groupId; }
    public void setGroupId(Integer v) { groupId = v; }
    private Integer startIndex = 0;
    public Integer getStartIndex() { return startIndex; }
    public void setStartIndex(Integer v) { startIndex = v; }
    private Integer endIndex = 0;
    public Integer getEndIndex() { return endIndex; }
    public void setEndIndex(Integer v) { endIndex = v; }
    private List<WaylineActionInfo> actions = new ArrayList<>();
    public List<WaylineActionInfo> getActions() { return actions; }
    public void setActions(List<WaylineActionInfo> v) { actions = v; }
    private List<WaylineActionNodeList> nodeLists = new ArrayList<>();
    public List<WaylineActionNodeList> getNodeLists() { return nodeLists; }
    public void setNodeLists(List<WaylineActionNodeList> v) { nodeLists = v; }
}
