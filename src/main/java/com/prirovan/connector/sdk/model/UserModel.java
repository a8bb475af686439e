package com.prirovan.connector.sdk.model;

import android.content.SharedPreferences;

import com.prirovan.connector.sdk.datamodel.Session;

import java.util.UUID;

/**
 * The connector's session state: device and tracking id (always kept), the global session with its
 * user (kept across starts when the login asked to be remembered), the login ticket and the
 * service ticket and session.
 */
public class UserModel {

    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_TRACKING_ID = "tracking_id";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_LOGIN_TICKET = "login_ticket";
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_SERVICE_TICKET = "service_ticket";
    private static final String KEY_SESSION_SERVICE_ID = "session_service_id";
    private static final String KEY_REMEMBER = "remember";

    private final SharedPreferences preferences;

    private String deviceId;
    private String trackingId;
    private String sessionId;
    private String userId;
    private String login;
    private String loginTicket;
    private String serviceId;
    private String serviceTicket;
    private String sessionServiceId;
    private boolean remember = true;

    /**
     * Loads the stored state. The device and tracking ids are made on the first start.
     *
     * @param randomDeviceId use a random device id when none is stored, otherwise fallbackDeviceId
     *                       (if not null)
     */
    public UserModel(SharedPreferences preferences, boolean randomDeviceId, String fallbackDeviceId) {
        this.preferences = preferences;
        deviceId = preferences.getString(KEY_DEVICE_ID, null);
        trackingId = preferences.getString(KEY_TRACKING_ID, null);
        sessionId = preferences.getString(KEY_SESSION_ID, null);
        userId = preferences.getString(KEY_USER_ID, null);
        login = preferences.getString(KEY_LOGIN, null);
        loginTicket = preferences.getString(KEY_LOGIN_TICKET, null);
        serviceId = preferences.getString(KEY_SERVICE_ID, null);
        serviceTicket = preferences.getString(KEY_SERVICE_TICKET, null);
        sessionServiceId = preferences.getString(KEY_SESSION_SERVICE_ID, null);
        remember = preferences.getBoolean(KEY_REMEMBER, true);
        if (deviceId == null) {
            deviceId = randomDeviceId || fallbackDeviceId == null ? UUID.randomUUID().toString() : fallbackDeviceId;
        }
        if (trackingId == null) {
            trackingId = UUID.randomUUID().toString();
        }
        save();
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized String getTrackingId() {
        return trackingId;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    /**
     * @return the logged-in user's id, or null when there is no global session
     */
    public synchronized String getUserId() {
        return sessionId == null ? null : userId;
    }

    public synchronized String getLogin() {
        return login;
    }

    public synchronized String getLoginTicket() {
        return loginTicket;
    }

    public synchronized String getServiceId() {
        return serviceId;
    }

    public synchronized String getServiceTicket() {
        return serviceTicket;
    }

    /**
     * @return whether the session is kept across restarts
     */
    public synchronized boolean isRemembered() {
        return remember;
    }

    /**
     * @return the id of the service session, or null before createServiceSession
     */
    public synchronized String getSessionServiceId() {
        return sessionServiceId;
    }

    public synchronized void setLoginTicket(String loginTicket) {
        this.loginTicket = loginTicket;
        save();
    }

    public synchronized void setServiceTicket(String serviceId, String serviceTicket) {
        this.serviceId = serviceId;
        this.serviceTicket = serviceTicket;
        save();
    }

    /**
     * Takes a global session: its id, user and tracking id. The login ticket is used up.
     */
    public synchronized void setGlobalSession(Session session, boolean remember) {
        this.remember = remember;
        sessionId = session.session_id;
        if (session.user != null) {
            userId = session.user.id;
            login = session.user.login;
        }
        if (session.tracking_id != null) {
            trackingId = session.tracking_id;
        }
        loginTicket = null;
        save();
    }

    /**
     * Takes a service session; its tracking id, if any, replaces the current one.
     */
    public synchronized void setServiceSession(Session session) {
        sessionServiceId = session.session_id;
        if (session.service_id != null) {
            serviceId = session.service_id;
        }
        if (session.user != null && session.user.id != null) {
            userId = session.user.id;
            login = session.user.login;
        }
        if (session.tracking_id != null) {
            trackingId = session.tracking_id;
        }
        serviceTicket = null;
        save();
    }

    /**
     * Forgets the sessions, the user and the tickets; device and tracking id stay.
     */
    public synchronized void clearSession() {
        sessionId = null;
        userId = null;
        login = null;
        loginTicket = null;
        serviceTicket = null;
        sessionServiceId = null;
        remember = true;
        save();
    }

    private void save() {
        SharedPreferences.Editor editor = preferences.edit()
            .putString(KEY_DEVICE_ID, deviceId)
            .putString(KEY_TRACKING_ID, trackingId)
            .putString(KEY_LOGIN_TICKET, loginTicket)
            .putString(KEY_SERVICE_ID, serviceId)
            .putBoolean(KEY_REMEMBER, remember);
        // A session the user did not ask to remember lives in memory only.
        if (remember) {
            editor.putString(KEY_SESSION_ID, sessionId)
                .putString(KEY_USER_ID, userId)
                .putString(KEY_LOGIN, login)
                .putString(KEY_SERVICE_TICKET, serviceTicket)
                .putString(KEY_SESSION_SERVICE_ID, sessionServiceId);
        } else {
            editor.remove(KEY_SESSION_ID).remove(KEY_USER_ID).remove(KEY_LOGIN)
                .remove(KEY_SERVICE_TICKET).remove(KEY_SESSION_SERVICE_ID);
        }
        editor.apply();
    }
}
