package com.prirovan.connector.sdk.datamodel.parameter;

/**
 * Body of POST login_ticket, POST session/{sessionId}/service_ticket and POST session/service.
 */
public class TicketParameterInfo {

    public String service_id;

    public String ticket;

    public String tracking_id;

    public String device_id;
}
