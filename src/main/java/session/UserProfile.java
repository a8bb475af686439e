package session;

/**
 * The signed-in user's profile, handed to app.delegates.Injector. Only its identity and printed form are used so far.
 */
public final class UserProfile {
    @Override
    public String toString() {
        return "UserProfile";
    }
}
