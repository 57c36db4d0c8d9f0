/*
 * Holds one page of alarm events as plain data: the outer object keeps the list, and each
 * EventDetailList entry carries a rule, status, level, times, remark and its EventLogSrc sources.
 * Every accessor only stores or returns its field, with no checks or copies, so a value never set
 * stays null, or 0 for handleStatus.
 */
package hik.common.bbg.tlnphone_net.domain;

import java.util.List;

/**
 * A page of alarm events (els api/v3/eventLogs): list holds the events.
 */
public class EventDetailResponse {
    /**
     * Null until setList is called; getList hands back this same list object, not a copy, so a
     * caller that changes it changes the page.
     */
    private List<EventDetailList> list;

    public List<EventDetailList> getList() {
        return list;
    }

    public void setList(List<EventDetailList> list) {
        this.list = list;
    }

    /**
     * One alarm event. handleStatus 1 = handled; eventLevelColor is a colour text such as "#FF0000".
     */
    public static class EventDetailList {
        private String id;
        private String ruleName;
        /**
         * Defaults to 0 when never set, which reads as not handled, since only 1 means handled.
         */
        private int handleStatus;
        private String eventLevel;
        /**
         * Kept as text here; nothing in this class parses or checks it, so a null or malformed
         * value passes through unchanged.
         */
        private String eventLevelColor;
        private String eventLevelValue;
        private String eventRuleId;
        /**
         * Both times are stored as the strings given; no format is checked and nothing ties
         * endTime to startTime.
         */
        private String startTime;
        private String endTime;
        private String remark;
        private String eventTypeName;
        /**
         * Sources of the event; this stays null, not empty, when never set, so callers must check
         * before iterating.
         */
        private List<EventLogSrc> eventLogSrcList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public int getHandleStatus() {
            return handleStatus;
        }

        public void setHandleStatus(int handleStatus) {
            this.handleStatus = handleStatus;
        }

        public String getEventLevel() {
            return eventLevel;
        }

        public void setEventLevel(String eventLevel) {
            this.eventLevel = eventLevel;
        }

        public String getEventLevelColor() {
            return eventLevelColor;
        }

        public void setEventLevelColor(String eventLevelColor) {
            this.eventLevelColor = eventLevelColor;
        }

        public String getEventLevelValue() {
            return eventLevelValue;
        }

        public void setEventLevelValue(String eventLevelValue) {
            this.eventLevelValue = eventLevelValue;
        }

        public String getEventRuleId() {
            return eventRuleId;
        }

        public void setEventRuleId(String eventRuleId) {
            this.eventRuleId = eventRuleId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getEventTypeName() {
            return eventTypeName;
        }

        public void setEventTypeName(String eventTypeName) {
            this.eventTypeName = eventTypeName;
        }

        public List<EventLogSrc> getEventLogSrcList() {
            return eventLogSrcList;
        }

        public void setEventLogSrcList(List<EventLogSrc> eventLogSrcList) {
            this.eventLogSrcList = eventLogSrcList;
        }

    }
}
