package session;

/**
 * Description of the current session, handed to app.delegates.Injector. Only its identity and printed form are used so far.
 */
public final class SessionInfo {
    @Override
    public String toString() {
        return "SessionInfo";
    }
}
