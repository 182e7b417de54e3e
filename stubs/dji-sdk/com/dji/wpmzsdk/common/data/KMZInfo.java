// Stand-in for DJI's Mobile SDK v5 (WPMZ: what getKMZInfo read from a KMZ), written from the module's callers.
package com.dji.wpmzsdk.common.data;

import dji.sdk.wpmz.value.mission.WaylineMission;
import dji.sdk.wpmz.value.mission.WaylineMissionConfig;
import java.util.List;

public class KMZInfo {
    /** A part of the KMZ that could not be read; value is the reason. */
    public static class ParseError {
        private final String value;
        public ParseError(String value) { this.value = value; }
        public String getValue() { return value; }
    }
    public static class TemplatesParseInfo {
        private final List<Template> templates; private final ParseError error;
        public TemplatesParseInfo(List<Template> templates, ParseError error) { this.templates = templates; this.error = error; }
        public List<Template> getTemplates() { return templates; }
        public ParseError getError() { return error; }
    }
    public static class MissionConfigParseInfo {
        private final WaylineMissionConfig config; private final ParseError error;
        public MissionConfigParseInfo(WaylineMissionConfig config, ParseError error) { this.config = config; this.error = error; }
        public WaylineMissionConfig getConfig() { return config; }
        public ParseError getError() { return error; }
    }
    public static class MissionParseInfo {
        private final WaylineMission mission; private final ParseError error;
        public MissionParseInfo(WaylineMission mission, ParseError error) { this.mission = mission; this.error = error; }
        public WaylineMission getMission() { return mission; }
        public ParseError getError() { return error; }
    }
    private final TemplatesParseInfo waylineTemplatesParseInfo;
    private final MissionConfigParseInfo waylineMissionConfigParseInfo;
    private final MissionParseInfo waylineMissionParseInfo;

    public KMZInfo(TemplatesParseInfo templates, MissionConfigParseInfo config, MissionParseInfo mission) {
        waylineTemplatesParseInfo = templates; waylineMissionConfigParseInfo = config; waylineMissionParseInfo = mission;
    }
    public TemplatesParseInfo getWaylineTemplatesParseInfo() { return waylineTemplatesParseInfo; }
    public MissionConfigParseInfo getWaylineMissionConfigParseInfo() { return waylineMissionConfigParseInfo; }
    public MissionParseInfo getWaylineMissionParseInfo() { return waylineMissionParseInfo; }
}
