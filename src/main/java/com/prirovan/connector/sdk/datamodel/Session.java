package com.prirovan.connector.sdk.datamodel;

import java.util.Date;

/**
 * A connector session, global (after login) or service (for one service id).
 * JSON: {"session_id", "service_id", "tracking_id", "expires_at", "user": {"id", "login"}}.
 */
public class Session extends C1Model {

    public String session_id;

    /** Set for service sessions only. */
    public String service_id;

    public String tracking_id;

    /** Format yyyy-MM-dd HH:mm:ss.SSSSSS (see DateJsonAdapter). */
    public Date expires_at;

    public User user;

    public String getSessionId() {
        return session_id;
    }

    public User getUser() {
        return user;
    }

    public static class User extends C1Model {

        public String id;

        public String login;

        public String getId() {
            return id;
        }

        public String getLogin() {
            return login;
        }
    }
}
