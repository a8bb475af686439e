package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

/**
 * Answer of the login ticket and service ticket calls: {"ticket": "..."}.
 */
public class C1ConnectorTicketResponse extends C1Model {

    public String ticket;

    public String getTicket() {
        return ticket;
    }
}
