package com.prirovan.connector.sdk.datamodel.parameter;

import java.util.Map;

/**
 * Body of POST tracking/{trackingId}/events: who sent the events and the event values by name.
 */
public class TrackEventsParameterInfo {

    public String user_id;

    public String session_id;

    public String service_id;

    public String origin;

    public Map<String, String> events;
}
