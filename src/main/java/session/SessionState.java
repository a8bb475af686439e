package session;

/**
 * State of the current session, handed to app.delegates.Injector. Only its identity and printed form are used so far.
 */
public final class SessionState {
    @Override
    public String toString() {
        return "SessionState";
    }
}
