/*
 * Request body for opening a global session, carrying the login data together with the tracking
 * and device ids.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

/**
 * Body of POST session/global.
 */
public class GlobalSessionParameterInfo {

    public String user;

    public String password;

    public boolean remember;

    public String login_ticket;

    public String tracking_id;

    public String device_id;
}
