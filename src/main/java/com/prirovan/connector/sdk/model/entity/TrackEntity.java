package com.prirovan.connector.sdk.model.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Names and values of tracking events. An event is taken with its value, for example
 * {@code Event.CMS_ID.initValue("ld.123")}, and sent with C1Connector.flushEvents, which copies the
 * values at once.
 */
public class TrackEntity {

    /**
     * Values of the ACTION event.
     */
    public enum Action {
        PAGE_VIEW("page_view"),
        CLICK("click");

        private final String value;

        Action(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One event field, sent under its key.
     */
    public enum Event {
        ORIGIN("origin"),
        DOC_TYPE("doc_type"),
        SITE("site"),
        CMS_ID("cms_id"),
        HEADING("heading"),
        KICKER("kicker"),
        CONTENT_ID("content_id"),
        URL("url"),
        CHANNEL("channel"),
        SUBCHANNEL("subchannel"),
        SUBSUBCHANNEL("subsubchannel"),
        ACTION("action"),
        SESSION_ID("session_id"),
        TAG("tag");

        private final String key;

        private volatile String value;

        Event(String key) {
            this.key = key;
        }

        /**
         * Sets this event's value (null is sent as an empty string).
         *
         * @return this event
         */
        public Event initValue(String value) {
            this.value = value;
            return this;
        }

        public Event initValue(Action action) {
            return initValue(action == null ? null : action.getValue());
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    private TrackEntity() {
    }

    /**
     * Copies the events' current values, by key and in order.
     */
    public static Map<String, String> toMap(Event[] events) {
        Map<String, String> map = new LinkedHashMap<>();
        if (events == null)
            return map;
        for (Event event : events) {
            if (event != null) {
                String value = event.getValue();
                map.put(event.getKey(), value == null ? "" : value);
            }
        }
        return map;
    }
}
